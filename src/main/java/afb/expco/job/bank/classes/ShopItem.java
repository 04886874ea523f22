package afb.expco.job.bank.classes;

//Represents one item in the shopping grid 
public class ShopItem extends GridNode {
	public int discount;

}
