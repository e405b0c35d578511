package onliner.ir.talebian.woocommerce.pageCategoryThree;

public class Item {
}
