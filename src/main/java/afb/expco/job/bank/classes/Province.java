/*
 * Pairs a province id with its name; toString returns the name, so anything that renders the
 * object as text, such as an ArrayAdapter, shows the name.
 */
package afb.expco.job.bank.classes;

public class Province {
    public int province_id;
    public String province_name;

    public Province(int province_id, String province_name) {
        this.province_id = province_id;
        this.province_name = province_name;
    }

    public String toString(){
        return province_name;
    }
}
