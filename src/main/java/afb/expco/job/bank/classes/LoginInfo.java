/*
 * Builds a logged-in user's profile from a server JSON object, filling fields inherited from
 * Expert plus a newMessages count. Each scalar is copied only when its key is present, so absent
 * keys keep whatever the Expert constructor set. The images, abilities and contacts arrays are
 * turned into lists of ImageInfo, Ability and Contact objects. Any malformed value throws
 * JSONException out of the constructor, so the caller gets no object at all.
 */
package afb.expco.job.bank.classes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfo extends Expert {
    /**
     * Stays 0 when the messages key is absent or holds JSON null.
     */
    public int newMessages=0;

    /**
     * Leaves every field as the Expert constructor sets it and does no parsing.
     */
    public LoginInfo() {
        super();
    }


    public LoginInfo(JSONObject json) throws JSONException {
        super();
        // expert_type and credit are reset to 0 before parsing; expert_type may be overwritten
        // below, but credit is not read from the JSON here.
        this.expert_type=0;
        this.credit=0;
        // Fresh lists ensure entries come only from this JSON; they stay empty when the matching
        // array is absent.
        images = new ArrayList<ImageInfo>();
        this.abilities = new ArrayList<Ability>();
        this.contacts = new ArrayList<Contact>();

        // Only messages and views_count are checked with isNull; for the other numeric keys, a
        // present but null value makes getInt throw JSONException.
        if(json.has("messages") && !json.isNull("messages"))
            newMessages=json.getInt("messages");

        if(json.has("id"))
            this.id=json.getInt("id");
        if(json.has("name"))
            this.name=json.getString("name");
        if(json.has("family"))
            this.family=json.getString("family");
        if(json.has("province_name"))
            this.province=json.getString("province_name");
        // Read as a long because phone numbers exceed int range, then turned into text; a string
        // value such as "0912" is parsed as a number and becomes "912".
        if(json.has("mobile"))
            this.mobile=""+json.getLong("mobile");
        if(json.has("province_id"))
            province_id= json.getInt("province_id");
        if(json.has("city_name"))
            this.city=json.getString("city_name");
        // Several JSON keys map to fields with other names: city_code to city_id, province_name to
        // province, city_name to city, date_start to date_started and image to profile_image.
        if(json.has("city_code"))
            city_id=json.getInt("city_code");
        if(json.has("expert_group"))
            expert_group=json.getInt("expert_group");
        if(json.has("password"))
            password=json.getString("password");
        if(json.has("field_name"))
            field_name=json.getString("field_name");
        if(json.has("field_code"))
            field_code=json.getInt("field_code");
        if(json.has("file_no"))
            file_no=json.getInt("file_no");
        if(json.has("weight"))
            weight=json.getInt("weight");
        if(json.has("date_created"))
            date_created=json.getString("date_created");
        if(json.has("date_start"))
            this.date_started=json.getString("date_start");
        if(json.has("gender"))
            this.gender=json.getInt("gender");
        if(json.has("expert_publishing_status"))
            expert_publishing_status=json.getInt("expert_publishing_status");
        if(json.has("expert_confirmed"))
            this.expert_confirmed=json.getInt("expert_confirmed");
        if(json.has("expert_type"))
            this.expert_type=json.getInt("expert_type");
        if(json.has("location_latlong"))
            this.location_latlong=json.getString("location_latlong");
        if(json.has("location"))
            this.location=json.getString("location");
        if(json.has("explan"))
            this.explan=json.getString("explan");
        if(json.has("views_count") && !json.isNull("views_count"))
            this.views_count=json.getInt("views_count");
        if(json.has("image"))
            this.profile_image=json.getString("image");

        // Each image element must carry image_id, expert_id, filename and comment; a missing key
        // throws and aborts the whole constructor.
        JSONArray imageArray= json.has("images") ? json.getJSONArray("images") : null;
        if (imageArray != null) {
            for (int i = 0; i < imageArray.length(); i++) {
                JSONObject json_element = imageArray.getJSONObject(i);

                ImageInfo item = new ImageInfo();
                item.id = json_element.getInt("image_id");
                item.expert_id = json_element.getInt("expert_id");
                item.filename = json_element.getString("filename");
                item.comment = json_element.getString("comment");
                images.add(item);
            }
        }

        // Ability ids come from abilities_id and names from qual_name, not from id and name.
        JSONArray abilityArray= json.has("abilities") ? json.getJSONArray("abilities") : null;
        if (abilityArray != null) {
            for (int i = 0; i < abilityArray.length(); i++) {
                JSONObject json_element = abilityArray.getJSONObject(i);

                Ability item = new Ability();
                item.id = json_element.getInt("abilities_id");
                item.name= json_element.getString("qual_name");
                item.value= json_element.getInt("abilities_value");
                abilities.add(item);
            }
        }

        // Each contact element needs all four contact_ keys, with contact_type and contact_id as
        // integers.
        JSONArray contactArray= json.has("contacts") ? json.getJSONArray("contacts") : null;
        if (contactArray != null) {
            for (int i = 0; i < contactArray.length(); i++) {
                JSONObject json_element = contactArray.getJSONObject(i);

                Contact item = new Contact();
                item.type = json_element.getInt("contact_type");
                item.id = json_element.getInt("contact_id");
                item.name= json_element.getString("contact_name");
                item.value= json_element.getString("contact_value");
                contacts.add(item);
            }
        }
    }


}
