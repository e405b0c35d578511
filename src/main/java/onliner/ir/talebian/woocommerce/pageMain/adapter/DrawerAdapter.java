/*
 * Declares an empty public class with no fields or methods.
 */
package onliner.ir.talebian.woocommerce.pageMain.adapter;

public class DrawerAdapter {
}
