/*
 * Plain holder for one image of an expert: its id, owner id, filename and comment.
 */
package afb.expco.job.bank.classes;

public class ImageInfo {
    public int id, expert_id;
    public String filename, comment;
}
