/*
 * Reuses CategoryThree but overrides readExtras to key on vendor_id and vendor_name, taking id and
 * title from the VENDOR_ID and VENDOR_NAME extras.
 */
package onliner.ir.talebian.woocommerce.pageSellerCategory;

import onliner.ir.talebian.woocommerce.pageCategoryThree.CategoryThree;

public class SallerCategory extends CategoryThree {

    @Override
    protected void readExtras() {
        field = "vendor_id";
        titleKey = "vendor_name";
        id = extra("VENDOR_ID");
        title = extra("VENDOR_NAME");
    }
}
