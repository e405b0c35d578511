/*
 * Declares an empty public class with no fields or methods.
 */
package onliner.ir.talebian.woocommerce.cookie;

public class CookieBar {
}
