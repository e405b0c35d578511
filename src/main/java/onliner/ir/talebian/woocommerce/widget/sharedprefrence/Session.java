/*
 * Wraps the app's private SharedPreferences file "onliner" in typed getters and setters, one key
 * per value: user login data, comment form fields, theme colours, the cached index JSON, the cart
 * and a few flags. Each setter writes through its own editor with apply(), so later getters see
 * the new value at once while the disk write happens in the background. A key that was never
 * written reads back as the default given in its getter.
 */
package onliner.ir.talebian.woocommerce.widget.sharedprefrence;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {

    private SharedPreferences prefs;

    public Session(Context context) {
        // Because the file name is fixed, every Session in this app process, whatever context
        // built it, reads and writes the same preferences.
        prefs = context.getSharedPreferences("onliner", Context.MODE_PRIVATE);
    }

    /**
     * Logging out removes only the five user keys, in one edit; comment fields, colours, the cart,
     * the cached JSON and UserCity all stay.
     */
    public void exiteProfile() {
        prefs.edit().remove("UserToken").remove("UserEmail").remove("UserName").remove("UserPhone").remove("UserProfile").apply();
    }

    /**
     * An absent key reads as 0.
     */
    public int getPositionState() {
        return prefs.getInt("PositionState", 0);
    }

    public void setPositionState(int position) {
        prefs.edit().putInt("PositionState", position).apply();
    }

    public boolean getvendor_grouping() {
        return prefs.getBoolean("vendor_grouping", false);
    }

    public void setvendor_grouping(boolean vendorGrouping) {
        prefs.edit().putBoolean("vendor_grouping", vendorGrouping).apply();
    }

    public String getIndexJson() {
        return prefs.getString("IndexJson", "");
    }

    public void setIndexJson(String value) {
        prefs.edit().putString("IndexJson", value).apply();
    }

    public String getNavigationBg() {
        // Colour defaults are six hex digits without a leading #, such as 3f51b5; the setters
        // store whatever text they are given, unchecked.
        return prefs.getString("NavigationBg", "3f51b5");
    }

    public void setNavigationBg(String value) {
        prefs.edit().putString("NavigationBg", value).apply();
    }

    public String getStatusBarBg() {
        return prefs.getString("StatusBarBg", "303f9f");
    }

    public void setStatusBarBg(String value) {
        prefs.edit().putString("StatusBarBg", value).apply();
    }

    public String getToolbarBg() {
        return prefs.getString("ToolbarBg", "3f51b5");
    }

    public void setToolbarBg(String value) {
        prefs.edit().putString("ToolbarBg", value).apply();
    }

    public String geticonsColor() {
        return prefs.getString("iconsColor", "ffffff");
    }

    public void seticonsColor(String value) {
        prefs.edit().putString("iconsColor", value).apply();
    }

    public String getUserCity() {
        return prefs.getString("UserCity", "");
    }

    public String getUserEmail() {
        return prefs.getString("UserEmail", "");
    }

    public void setUserEmail(String value) {
        prefs.edit().putString("UserEmail", value).apply();
    }

    public String getUserProfile() {
        return prefs.getString("UserProfile", "");
    }

    public void setUserProfile(String value) {
        prefs.edit().putString("UserProfile", value).apply();
    }

    public String getUserToken() {
        return prefs.getString("UserToken", "");
    }

    public void setUserToken(String value) {
        prefs.edit().putString("UserToken", value).apply();
    }

    public void setUserName(String value) {
        prefs.edit().putString("UserName", value).apply();
    }

    public void setUserPhone(String value) {
        prefs.edit().putString("UserPhone", value).apply();
    }

    public String getnotifToken() {
        return prefs.getString("notifToken", "");
    }

    public String getCommentName() {
        return prefs.getString("CommentName", "");
    }

    public void setCommentName(String value) {
        prefs.edit().putString("CommentName", value).apply();
    }

    public String getCommentPhone() {
        return prefs.getString("CommentPhone", "");
    }

    public void setCommentPhone(String value) {
        prefs.edit().putString("CommentPhone", value).apply();
    }

    public String getCommentEmail() {
        return prefs.getString("CommentEmail", "");
    }

    public void setCommentEmail(String value) {
        prefs.edit().putString("CommentEmail", value).apply();
    }

    public void setActionTopCategoryBg(String value) {
        prefs.edit().putString("ActionTopCategoryBg", value).apply();
    }

    public void setDrawerBg(String value) {
        prefs.edit().putString("DrawerBg", value).apply();
    }

    public void setFullScreenBg(String value) {
        prefs.edit().putString("FullScreenBg", value).apply();
    }

    public void setProgressBarBg(String value) {
        prefs.edit().putString("ProgressBarBg", value).apply();
    }

    public void setStates(String value) {
        prefs.edit().putString("States", value).apply();
    }

    public String getCart() {
        // Defaults to "{}", the text of an empty JSON object, so a reader can parse the cart even
        // before anything was saved.
        return prefs.getString("Cart", "{}");
    }

    public void setCart(String value) {
        prefs.edit().putString("Cart", value).apply();
    }
}
