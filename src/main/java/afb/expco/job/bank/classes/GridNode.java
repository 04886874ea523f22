package afb.expco.job.bank.classes;

//One node of a grid, such as an item in the shopping grid
public class GridNode {
}
