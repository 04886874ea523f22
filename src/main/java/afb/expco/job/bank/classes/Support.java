/*
 * Plain data holder for one support message; numeric fields start at 0, and image starts null.
 */
package afb.expco.job.bank.classes;

public class Support {
	public int id=0;
	public int expert_id=0;
	public int parent_id=0;
	public String subject;
	public String message;
	public int checked=0;
	public String date;
	public String image=null;
}
