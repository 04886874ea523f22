/*
 * Plain holder for one ability: its id, name and numeric value.
 */
package afb.expco.job.bank.classes;

public class Ability {
    public int id, value;
    public String name;
}
