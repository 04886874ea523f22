/*
 * Checks that LoginInfo fills its fields from a login reply JSON object, mapping reply keys to
 * differently named fields. The images, abilities and contacts arrays become lists of ImageInfo,
 * Ability and Contact in array order. A second case shows the defaults when counts are null and
 * keys or arrays are absent.
 */
package afb.expco.job.bank.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginInfoTest {

    @Test
    public void readsEveryFieldAndListItemOfAFullReply() throws Exception {
        // The JSON parser accepts unquoted keys and single quotes. Keys differ from fields:
        // messages feeds newMessages, province_name province, city_code city_id, image
        // profile_image, date_start date_started. In items, image_id, abilities_id, qual_name,
        // abilities_value and the contact_ keys feed id, name, value and type.
        LoginInfo info = new LoginInfo(new JSONObject("{messages: 3, id: 7, name: 'Ali', family: 'Rezaei',"
                + " mobile: 9121234567, province_name: 'Tehran', province_id: 8, city_name: 'Karaj', city_code: 81,"
                + " expert_type: 2, views_count: 40, image: 'p7.jpg', date_start: '1403/01/02',"
                + " images: [{image_id: 1, expert_id: 7, filename: 'a.jpg', comment: 'shop'},"
                + "          {image_id: 2, expert_id: 7, filename: 'b.jpg', comment: 'desk'}],"
                + " abilities: [{abilities_id: 4, qual_name: 'Java', abilities_value: 90},"
                + "             {abilities_id: 5, qual_name: 'PHP', abilities_value: 60}],"
                + " contacts: [{contact_id: 9, contact_type: 1, contact_name: 'phone', contact_value: '021-555'}]}"));

        assertEquals(3, info.newMessages);
        assertEquals(7, info.id);
        assertEquals("Ali", info.name);
        assertEquals("Rezaei", info.family);
        // mobile arrives as a JSON number but is read as the string 9121234567.
        assertEquals("9121234567", info.mobile);
        assertEquals("Tehran", info.province);
        assertEquals(8, info.province_id);
        assertEquals("Karaj", info.city);
        assertEquals(81, info.city_id);
        assertEquals(2, info.expert_type);
        assertEquals(40, info.views_count);
        assertEquals("p7.jpg", info.profile_image);
        assertEquals("1403/01/02", info.date_started);

        // Items are checked at both indexes, so list order must follow array order.
        assertEquals(2, info.images.size());
        assertEquals(2, info.images.get(1).id);
        assertEquals(7, info.images.get(1).expert_id);
        assertEquals("b.jpg", info.images.get(1).filename);
        assertEquals("desk", info.images.get(1).comment);
        assertEquals("a.jpg", info.images.get(0).filename);

        assertEquals(2, info.abilities.size());
        assertEquals(5, info.abilities.get(1).id);
        assertEquals("PHP", info.abilities.get(1).name);
        assertEquals(60, info.abilities.get(1).value);
        assertEquals("Java", info.abilities.get(0).name);

        assertEquals(1, info.contacts.size());
        assertEquals(9, info.contacts.get(0).id);
        assertEquals(1, info.contacts.get(0).type);
        assertEquals("phone", info.contacts.get(0).name);
        assertEquals("021-555", info.contacts.get(0).value);
    }

    @Test
    public void nullCountsAndMissingListsLeaveZerosAndEmptyLists() throws Exception {
        // JSON null for messages and views_count, and the absent expert_type, all read as 0.
        // Absent arrays give empty lists, not null.
        LoginInfo info = new LoginInfo(new JSONObject("{id: 7, messages: null, views_count: null}"));

        assertEquals(7, info.id);
        assertEquals(0, info.newMessages);
        assertEquals(0, info.views_count);
        assertEquals(0, info.expert_type);
        assertTrue(info.images.isEmpty());
        assertTrue(info.abilities.isEmpty());
        assertTrue(info.contacts.isEmpty());
    }
}
