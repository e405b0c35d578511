/*
 * Fetches one page of announcements from the shop server and shows them in a one-column list, with
 * an animated placeholder and a progress spinner while waiting. onCreateView binds the views, and
 * each onResume sends a request through Blog unless one is already in flight. The response is
 * trimmed so it starts at its "status" field. If status is true, initRowJson turns the "data"
 * array into models and hands them to a fresh adapter. The loadRunning flag is shared between
 * onResume and the Volley callbacks, and it is what prevents duplicate requests.
 */
package onliner.ir.talebian.woocommerce.fragmentindex;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.fonts.TypeFaceUtil;
import onliner.ir.talebian.woocommerce.pageCategoryThree.Item;
import onliner.ir.talebian.woocommerce.pageNotificationBlog.DataModelNotificationsBlog;
import onliner.ir.talebian.woocommerce.pageNotificationBlog.NotificationaBlogAdapter;
import onliner.ir.talebian.woocommerce.widget.PullRefreshLayout;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllNotifFrag extends Fragment {

    private static final String LOG_TAG = "AudioRecordTest";
    private boolean newCommentsCheck;
    private boolean layoutStatus;
    private boolean statusOnResume;
    private boolean statusDataValue;
    private Session session;

    private String id_category="-1";
    /**
     * Evaluated when the fragment object is constructed, so General.context must already be set by
     * then or construction fails.
     */
    private String title_category= General.context.getString(R.string.string_lang126);
    private View view;
    private List<Item> items = new ArrayList<>();
    private int page = 1;
    private int postPerPage = 8;
    private List<String> dataModelList;
    private PullRefreshLayout mPullToRefreshView;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView recyclerView;
    ProgressBar loading_progress;
    private LinearLayout loading_lay;
    private NotificationaBlogAdapter itemAdapter;
    /**
     * Set to true when Blog queues a request and cleared by both the success and the error
     * callback; onResume skips loading while it is true.
     */
    public boolean loadRunning;
    private LinearLayout category_sort_btn_layout;
    private LinearLayout category_change_btn_layout;
    private LinearLayout title_action_bar;
    private ImageView change_icon;
    private FloatingActionButton up_floating_button;
    private TextView sortBtn;
    private LinearLayout filterBtn;
    NestedScrollView nested_scroll_view;
    private int actionBarHeight;
    private LinearLayout login_lay;
    private ImageView img_empty_card;
    TextView tv_empty_chat;
    TextView login;

    public ArrayList<String> id         = new ArrayList<String>();
    public ArrayList<String> title      = new ArrayList<String>();
    public ArrayList<String> excerpt    = new ArrayList<String>();
    public ArrayList<String> content    = new ArrayList<String>();
    public ArrayList<String> image      = new ArrayList<String>();
    public ArrayList<String> date       = new ArrayList<String>();
    private int actionbarheight=80;
    int paged=1;











    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_all_notiff, container, false);
        session=new Session(getContext());
        loading_lay = (LinearLayout) view.findViewById(R.id.loading_lay);

        login_lay=(LinearLayout)view.findViewById(R.id.login_lay);
        img_empty_card=(ImageView)view.findViewById(R.id.img_empty_card);
        login = (TextView) view.findViewById(R.id.layout_btn_login);
        loading_progress = (ProgressBar)  view.findViewById(R.id.loading_progress);
        // setIndeterminateTintList only exists from API 21. The session colour is stored as bare
        // hex digits, because "#" is prepended before parsing.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            loading_progress.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor("#"+session.getStatusBarBg())));
        }


        tv_empty_chat = (TextView) view.findViewById(R.id.tv_empty_chat);
        // A Glide failure is swallowed so that a problem with the placeholder GIF cannot stop the
        // view from being created.
        try {
            Glide.with(General.context).asGif()
                    .placeholder(R.drawable.emptylistema)
                    .load(R.drawable.emptylistema)
                    .into(img_empty_card);
        } catch (Exception e) {

        }




        nested_scroll_view = (NestedScrollView) view.findViewById(R.id.nested_scroll_view);
        category_change_btn_layout = (LinearLayout)view.findViewById(R.id.category_change_btn_layout);
        change_icon = (ImageView)view.findViewById(R.id.change_icon);
        up_floating_button = (FloatingActionButton)view.findViewById(R.id.up_floating_button);
        mPullToRefreshView = (PullRefreshLayout)view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        // Runs after every view is bound; it applies the app-wide font override and replaces the
        // session with one built on the application context.
        listener();
        return view;
    }


    private void listener(){
        TypeFaceUtil.overrideFont(General.context, "SERIF", "fonts/IRANsanslight.ttf");
        session = new Session(General.context);
        layoutStatus=true;
    }

    /**
     * Rebuilt from scratch on each successful response that contains rows.
     */
    List<DataModelNotificationsBlog> posts;






    /**
     * Posts a form request with action "Announcements" to General.HOST_ADDRESS. Success and
     * failure both clear loadRunning and stop the spinners. Parsed rows reach the list only
     * through initRowJson.
     */
    private void Blog() {
        loadRunning = true;
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST,
                General.HOST_ADDRESS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String json = response.toString();
                        try {
                            loadRunning = false;
                            loading_progress.setVisibility(View.INVISIBLE);

                            // Drop anything the server printed before the JSON "status" field
                            if (json != null) {
                                // Splitting with limit 2 keeps everything after the first
                                // "status": key. For example, the response
                                // <br>{"status":true,"data":[]} gives parts[1] = true,"data":[]},
                                // which is rebuilt as {"status":true,"data":[]}. If the key is
                                // absent, parts has length 1, the index throws, and the catch
                                // leaves json unchanged.
                                String jsonWithParts[] = null;
                                try {
                                    jsonWithParts = json.split("\"status\":", 2);
                                    json = "{\"status\":" + jsonWithParts[1];
                                } catch (Exception e) {

                                }
                            }



                                try {
                                    JSONObject jsonObjectCheck=new JSONObject(json);


                                                // Only a true status is passed on. A false status or
                                                // a parse failure leaves the current list on screen
                                                // without any message.
                                                if (jsonObjectCheck.getBoolean("status")) {
                                                    initRowJson(json + "");
                                                    }
                                    } catch (Exception err) {

                                }




                            // Reached whenever the inner parsing finishes, because the inner
                            // blocks catch their own exceptions, so the pull-to-refresh indicator
                            // is normally cleared here.
                            mPullToRefreshView.setRefreshing(false);
                        } catch (Exception e) {

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failure or timeout: the flags and spinners are reset just as on success,
                // and a short toast is shown instead of changing the list.
                loadRunning = false;
                loading_progress.setVisibility(View.INVISIBLE);
                mPullToRefreshView.setRefreshing(false);
                Toast.makeText(General.context, General.context.getString(R.string.no_answer), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // These entries are sent as the POST form body. The page is always "1", so the
                // server returns only its first page.
                final Map<String, String> MyData = new HashMap<String, String>();

                MyData.put("Content-Type", "application/json; charset=utf-8");
                MyData.put("action", "Announcements");
                MyData.put("osa_lang", ""+General.setLocalLang());
                MyData.put("client_type", "android");
                MyData.put("page", "1");
                MyData.put("master_vendor_id", ""+General.master_vendor_id);
                MyData.put("userToken", ""+session.getUserToken());
                // Concatenating with "" turns a null city into the text "null", which the contains
                // check then clears. A stored "none" is cleared the same way, so vendor_town is
                // sent empty in both cases.
                String city_sub_level = ""+session.getUserCity();
                if(city_sub_level.contains("none") || city_sub_level.contains("null")) {
                    city_sub_level="";
                }
                // When vendor grouping is off, vendor_town is always sent empty, whatever city is
                // stored.
                if(!General.vendor_grouping) {
                    city_sub_level="";
                }
                MyData.put("vendor_town", ""+city_sub_level);

                return MyData;
            }
        };

        RequestQueue MyRequestQueue = General.getRequestQueue();
        // The timeout is 24 seconds, with Volley's default retry count and backoff. Caching is
        // disabled so each resume fetches fresh data.
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(24 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyStringRequest.setShouldCache(false);
        MyRequestQueue.add(MyStringRequest);
    }

    /**
     * The trimmed JSON is parsed a second time here. Exceptions other than JSONException fall to
     * the outer catch, which only logs them.
     */
    public void initRowJson(String json) {
        try {
            JSONObject jsonObjectRoot = null;
            if (json != null) {
                jsonObjectRoot = new JSONObject(json);
                boolean status = jsonObjectRoot.getBoolean("status");
                if (status== true) {
                    try {
                        // getJSONArray throws instead of returning null when "data" is missing or
                        // is not an array; the JSONException handler below then shows loading_lay.
                        JSONArray postsJSONArray = jsonObjectRoot.getJSONArray("data");
                        if (postsJSONArray != null && postsJSONArray.length() > 0) {
                            nested_scroll_view.setVisibility(View.VISIBLE);


                            posts   = new ArrayList<>();
                            posts.clear();


                            for (int i = 0; i < postsJSONArray.length(); i++) {
                                DataModelNotificationsBlog dataModel = new DataModelNotificationsBlog();
                                JSONObject cataRowJSONObject = postsJSONArray.getJSONObject(i);


                                // getInt and getString throw if any row lacks a key. This aborts
                                // the whole batch, so none of the rows are shown and loading_lay
                                // is made visible.
                                int int_id                  = cataRowJSONObject.getInt("id");

                                String str_title            = cataRowJSONObject.getString("title");
                                String str_excerpt          = cataRowJSONObject.getString("excerpt");
                                String str_content          = cataRowJSONObject.getString("content");
                                String str_image            = cataRowJSONObject.getString("image");
                                String str_date             = cataRowJSONObject.getString("date");




                                // The "" + prefix keeps every model field a String, including the
                                // numeric id, which becomes for example "42".
                                dataModel.setId("" + int_id);
                                dataModel.setTitle("" + str_title);
                                dataModel.setExcerpt("" + str_excerpt);
                                dataModel.setContent("" + str_content);
                                dataModel.setImage("" + str_image);
                                dataModel.setDate("" + str_date);

                                posts.add(dataModel);

                            }
                            try {
                                // getItemAnimator can return null, in which case the exception is
                                // ignored and the default animation timing stays in place.
                                recyclerView.getItemAnimator().setChangeDuration(700);
                            } catch (Exception e) {

                            }

                            // A span count of 1 with vertical orientation lays the grid out as a
                            // simple list. A new manager and adapter are created on each load, so
                            // new rows replace the old ones rather than being appended.
                            gridLayoutManager = new GridLayoutManager(General.context, 1,RecyclerView.VERTICAL, false);
                            itemAdapter = new NotificationaBlogAdapter(gridLayoutManager);

                            // loading_lay is hidden once rows exist and shown again when the array
                            // is empty or malformed.
                            loading_lay.setVisibility(View.GONE);
                            itemAdapter.addPosts(posts);
                            recyclerView.setAdapter(itemAdapter);

                            recyclerView.setLayoutManager(gridLayoutManager);


                        } else {
                            // An empty array only shows loading_lay while page is below 2. On
                            // later pages an empty result would keep the rows already shown.
                            if (page < 2) {
                                loading_lay.setVisibility(View.VISIBLE);
                            }
                        }
                    }catch (JSONException e) {
                        loading_lay.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();


        // The login prompt is hidden on every resume; the list is filled regardless of login
        // state.
        login_lay.setVisibility(View.GONE);

        try {
            Glide.with(General.context).asGif()
                    .placeholder(R.drawable.emptylistema)
                    .load(R.drawable.emptylistema)
                    .into(img_empty_card);
        } catch (Exception e) {

        }





        // Resuming again before a response has arrived does not queue a second request.
        if (!loadRunning) {
            try {
                Blog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }




}
