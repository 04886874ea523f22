/*
 * Plain data holder for one news entry; id starts at 0 and the text fields start null.
 */
package afb.expco.job.bank.classes;

public class News {
    public int id=0;
    public String date, icon, title, explan, link;
}
