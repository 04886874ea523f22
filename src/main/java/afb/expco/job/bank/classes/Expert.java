/*
 * Plain data holder for one expert's profile: identity, location, field, status counters and
 * credit, plus lists of images, abilities and contacts. The empty constructor sets nothing, so the
 * lists stay null until assigned.
 */
package afb.expco.job.bank.classes;

import java.util.ArrayList;

public class Expert {
    public int id, province_id, city_id, expert_group, field_code, file_no, weight, gender;
    public int expert_publishing_status, expert_confirmed, expert_type, views_count, credit;
    public String name, family, province, mobile, city, password, field_name;
    public String date_created, date_started, location_latlong, location, explan, profile_image;
    public ArrayList<ImageInfo> images;
    public ArrayList<Ability> abilities;
    public ArrayList<Contact> contacts;

    public Expert() {
    }
}
