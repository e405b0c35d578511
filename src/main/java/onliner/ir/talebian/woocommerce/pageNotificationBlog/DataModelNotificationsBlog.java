/*
 * Holds one blog notification post as six strings, built from a server JSON object by fromJson or
 * filled field by field through the setters. NotificationaBlogAdapter reads these fields to bind
 * list rows and to pass them on as intent extras.
 */
package onliner.ir.talebian.woocommerce.pageNotificationBlog;

import org.json.JSONException;
import org.json.JSONObject;

public class DataModelNotificationsBlog {
    private String id;
    private String title;
    private String excerpt;
    private String content;
    private String image;
    private String date;

    /**
     * Throws JSONException when any of the six keys is missing, so no partly filled item is ever
     * returned. getInt accepts a number or numeric text, so 42 or "42" both become "42" after the
     * "" + prefix, and getString turns non-string values into text.
     */
    public static DataModelNotificationsBlog fromJson(JSONObject post) throws JSONException {
        DataModelNotificationsBlog item = new DataModelNotificationsBlog();
        item.setId("" + post.getInt("id"));
        item.setTitle("" + post.getString("title"));
        item.setExcerpt("" + post.getString("excerpt"));
        item.setContent("" + post.getString("content"));
        item.setImage("" + post.getString("image"));
        item.setDate("" + post.getString("date"));
        return item;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
