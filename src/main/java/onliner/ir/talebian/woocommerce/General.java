/*
 * Holds the app-wide state and helpers for a shop client. The Application subclass records the
 * application context and the server address at start-up, and the static helpers rely on both.
 * Every call to the shop is built from requestParams and sent by post through one lazily made
 * Volley queue. The answer reaches a listener as a JSON string trimmed to start at "status".
 * Settings from the index answer land in static fields through setSettings, where other screens
 * read them. The other helpers format numbers, colour windows and toolbars from Session colours,
 * count the cart for the home badge, and route link objects to screens or outside apps.
 */
package onliner.ir.talebian.woocommerce;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.ImageViewCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import onliner.ir.talebian.woocommerce.fragmentindex.HomeFrag;
import onliner.ir.talebian.woocommerce.pageBlog.ActivityBlog;
import onliner.ir.talebian.woocommerce.pageBlog.ActivitySingleBlog;
import onliner.ir.talebian.woocommerce.pageCategoryThree.CategoryThree;
import onliner.ir.talebian.woocommerce.pageCategoryTwo.CategoryTwo;
import onliner.ir.talebian.woocommerce.pageSellerCategory.SallerCategory;
import onliner.ir.talebian.woocommerce.pageSingle.ImmersiveDetailActivity;
import onliner.ir.talebian.woocommerce.widget.BeautyWeb;
import onliner.ir.talebian.woocommerce.widget.TLSSocketFactory;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class General extends Application {

    /**
     * Set in onCreate before any activity runs. setSettings, requestParams, getRequestQueue,
     * setToolbar and changeCardCunt all build Session or Volley objects from it, so none of them
     * may run before the Application has started.
     */
    public static Context context;
    /**
     * The single URL that every post goes to, read from a string resource in onCreate; BlogTest
     * replaces it to point at another server.
     */
    public static String HOST_ADDRESS = "";

    // settings, taken from the index's appSetting
    public static String archiveBrowse = "sub";
    public static boolean vendor_grouping;
    public static String master_vendor_id = "0";
    public static String currency = "";
    public static boolean hidenBasket;
    public static boolean force_login;
    public static String registerType = "email";
    public static boolean showNewMenu = true;
    public static boolean addToCartPermission;
    public static String backorder_text = "";
    public static String locale = "fa";

    // shared state
    public static String newcategoryOneJson = "";
    /**
     * Last good index answer, already trimmed by post; MainActivity also saves it in the Session.
     */
    public static String indexJson = "";
    /**
     * Raised after a login so that MainActivity fetches the index again on its next onResume,
     * which lowers it before fetching.
     */
    public static boolean GetDataFromServerAgain;
    /**
     * Left true when a fresh index arrives while HomeFrag is not resumed; MainActivity lowers it
     * itself when it can hand the index over at once.
     */
    public static boolean ResumeMain;
    public static int woo_ballance = -1;
    public static String categoryParentId = "";
    /**
     * Set by MainActivity.onCreate, so it points at the newest main screen.
     */
    public static Activity activityMain;
    public static Activity activityVerifyLogin;
    /**
     * Created on the first getRequestQueue call and reused after that for the life of the process.
     */
    private static RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        HOST_ADDRESS = getString(R.string.host_address);
    }

    /**
     * Each opt call falls back to the field's current value, so a key missing from appSetting
     * keeps what was there before; on a first call that is the declared default, such as
     * registerType "email". Only vendor_grouping is also written to the Session.
     */
    public static void setSettings(JSONObject appSetting) {
        archiveBrowse = appSetting.optString("archiveBrowse", archiveBrowse);
        vendor_grouping = appSetting.optBoolean("vendor_grouping", vendor_grouping);
        master_vendor_id = appSetting.optString("master_vendor_id", master_vendor_id);
        currency = appSetting.optString("currency", currency);
        hidenBasket = appSetting.optBoolean("hidenBasket", hidenBasket);
        force_login = appSetting.optBoolean("force_login", force_login);
        registerType = appSetting.optString("registerType", registerType);
        showNewMenu = appSetting.optBoolean("showNewMenu", showNewMenu);
        addToCartPermission = appSetting.optBoolean("addToCartPermission", addToCartPermission);
        backorder_text = appSetting.optString("backorder_text", backorder_text);
        locale = appSetting.optString("locale", locale);
        new Session(context).setvendor_grouping(vendor_grouping);
    }

    // the fields every request to the shop sends
    public static Map<String, String> requestParams(String action) {
        // Returns a new mutable map on each call, so callers such as login can add their own
        // fields to it. The setLocalLang call also resets the default Locale as a side effect.
        Session session = new Session(context);
        Map<String, String> prms = new HashMap<String, String>();
        prms.put("action", action);
        prms.put("osa_lang", "" + setLocalLang());
        prms.put("client_type", "android");
        prms.put("master_vendor_id", "" + master_vendor_id);
        // String concatenation turns a null token into the text "null", so the server then
        // receives "null" rather than an empty field.
        prms.put("userToken", "" + session.getUserToken());
        String vendor_town = "" + session.getUserCity();
        // A null city arrives here as "null" and is cleared, as is any value containing "none".
        // With vendor_grouping off every city is cleared, so a saved city such as "Tabriz" is sent
        // as "".
        if (vendor_town.contains("none") || vendor_town.contains("null") || !vendor_grouping) vendor_town = "";
        prms.put("vendor_town", "" + vendor_town);
        return prms;
    }

    // POSTs the fields to the shop; the listener gets the answer from "status" on, or "" when none came
    public static void post(final Map<String, String> prms, final Response.Listener<String> listener) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, HOST_ADDRESS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String result = "";
                        try {
                            // Drops anything before the first "status": and rebuilds the object
                            // from there, so xx{"status":true,"data":1} becomes
                            // {"status":true,"data":1}. An answer without that key has no second
                            // part, the index throws, and result stays "".
                            result = "{\"status\":" + response.split("\"status\":", 2)[1];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The caller's listener runs on both the success and the error path, so ""
                        // is how it learns of a failure. The callers shown parse it as JSON, which
                        // throws into their catch.
                        listener.onResponse(result);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Timeouts, HTTP errors and a missing network all end here once the retry
                        // is spent, with no detail passed on.
                        listener.onResponse("");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return prms;
            }
        };
        // A 40 s first timeout and one retry. With a backoff multiplier of 1, Volley gives the
        // retry 80 s (40 000 + 40 000 × 1).
        postRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 1, 1f));
        // Each post is a fresh call; nothing is served from Volley's cache.
        postRequest.setShouldCache(false);
        getRequestQueue().add(postRequest);
    }

    // the one queue, started once, that every request to the shop goes through
    public static RequestQueue getRequestQueue() {
        // Lazy creation reads context, so the first call must come after Application.onCreate.
        if (requestQueue == null) {
            // On API 16 to 19 the stack gets TLSSocketFactory so that HTTPS can use TLS 1.1 and
            // 1.2. If that factory cannot be built, a plain HurlStack is used instead.
            if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT <= 19) {
                HurlStack hurlStack;
                try {
                    hurlStack = new HurlStack(null, new TLSSocketFactory());
                } catch (KeyManagementException | NoSuchAlgorithmException ex) {
                    ex.printStackTrace();
                    hurlStack = new HurlStack();
                }
                // The cast selects the Volley overload that takes an HttpStack.
                requestQueue = Volley.newRequestQueue(context, (HttpStack) hurlStack);
            } else
                requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    public static String setLocalLang() {
        // Replaces the JVM default locale on every call. That default also sets the digits and
        // separators that a DecimalFormat made later, as in setFormatNumber, will use.
        Locale.setDefault(new Locale(locale));
        return locale;
    }

    public static String setFormatNumber(String number) {
        try {
            // Parses the text as a double and groups thousands with no decimals, so "1234567.8"
            // becomes 1,234,568 under an English locale. Null or non-numeric input is caught and
            // returned as given, with null returned as the text "null".
            return new DecimalFormat("#,###").format(Double.parseDouble(number.trim()));
        } catch (Exception e) {
            return "" + number;
        }
    }

    public static String setFormatNumberZ(String number) {
        // Null or blank input is shown as 0 instead of being passed back. For example, " " gives
        // "0" here, where setFormatNumber would return " ".
        if (number == null || number.trim().length() < 1) {
            number = "0";
        }
        return setFormatNumber(number);
    }

    public static void changeStatusBarColor(String color, Window window) {
        // Status bar colour exists only from API 21. Color.parseColor throws on a malformed colour
        // and nothing here catches it, so the callers shown wrap the call in a try.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor(color));
        }
    }

    public static void setNavigationColor(String color, Window window) {
        // Same API 21 limit and the same uncaught parse error as changeStatusBarColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(Color.parseColor(color));
        }
    }

    // the new pages' toolbar: back arrow and title in the shop's colours
    public static void setToolbar(final Activity activity, View toolbar, String title) {
        Session session = new Session(context);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("" + title);
        // The toolbar layout must hold all four of these ids and the back arrow. A null from
        // findViewById here throws before the try below is reached.
        for (int id : new int[]{R.id.toolbar_ic_home, R.id.toolbar_ic_person, R.id.category_change_btn_layout, R.id.toolbar_shop_layout}) {
            toolbar.findViewById(id).setVisibility(View.GONE);
        }
        toolbar.findViewById(R.id.toolbar_ic_arrow_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        // Colours are stored without the leading #. The first one that fails to parse stops the
        // rest, so later views keep their layout colours.
        try {
            toolbar.setBackgroundColor(Color.parseColor("#" + session.getToolbarBg()));
            changeStatusBarColor("#" + session.getStatusBarBg(), activity.getWindow());
            setNavigationColor("#" + session.getNavigationBg(), activity.getWindow());
            toolbar_title.setTextColor(Color.parseColor("#" + session.geticonsColor()));
            ImageViewCompat.setImageTintList((ImageView) toolbar.findViewById(R.id.toolbar_ic_arrow_back), ColorStateList.valueOf(Color.parseColor("#" + session.geticonsColor())));
            // Only screens with a ProgressBar under the id progress_bar get it tinted; other
            // screens skip this step.
            View progressBar = activity.findViewById(R.id.progress_bar);
            if (progressBar instanceof ProgressBar) {
                ((ProgressBar) progressBar).setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor("#" + session.getStatusBarBg())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startBrowserr(Context context, String url) {
        // Opens the in-app BeautyWeb page with the address in the URL_NAME extra; a null url is
        // sent as "null".
        Intent intent = new Intent(context, BeautyWeb.class);
        intent.putExtra("URL_NAME", "" + url);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as General.context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void changeCardCunt() {
        // Adds up every value of the Session cart object, so {"12":2,"40":1} gives 3. A value that
        // is not an int stops the sum where it has got to; unparsable cart text leaves it at 0.
        int count = 0;
        try {
            JSONObject cart = new JSONObject(new Session(context).getCart());
            for (java.util.Iterator<String> it = cart.keys(); it.hasNext(); ) {
                count += cart.getInt(it.next());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The badge is a static view on HomeFrag that may not exist yet, and the catch keeps
            // that from crashing. A count of zero hides the badge.
            HomeFrag.badge_text_layout.setText("" + count);
            HomeFrag.badge_text_layout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openLink(Context context, JSONObject object) {
        // type and data default to "", so a link object without a type matches no branch below and
        // does nothing.
        String type = "";
        String data = "";
        try {
            type = object.getString("type");
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        try {
            data = object.getString("data");
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }

        // Each branch tests with contains, in this order, and the first match wins. A type such as
        // "OpenWebsiteX" still opens the browser.
        if (type.contains("OpenWebsite")) {
            // Data of five characters or fewer opens nothing.
            if (data.length() > 5) {
                General.startBrowserr(context, data);
            }
        } else if (type.contains("OpenTelegramChannel")) {

            try {
                Intent n = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=" + data.trim()));
                n.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(n);
            } catch (Exception e) {
                try {
                    Intent n = new Intent(Intent.ACTION_VIEW);
                    n.setData(Uri.parse("https://web.telegram.org/#/im?p=@" + data.trim()));
                    n.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(n);

                } catch (Exception e2) {
                    Toast.makeText(context, General.context.getString(R.string.string_lang292), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (type.contains("OpenInstagram")) {
            try {
                Uri uri = Uri.parse("http://instagram.com/_u/" + data);
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                // Limiting the intent to the Instagram package makes startActivity throw
                // ActivityNotFoundException when that app is absent. The catch then opens the
                // profile in a browser.
                likeIng.setPackage("com.instagram.android");

                try {
                    context.startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + data)));
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } else if (type.contains("CallNumber")) {
            try {
                // ACTION_DIAL only fills in the dialler, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + data));
                context.startActivity(intent);
            } catch (Exception ex3) {
                ex3.printStackTrace();
            }
        } else if (type.contains("DeepLinkArchive")) {
            try {
                // A missing level throws and nothing opens. Level "2" opens CategoryTwo, and any
                // other value, such as "1" or "3", opens CategoryThree. These deep-link intents
                // add no FLAG_ACTIVITY_NEW_TASK, so they expect an Activity context.
                String level = object.getString("level");
                String id = object.getString("data");
                if (level.equals("2")) {
                    Intent intent = new Intent(context, CategoryTwo.class);
                    intent.putExtra("id", "" + id);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, CategoryThree.class);
                    intent.putExtra("id", "" + id);
                    context.startActivity(intent);
                }

            } catch (JSONException exx) {
                exx.printStackTrace();
            }
        } else if (type.contains("DeepLinkSingle")) {
            try {
                String id = object.getString("data");
                Intent intent = new Intent(context, ImmersiveDetailActivity.class);
                intent.putExtra("id", "" + id);
                context.startActivity(intent);
            } catch (Exception exx) {
                exx.printStackTrace();
            }
        } else if (type.contains("VendorPage")) {
            try {
                String id = object.getString("data");
                Intent intent = new Intent(context, SallerCategory.class);
                intent.putExtra("VENDOR_ID", "" + id);
                intent.putExtra("VENDOR_NAME", "");
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.contains("SingleBlog")) {
            try {
                String id = object.getString("data");
                Intent intent = new Intent(context, ActivitySingleBlog.class);
                // Only ID carries data here; the other extras are sent empty.
                intent.putExtra("ID", "" + id);
                intent.putExtra("IMAGE_URI", "");
                intent.putExtra("TITLE", "");
                intent.putExtra("DATE", "");
                intent.putExtra("EXCERPT", "");
                intent.putExtra("CONTENT", "");
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.contains("SingleArchive")) {
            try {
                String id = object.getString("data");
                Intent intent = new Intent(context, ActivityBlog.class);
                // The extra key here is idBlog, unlike ID for a single post.
                intent.putExtra("idBlog", "" + id);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
