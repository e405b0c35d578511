/*
 * Shows a scrolling list of announcements fetched page by page from the store server, with a
 * toolbar that hides and shows while scrolling. onCreate runs listener, which themes the views
 * from Session colors, wires the RecyclerView, its GridLayoutManager and its adapter, and starts
 * the first Blog task. Blog posts a form request off the main thread, then trims and parses the
 * reply on the main thread and hands it to initRowJson, which builds DataModelNotificationsBlog
 * rows for the adapter. The shared page counter is advanced by each Blog constructor, and
 * onResume's endless-scroll listener uses it to request the next page, so listener must have run
 * first.
 */
package onliner.ir.talebian.woocommerce.fragmentindex.activities;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.fonts.TypeFaceUtil;
import onliner.ir.talebian.woocommerce.pageCategoryThree.EndlessRecyclerViewScrollListener;
import onliner.ir.talebian.woocommerce.pageCategoryThree.Item;
import onliner.ir.talebian.woocommerce.pageNotificationBlog.DataModelNotificationsBlog;
import onliner.ir.talebian.woocommerce.pageNotificationBlog.NotificationaBlogAdapter;
import onliner.ir.talebian.woocommerce.widget.PullRefreshLayout;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEtelaeye extends AppCompatActivity {

    private LinearLayout filterBtn;
    private Toolbar toolbar;
    private FloatingActionButton up_floating_button;
    private String id_category = "-1";
    /**
     * Read from a string resource through General.context when the activity object is constructed,
     * before onCreate runs.
     */
    private String title_category = General.context.getString(R.string.string_lang126);
    private RecyclerView recyclerView;
    private TextView tv_empty_list_category_2;
    private boolean statusDataValue;
    private View view;
    private TextView sortBtn;
    private PullRefreshLayout mPullToRefreshView;
    private List<Item> items = new ArrayList<>();
    /**
     * Page number sent with the next request; each Blog constructor sets it to its argument plus
     * one.
     */
    private int page = 1;
    private boolean statusOnResume;
    private int postPerPage = 8;
    private Session session;
    private NotificationaBlogAdapter itemAdapter;
    private GridLayoutManager gridLayoutManager;
    private boolean layoutStatus;
    private LinearLayout category_change_btn_layout ,category_sort_btn_layout;
    private ImageView change_icon;
    /**
     * Set on the worker thread when a Blog request starts and cleared in onPostExecute; listener
     * checks it before starting the first load.
     */
    public boolean loadRunning;
    /**
     * Target toolbar height when it is shown again, set in listener to a sixteenth of the display
     * height.
     */
    private int actionBarHeight;
    private ProgressBar progressBar;
    private boolean newCommentsCheck;
    private LinearLayout title_action_bar;
    /**
     * Extra distance used to slide the floating button off screen; replaced in listener by the
     * theme's action bar size in pixels when that resolves.
     */
    private int actionbarheight = 80;
    private int maxItemsPerRequest = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blogf);

        try {
            listener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // onLoadMore ignores its own page argument and passes the activity's counter, which Blog
        // increments: after the first load page is 1, so the first onLoadMore builds Blog(1) and
        // requests page 2.
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                try {
                    new ActivityEtelaeye.Blog(ActivityEtelaeye.this.page).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Removing earlier listeners keeps repeated resumes from stacking several endless-scroll
        // listeners on the same list.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(scrollListener);

    }

    /**
     * Toolbar and floating-button behavior: onScrolled only records the scroll direction, and the
     * animations run when the scroll state changes.
     */
    public RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        boolean hideToolBar = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            try {
                // With three items or fewer the toolbar and button are left as they are.
                if (itemAdapter.getItemCount() > 3) {

                    if (hideToolBar) {
                        animateHeight(toolbar, toolbar.getHeight(), 0, 300);
                        up_floating_button.animate().translationY(up_floating_button.getHeight() + actionbarheight).setInterpolator(new LinearInterpolator()).start();
                    } else {
                        // Example: on a 1920-pixel-tall display actionBarHeight is 120, so the
                        // toolbar grows back to 160 pixels.
                        animateHeight(toolbar, toolbar.getHeight(), actionBarHeight + 40, 300);
                        // While the empty-list label is visible the button is not brought back
                        // into view.
                        if (tv_empty_list_category_2.getVisibility() != View.VISIBLE) {
                            up_floating_button.animate().translationY(-actionbarheight).setInterpolator(new LinearInterpolator()).start();
                        }
                    }

                    // When the first item is fully visible the button is hidden again, overriding
                    // the branch above, since the list is already at the top.
                    if (gridLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        up_floating_button.animate().translationY(up_floating_button.getHeight() + actionbarheight).setInterpolator(new LinearInterpolator()).start();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Changes of 10 pixels or less per event leave the direction unchanged, so small
            // jitters do not flip the toolbar.
            if (dy > 10) {
                hideToolBar = true;
            } else if (dy < -10) {
                hideToolBar = false;
            }

        }
    };

    private void listener() {
        // Replaces the app's SERIF font with the bundled Persian face so text in this screen uses
        // it.
        TypeFaceUtil.overrideFont(General.context, "SERIF", "fonts/IRANsanslight.ttf");

        toolbar = findViewById(R.id.toolbar_blog);
        up_floating_button = findViewById(R.id.up_floating_button);
        session = new Session(General.context);
        try {
            // Session colors are stored without the leading hash; Color.parseColor throws on an
            // unparsable value, and the catch keeps the default tint.
            up_floating_button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + session.getToolbarBg())));
            ImageViewCompat.setImageTintList(up_floating_button, ColorStateList.valueOf(Color.parseColor("#" + session.geticonsColor())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView tv_barText = findViewById(R.id.toolbar_title);


        try {
            TypedValue tv = new TypedValue();
            // Converts the theme's action bar size attribute from a complex dimension to pixels
            // for the current display.
            if (General.context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionbarheight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call sits outside any try, so an unparsable toolbar color throws out of listener
        // and the remaining setup is skipped by onCreate's catch.
        up_floating_button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + session.getToolbarBg())));

        try {
            tv_barText.setTextColor(Color.parseColor("#" + session.geticonsColor()));
        } catch (Exception e) {

        }
        try {
            // Before the first layout pass getHeight returns 0, so here the button is moved down
            // by actionbarheight alone.
            up_floating_button.animate().translationY(up_floating_button.getHeight() + actionbarheight).setInterpolator(new LinearInterpolator()).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar.setTitle("" + title_category);
        tv_barText.setText("" + title_category);
        int displayHeight = getResources().getDisplayMetrics().heightPixels;
        // Example: a 2400-pixel-tall display gives a 150-pixel toolbar target.
        actionBarHeight = displayHeight / 16;
        try {
            toolbar.setBackgroundColor(Color.parseColor("#" + session.getToolbarBg()));
            General.changeStatusBarColor("#" + session.getStatusBarBg(), getWindow());
            General.setNavigationColor("#" + session.getNavigationBg(), getWindow());
        } catch (Exception e) {

        }
        try {
            ImageViewCompat.setImageTintList((ImageView) toolbar.findViewById(R.id.toolbar_ic_arrow_back), ColorStateList.valueOf(Color.parseColor("#" + session.geticonsColor())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ImageViewCompat.setImageTintList((ImageView) toolbar.findViewById(R.id.toolbar_ic_home), ColorStateList.valueOf(Color.parseColor("#" + session.geticonsColor())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ImageViewCompat.setImageTintList((ImageView) toolbar.findViewById(R.id.change_icon), ColorStateList.valueOf(Color.parseColor("#" + session.geticonsColor())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ImageViewCompat.setImageTintList((ImageView) toolbar.findViewById(R.id.toolbar_ic_person), ColorStateList.valueOf(Color.parseColor("#" + session.geticonsColor())));
        } catch (Exception e) {

        }

        toolbar.findViewById(R.id.toolbar_ic_arrow_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Home and profile icons are hidden on this screen; only the back arrow stays active.
        toolbar.findViewById(R.id.toolbar_ic_home).setVisibility(View.GONE);
        toolbar.findViewById(R.id.toolbar_ic_person).setVisibility(View.GONE);

        tv_empty_list_category_2 = findViewById(R.id.tv_empty_list_category_2);

        category_change_btn_layout = findViewById(R.id.category_change_btn_layout);
        change_icon = findViewById(R.id.change_icon);



        gridLayoutManager = new GridLayoutManager(General.context, 1);

        itemAdapter = new NotificationaBlogAdapter(gridLayoutManager);

        mPullToRefreshView = findViewById(R.id.swipeRefreshLayout);

        // Pulling to refresh only dismisses the spinner; it does not reload the list.
        mPullToRefreshView.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    mPullToRefreshView.setRefreshing(false);
                } catch (Exception e) {

                }
            }
        });
        recyclerView = findViewById(R.id.recyclerView);

        try {
            // getItemAnimator can return null, which the catch absorbs.
            recyclerView.getItemAnimator().setChangeDuration(700);
        } catch (Exception e) {

        }
        recyclerView.setAdapter(itemAdapter);
        // The layout manager is the same object the adapter and the endless-scroll listener in
        // onResume were given, so span changes below reach all of them.
        recyclerView.setLayoutManager(gridLayoutManager);

        progressBar = findViewById(R.id.progress_bar);
        up_floating_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor("#" + session.getStatusBarBg())));
            }
        } catch (Exception e) {

        }
        recyclerView.setOnScrollListener(onScrollListener);
        progressBar = findViewById(R.id.progress_bar);

        // True means one column; the toggle below switches between one and two columns.
        layoutStatus = true;

        category_change_btn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (layoutStatus) {
                        try {
                            change_icon.setImageResource(R.drawable.ic_view_modulee_blog);
                        } catch (Exception e) {
                        }
                        gridLayoutManager.setSpanCount(2);
                        layoutStatus = false;
                    } else {
                        try {
                            change_icon.setImageResource(R.drawable.ic_view_listt_blog);
                        } catch (Exception e) {

                        }
                        gridLayoutManager.setSpanCount(1);
                        layoutStatus = true;
                    }

                    // Rebinds every item so each row is redrawn for the new span count.
                    itemAdapter.notifyItemRangeChanged(0, itemAdapter.getItemCount());
                } catch (Exception e) {

                }
            }
        });

        if (loadRunning == false) {
            try {
                // Blog(0) sets page to 1 and requests the first page.
                new ActivityEtelaeye.Blog(0).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Animates a view's height in pixels by writing each interpolated value into its existing
     * layout params; the view must already have layout params attached.
     */
    public void animateHeight(final View view, final int from, final int to, int duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }


    /**
     * These lists are passed to the adapter with each page of posts; nothing in this class adds to
     * them.
     */
    public ArrayList<String> id = new ArrayList<>();
    public ArrayList<String> title = new ArrayList<>();
    public ArrayList<String> excerpt = new ArrayList<>();
    public ArrayList<String> content = new ArrayList<>();
    public ArrayList<String> image = new ArrayList<>();
    public ArrayList<String> date = new ArrayList<>();

    /**
     * Does nothing for null input or a reply whose status is false; otherwise turns each element
     * of the data array into a DataModelNotificationsBlog and appends the batch for the current
     * page.
     */
    public void initRowJson(String data) {

        JSONObject jo_inside;

        if (data != null) {
            JSONObject j = null;
            try {
                j = new JSONObject(data);
                boolean status = j.getBoolean("status");
                if (status == true) {
                    try {
                        JSONArray jArray = j.getJSONArray("data");

                        // An empty array on the first page shows the empty-list label; on later
                        // pages it just means there is nothing more to load.
                        if (jArray != null && jArray.length() > 0) {
                            ArrayList<DataModelNotificationsBlog> newList1 = new ArrayList<DataModelNotificationsBlog>();
                            newList1.clear();
                            // A missing key in any element throws JSONException, which drops the
                            // whole page and shows the empty-list label.
                            for (int i = 0; i < jArray.length(); i++) {
                                DataModelNotificationsBlog dataModelNotificationsBlog = new DataModelNotificationsBlog();
                                jo_inside = jArray.getJSONObject(i);

                                // These locals shadow the list fields of the same names only
                                // inside the loop; the addPosts call after the loop passes the
                                // activity's list fields.
                                int id = jo_inside.getInt("id");
                                String title_blog = jo_inside.getString("title");
                                String excerpt = jo_inside.getString("excerpt");
                                String content = jo_inside.getString("content");
                                String image = jo_inside.getString("image");
                                String date = jo_inside.getString("date");
                                dataModelNotificationsBlog.setId("" + id);
                                dataModelNotificationsBlog.setTitle("" + title_blog);
                                dataModelNotificationsBlog.setExcerpt("" + excerpt);
                                dataModelNotificationsBlog.setContent("" + content);
                                dataModelNotificationsBlog.setImage("" + image);
                                dataModelNotificationsBlog.setDate("" + date);
                                newList1.add(dataModelNotificationsBlog);
                            }
                            itemAdapter.addPosts(page, newList1, id, title, excerpt, content, image, date);

                        } else {
                            if (page < 2)
                                tv_empty_list_category_2.setVisibility(View.VISIBLE);


                        }

                    } catch (JSONException e) {
                        tv_empty_list_category_2.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Fetches one page of announcements; the constructor runs on the calling thread, the request
     * on a worker thread, and the reply handling back on the main thread.
     */
    public class Blog extends AsyncTask {
        String id, level;
        private String deviceId;
        private String linkcon = General.HOST_ADDRESS;
        private String result;
        private String nameVET, phoneET, familyET, addressET, phoneSabet;


        /**
         * Updates the activity's shared page counter at construction, before execute, so the
         * request uses the argument plus one.
         */
        Blog(int page) {
            ActivityEtelaeye.this.page = page + 1;
        }


        @Override
        protected String doInBackground(Object[] objects) {
            loadRunning = true;
            try {
                // Builds an application/x-www-form-urlencoded body; every name and value is
                // URL-encoded as UTF-8.
                String data = URLEncoder.encode("action", "utf8") + "=" + URLEncoder.encode("Announcements", "utf8");
                data += "&" + URLEncoder.encode("page", "utf8") + "=" + URLEncoder.encode("" + page, "utf8");
                data += "&" + URLEncoder.encode("osa_lang", "utf8") + "=" + URLEncoder.encode("" + General.setLocalLang(), "utf8");
                data += "&" + URLEncoder.encode("master_vendor_id", "utf8") + "=" + URLEncoder.encode("" + General.master_vendor_id, "utf8");
                data += "&" + URLEncoder.encode("userToken", "utf8") + "=" + URLEncoder.encode(session.getUserToken(), "utf8");
                data += "&" + URLEncoder.encode("client_type", "utf8") + "=" + URLEncoder.encode("android", "utf8");


                // Concatenation with an empty string turns a null city into the text "null", which
                // the check below clears.
                String town = session.getUserCity() + "";
                if (town.contains("none") || town.contains("null")) {
                    town = "";
                }


                // With vendor grouping off, the town filter is always sent empty.
                if (General.vendor_grouping == false) {
                    town = "";
                }


                data += "&" + URLEncoder.encode("vendor_town", "utf8") + "=" + URLEncoder.encode("" + town, "utf8");
                // Defined URL  where to send data
                URL url = new URL(General.HOST_ADDRESS);
                // Send POST data request

                final URLConnection conn = url.openConnection();
                // Enabling output makes the connection send the body as a POST.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("User-agent", "Talebian");
                conn.setConnectTimeout(12000);

                final OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();
                wr.close();

                // Get the server response
                final BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "iso-8859-1"), 8);
                final StringBuilder sb = new StringBuilder();
                String line = null;
                // Read Server Response
                while ((line = reader.readLine()) != null) {
                    // Append server response in string
                    sb.append(line);
                }

                result = "";

                result += sb;

                reader.close();
                return "" + sb;
            } catch (Exception e) {
                // Any failure, such as a timeout or a non-success status that makes getInputStream
                // throw, returns null, which onPostExecute reports with a toast.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Clearing the flag here, on the main thread, lets later loads start once this reply
            // has been handled.
            loadRunning = false;
            progressBar.setVisibility(View.INVISIBLE);
            if (o != null) {
                result = "" + o;
                try {
                    // Drops anything before the first "status" key and rebuilds the object start.
                    // Example: noise{"status":true,"data":[]} splits into noise{ and
                    // true,"data":[]}, giving {"status":true,"data":[]}. With no such key the
                    // index is out of range, the catch absorbs it and the raw text is kept.
                    result = "{\"status\":" + result.split("\"status\":", 2)[1];
                } catch (Exception e) {
                }
            } else {
                Toast.makeText(ActivityEtelaeye.this, General.context.getString(R.string.no_answer), Toast.LENGTH_SHORT).show();
            }
            try {
                // For a null reply result is still null, so parsing throws and the catch skips the
                // row update.
                JSONObject j = new JSONObject(result);
                boolean status = j.getBoolean("status");
                if (status == true) {
                    initRowJson(result + "");
                }
            } catch (Exception e) {
            }

            try {
                // Stops any pull-to-refresh spinner whether or not the request succeeded.
                mPullToRefreshView.setRefreshing(false);
            } catch (Exception e) {

            }

        }
    }


}
