/*
 * Plain holder for one contact entry: id, type code, name and value.
 */
package afb.expco.job.bank.classes;

public class Contact {
    public int id, type;
    public String name, value;
}
