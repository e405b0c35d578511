/*
 * Declares an empty type with no fields, constructors or methods of its own.
 */
package onliner.ir.talebian.woocommerce.pageMain.dataModel;

public class DrawerDataModel {
}
