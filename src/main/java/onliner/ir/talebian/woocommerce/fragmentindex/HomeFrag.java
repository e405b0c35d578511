/*
 * Builds the store's home screen from a cached JSON index and animates product images into the
 * cart. onResume reads the saved index from Session and calls initMainJson once per raise of
 * General.ResumeMain. With pt true, initMainJson clears the row lists and the MainActivity box
 * lists and rebuilds them from the "home" array, then binds a new MainAdapter. Both modes store
 * logo colours and states in Session, update the cart count, close the login activity and reload
 * the profile picture. MainAdapter calls onQuantityChange back, which flies the item bitmap toward
 * the bottom navigation and pulses the toolbar cart icon.
 */
package onliner.ir.talebian.woocommerce.fragmentindex;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.List;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.MainActivity;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.cookie.CookieBar;
import onliner.ir.talebian.woocommerce.pageMain.adapter.DrawerAdapter;
import onliner.ir.talebian.woocommerce.pageMain.adapter.MainAdapter;
import onliner.ir.talebian.woocommerce.pageMain.dataModel.DrawerDataModel;
import onliner.ir.talebian.woocommerce.pageMain.dataModel.MainDataModel;
import onliner.ir.talebian.woocommerce.pageMain.listener.QuantityChangeListener;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFrag extends Fragment implements QuantityChangeListener {
    /**
     * Shadowed by the local of the same name in onResume, so the cached index is never kept here.
     */
    private String indexJson = "";
    public static View bmbV;
    /**
     * Static, so it can be reached without a fragment instance; it is filled from the activity's
     * layout in onCreateView.
     */
    public static TextView badge_text_layout;
    private Typeface custom_font;
    public static View homeV;
    public static View shopBasketV;
    public static View drawer_btnV;

    private ImageView bmb;
    private View viewHome;
    private ImageView toolbar_shop_icon;
    private CookieBar cookieBar;
    /**
     * Action bar height in pixels, resolved in onCreateView; it stays 0 if the theme lacks
     * actionBarSize, which moves animateView's start point.
     */
    int actionbarheight;
    private boolean exitClicked, animatedDrawer;
    ImageView profile_image_profile;
    private ImageView toolbarPhoneIcon, toolbarProfileIcon, toolbarShopIcon, toolbarSearchIcon;
    private ImageView socialIcon1, socialIcon2, socialIcon3, socialIcon4, socialIcon5, socialIcon6, socialIcon7, socialIcon8;

    private MainDataModel dataRow;
    private DrawerDataModel drawerDataRow;
    private Session session;
    private LinearLayout layout_social;
    private boolean statusLogoutLayout = false;
    private CardView layout_social_card;


    /**
     * Per-row data objects; index i lines up with nameOfRows and nameOfLayouts as long as each
     * switch branch adds to all three lists.
     */
    private List<MainDataModel> dataModelList = new ArrayList<>();
    private MainAdapter mAdapter;

    private List<DrawerDataModel> drawerDataModelList = new ArrayList<>();
    private DrawerAdapter drawerAdapter;
    private RecyclerView recyclerView, drawerRecyclerView;

    /**
     * Row keys that tell MainAdapter which kind of block each position shows; nameOfLayouts holds
     * the matching layout resource for the same position.
     */
    ArrayList<String> nameOfRows = new ArrayList<String>();
    ArrayList<Integer> nameOfLayouts = new ArrayList<Integer>();
    private ProgressDialog dialogMain;
    private boolean doubleBackToExitPressedOnce;
    public static TextView drawer_item_count_chat, drawer_item_count_add_to_card;

    private TextView drawer_text_wallet, drawer_user_name;
    private String defultlng = "";
    private LinearLayout drawer_item_category, drawer_item_favorite, drawer_item_lastview, drawer_item_add_to_card, drawer_item_order_list,
            drawer_item_wallet, drawer_open_logout, drawer_item_setting, drawer_item_questions, drawer_item_about, drawer_item_dokan,
            drawer_item_listproduct, drawer_item_address, drawer_item_chat, drawer_item_city, drawer_item_change_langs, drawer_item_listbuy,
            drawer_item_notification, drawer_item_blog;
    private LinearLayout drawer_exit_layout;
    private TextView drawer_exit;
    private ImageView drawer_down_icon;
    private DrawerLayout mDrawerLayout;

    private TextView savabeg_menu;
    private ImageView appLogoToolbar;
    private boolean shownotice, puultorefresh;
    private boolean firstFromFullScreen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Toolbar, logo and profile views are looked up on the activity rather than on this view,
        // because they belong to the host layout.
        viewHome = inflater.inflate(R.layout.home_frag, container, false);

        try {
            // Shared-element transitions need API 21, so older devices keep the window defaults.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().setSharedElementEnterTransition(enterTransition());
                getActivity().getWindow().setSharedElementReturnTransition(returnTransition());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final TypedValue tv = new TypedValue();
        // Converts the theme's actionBarSize dimension to pixels using the current screen density.
        if (General.context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionbarheight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        session = new Session(General.context);
        try {
            toolbar_shop_icon = getActivity().findViewById(R.id.toolbar_shop_icon);
            appLogoToolbar = getActivity().findViewById(R.id.appLogoToolbar);
            profile_image_profile = getActivity().findViewById(R.id.profile_image_profile);
            badge_text_layout = getActivity().findViewById(R.id.badge_text_layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            recyclerView = viewHome.findViewById(R.id.recycler_view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            NestedScrollView nestedScrollView = viewHome.findViewById(R.id.nested_scroll_view);
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Scrolling up calls animateSearchBar(false) and scrolling down calls it with
                    // true; an unchanged scrollY calls neither.
                    if (scrollY < oldScrollY) {
                        MainActivity.animateSearchBar(false);
                    }
                    if (scrollY > oldScrollY) {
                        MainActivity.animateSearchBar(true);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return viewHome;

    }

    /**
     * The null branch is unreachable from onCreateView, which only calls this on API 21 or higher.
     */
    private Transition enterTransition() {
        Transition bounds = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bounds = new ChangeBounds();
            bounds.setDuration(400);
        }
        return bounds;
    }

    private Transition returnTransition() {
        Transition bounds = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bounds = new ChangeBounds();
            // Only the return transition slows toward its end; both last 400 ms.
            bounds.setInterpolator(new DecelerateInterpolator());
            bounds.setDuration(400);
        }
        return bounds;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The length check above 40 treats short cached strings as no usable index; ResumeMain
            // is cleared before the rebuild so later resumes skip it until the flag is raised
            // again.
            String indexJson = session.getIndexJson();
            if (indexJson.length() > 40 && General.ResumeMain == true) {
                General.ResumeMain = false;
                initMainJson(indexJson, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pt true rebuilds every home row and the adapter; pt false skips the row loop and adapter,
     * and only reapplies logos, colours, states and the post-parse steps.
     */
    public void initMainJson(String data, boolean pt) {

        try {
            // The MainActivity box lists are cleared with the rows because postBox and productBox
            // rows add to them; without this a rebuild would append duplicate titles, ids and
            // JSON.
            if (pt) {
                dataModelList.clear();
                nameOfRows.clear();
                nameOfLayouts.clear();
                MainActivity.productBoxJson.clear();
                MainActivity.productBoxTitle.clear();
                MainActivity.productBoxID.clear();
                MainActivity.BlogBoxJson.clear();
                MainActivity.BlogBoxTitle.clear();
                MainActivity.BlogBoxID.clear();

            }

            JSONObject jsonObject = new JSONObject(data);
            // A false status skips all parsing, but the cart count, login-activity close and
            // profile image below still run.
            boolean status = jsonObject.getBoolean("status");
            if (status) {
                JSONObject data2 = jsonObject.getJSONObject("data");
                JSONObject appInfo = data2.getJSONObject("appInfo");
                JSONObject appSetting = data2.getJSONObject("appSetting");
                JSONArray mains = data2.getJSONArray("home");

                JSONArray subArray;
                String ic = "";
                JSONObject background = null;

                // The bound collapses to zero when pt is false, so no rows are added.
                for (int i = 0; i < (pt ? mains.length() : 0); i++) {
                    subArray = new JSONArray();
                    JSONObject jsonObjectMain = mains.getJSONObject(i);
                    String type = jsonObjectMain.getString("type");
                    String showType = null;
                    try {
                        showType = jsonObjectMain.getString("showtype");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    dataRow = new MainDataModel();
                    ic = "";
                    background = null;
                    // Before the first row is added, a type that does not contain "slider" becomes
                    // a spacer. i = -1 lets the loop add it and then start again from index 0 with
                    // nameOfRows holding one entry. Example: home [productBox, line] yields rows
                    // space, productBox, line, while [slider, line] gets no spacer.
                    if (nameOfRows.size() < 1 && !type.contains("slider")) {
                        type = "space";
                        // insert a leading spacer, then process all rows again from the start
                        i = -1;
                    } else if (jsonObjectMain.has("data")) {
                        // If "data" is not an array, getJSONArray throws and the element is
                        // skipped with no row.
                        try {
                            subArray = jsonObjectMain.getJSONArray("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            continue;
                        }
                        try {
                            if (jsonObjectMain.has("background")) {
                                background = jsonObjectMain.getJSONObject("background");
                            }
                            if (jsonObjectMain.has("icon")) {
                                ic = jsonObjectMain.getString("icon");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                    } else {
                        // These types cannot render without data, so an element of one of them
                        // lacking "data" is dropped. Other types continue with subArray null, and
                        // null + "" gives the text "null" in the setters below.
                        if (type.equals("slider") ||
                                type.equals("categories") ||
                                type.equals("productBoxColorize") ||
                                type.equals("oneColADV") ||
                                type.equals("productBox") ||
                                type.equals("categoryTumbnail") ||
                                type.equals("scrollAds")) {
                            continue;
                        }
                        subArray = null;
                    }

                    // Each branch adds one entry to nameOfRows, nameOfLayouts and dataModelList,
                    // except oneColADV, which adds one per banner group.
                    switch (type) {
                        case "line":
                            nameOfRows.add(type);
                            nameOfLayouts.add(R.layout.layout_line);
                            dataModelList.add(dataRow);
                            break;
                        case "space":
                            nameOfRows.add(type);
                            nameOfLayouts.add(R.layout.layout_tempp);
                            dataModelList.add(dataRow);
                            break;
                        case "slider":
                            if (General.showNewMenu) {
                                nameOfRows.add(type);
                                dataRow.setSliderJson(subArray + "");
                                nameOfLayouts.add(R.layout.activity_main_viewpager);
                                dataModelList.add(dataRow);
                            } else {
                                nameOfRows.add(type);
                                dataRow.setSliderJson(subArray + "");
                                nameOfLayouts.add(R.layout.slider_layout_main);
                                dataModelList.add(dataRow);
                            }
                            break;
                        case "categories":
                            // A missing "showtype" leaves showType null (getString threw above).
                            // The key stays "categories" when it is missing or contains
                            // "scrollButtons"; otherwise the showtype text itself becomes the row
                            // key.
                            if (showType == null) {
                                nameOfRows.add(type);
                            } else {
                                if (showType.contains("scrollButtons")) {
                                    nameOfRows.add(type);
                                } else {
                                    nameOfRows.add(showType);
                                }
                            }
                            dataRow.setCategoriesJson(subArray + "");
                            nameOfLayouts.add(R.layout.cat_layout_new);
                            dataModelList.add(dataRow);
                            break;
                        case "scrollBox":
                            nameOfRows.add(type);
                            dataRow.setAdsJson(subArray + "");
                            nameOfLayouts.add(R.layout.cat_layout_new);
                            dataModelList.add(dataRow);
                            break;
                        case "scrollAds":
                            nameOfRows.add(type);
                            dataRow.setAdsJson(subArray + "");
                            nameOfLayouts.add(R.layout.cat_layout_new);
                            dataModelList.add(dataRow);
                            break;
                        case "oneColADV":
                            try {
                                // Each element of data becomes its own row sharing the same
                                // dataRow. Groups 0 to 4 get keys oneColADV, oneColADV2 …
                                // oneColADV5 and the matching setAdsJson setter, so the adapter
                                // reads a different field per row.
                                for (int j = 0; j < subArray.length(); j++) {
                                    JSONObject subJson = subArray.getJSONObject(j);
                                    JSONArray banners = subJson.getJSONArray("banners");
                                    if (j == 0) {
                                        nameOfRows.add(type);
                                        dataRow.setAdsJson(banners + "");
                                    } else if (j == 1) {
                                        nameOfRows.add(type + "2");
                                        dataRow.setAdsJson2(banners + "");
                                    } else if (j == 2) {
                                        nameOfRows.add(type + "3");
                                        dataRow.setAdsJson3(banners + "");
                                    } else if (j == 3) {
                                        nameOfRows.add(type + "4");
                                        dataRow.setAdsJson4(banners + "");
                                    } else if (j == 4) {
                                        nameOfRows.add(type + "5");
                                        dataRow.setAdsJson5(banners + "");
                                    }
                                    nameOfLayouts.add(R.layout.ads_layout_new);
                                    dataModelList.add(dataRow);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "postBox":
                            nameOfRows.add(type);
                            String title = jsonObjectMain.getString("title");
                            // A title whose text contains "null" or "false" is replaced with the
                            // localized default string.
                            if (title == null || title.contains("null") || title.contains("false")) {
                                title = General.context.getString(R.string.string_lang124);
                            }
                            // BlogBoxTitle, BlogBoxID and BlogBoxJson get one entry each per
                            // postBox, so the nth postBox matches index n in all three.
                            MainActivity.BlogBoxTitle.add(title);
                            MainActivity.BlogBoxID.add(jsonObjectMain.getString("category_id"));
                            MainActivity.BlogBoxJson.add(subArray + "");
                            nameOfLayouts.add(R.layout.category_layout_new);
                            dataModelList.add(dataRow);
                            break;
                        case "productBox":
                            nameOfRows.add(type);
                            // A missing "category" object throws, and the outer catch ends the
                            // whole parse, including the adapter setup.
                            JSONObject categorys = jsonObjectMain.getJSONObject("category");
                            MainActivity.productBoxTitle.add(categorys.getString("title"));
                            MainActivity.productBoxID.add(categorys.getString("id"));
                            MainActivity.productBoxJson.add(subArray + "");
                            nameOfLayouts.add(R.layout.category_layout_new);
                            dataModelList.add(dataRow);
                            break;
                        case "productBoxColorize":
                            nameOfRows.add(type);
                            dataRow.setFeaturedJson(subArray + "");
                            // The background object and icon string are stored under featuredIcon
                            // and featuredImage as they stand; a missing background is stored as
                            // the text "null".
                            dataRow.setfeaturedIcon("" + background);
                            dataRow.setfeaturedImage("" + ic);
                            nameOfLayouts.add(R.layout.amazing_layout_new);
                            dataModelList.add(dataRow);
                            break;
                        default:
                            // Unknown types still take a row, rendered with the same placeholder
                            // layout as the spacer.
                            nameOfRows.add(type);
                            nameOfLayouts.add(R.layout.layout_tempp);
                            dataModelList.add(dataRow);
                            break;
                    }
                }
                // A missing key among the five required logo fields throws, skipping the colours,
                // the toolbar logo, the adapter setup and the states, since all sit in this block.
                try {
                    JSONObject logo = data2.getJSONObject("logos");
                    String app_icon = logo.getString("app_icon");
                    String splash = logo.getString("splashLogo");
                    String index = "" + logo.getString("indexLogo"); //toolbar
                    String apptitle = logo.getString("appTitle");
                    String toolbarColor = "" + logo.getString("masterColor"); // massterColor Of toolbar
                    String statBarColor = "" + logo.getString("secondColor");
                    // Fallback used when "IconsColor" is absent.
                    String iconColor = "ffffff";
                    try {
                        iconColor = "" + logo.getString("IconsColor");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        session.seticonsColor(iconColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //toolbar
                    try {
                        // The colour is applied only when longer than two characters, so an empty
                        // value keeps the previous toolbar and navigation colours.
                        if (toolbarColor.length() > 2) {
                            session.setToolbarBg(toolbarColor);
                            session.setNavigationBg(toolbarColor);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //statusbar
                    try {
                        if (statBarColor.length() > 2) {
                            session.setStatusBarBg(statBarColor);
                            session.setActionTopCategoryBg(statBarColor);
                            session.setDrawerBg(statBarColor);
                            session.setFullScreenBg(statBarColor);
                            session.setProgressBarBg(statBarColor);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Disk caching is off so a changed logo at the same address is fetched
                        // again.
                        Glide.with(General.context)
                                .load(index)
                                .apply(new RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .dontTransform())
                                .into(appLogoToolbar);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (pt) {
                        mAdapter = new MainAdapter(getActivity(), dataModelList, nameOfRows, nameOfLayouts, this);
                        // The adapter gets a fresh layout manager on each full rebuild; the branch
                        // below then either sets the adapter again or clears the recycled-view
                        // pool and notifies the change.
                        recyclerView.setLayoutManager(new LinearLayoutManager(General.context));
                        recyclerView.setAdapter(mAdapter);
                        if (!puultorefresh) {
                            recyclerView.setAdapter(mAdapter);
                        } else {
                            try {
                                recyclerView.getRecycledViewPool().clear();
                            } catch (Exception e) {
                                // If clearing the pool fails, the adapter is reattached instead.
                                try {
                                    recyclerView.setAdapter(mAdapter);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                e.printStackTrace();
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    //states
                    try {
                        JSONArray statees = data2.getJSONArray("states");
                        // An empty states array leaves the previously stored states in place.
                        if (statees != null && statees.length() > 0) {
                            session.setStates(statees + "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs whatever the parse result was, so the cart count refreshes even on bad JSON.
        General.changeCardCunt();

        try {
            // Closes the login screen left in General once the home data is applied; a null or
            // missing reference is swallowed by the catch.
            if (!General.activityVerifyLogin.isDestroyed()) {
                General.activityVerifyLogin.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Token and profile address must both be present. The memory and disk caches are
            // skipped so a changed picture at the same address is shown.
            if (session.getUserToken().length() > 1 && session.getUserProfile().length() > 1) {
                Glide
                        .with(General.context)
                        .load(session.getUserProfile())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(profile_image_profile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onQuantityChange(int x, int y, Bitmap bmp) {

        // Without a bitmap only the cart icon pulses.
        if (bmp != null) {
            animateView(x, y, bmp);
        }
        // Pulse runs 700 ms and repeats once.
        YoYo.with(Techniques.Pulse)
                .duration(700)
                .repeat(1)
                .playOn(toolbar_shop_icon.findViewById(R.id.toolbar_shop_icon));

    }

    private void animateView(int x, int y, Bitmap bmp) {
        // Half the display width in pixels, converted to dp; e.g. width 1080 px at density 3 gives
        // middleX 540 and middleXInt 180, which is then used as a translationX value.
        int middleX = Math.round(getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth() / 2);
        int middleXInt = px2dip(General.context, middleX);

        // The animated image is MainActivity's shared view, so overlapping calls replace each
        // other's bitmap and animation.
        MainActivity.mDummyImgView.setImageBitmap(bmp);
        MainActivity.mDummyImgView.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        // The navigation's y position in the window is the vertical target of the flight.
        MainActivity.navigation.getLocationInWindow(location);
        // Starts four action-bar heights above the touch y; e.g. y 1200 with actionbarheight 168
        // gives fromY 528.
        int fromY = (y - (actionbarheight * 4));
        MainActivity.mDummyImgView.setRight(x);
        MainActivity.mDummyImgView.setBottom(y);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator y_trans = ObjectAnimator.ofFloat(MainActivity.mDummyImgView,
                "translationY",
                fromY, location[1]);
        ObjectAnimator x_trans = ObjectAnimator.ofFloat(MainActivity.mDummyImgView,
                "translationX",
                x, middleXInt);

        // Shrinks from 80% to 2% of full size while moving, so the image seems to fall into the
        // cart.
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(MainActivity.mDummyImgView, "scaleY", 0.8f, 0.02f);
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(MainActivity.mDummyImgView, "scaleX", 0.8f, 0.02f);
        animatorSet.playTogether(x_trans, y_trans, scaleDownX, scaleDownY);
        animatorSet.setDuration(600);
        animatorSet.start();
    }

    public static int dip2px(Context context, float dpValue) {
        // Multiplies by density and adds 0.5 so the int cast rounds positive values to the nearest
        // pixel; e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        // Divides by density and rounds the same way; e.g. 100 px at density 3 gives 33.33 + 0.5,
        // cast to 33.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font-size setting, so the result changes with that
        // setting as well as with screen density.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }


    /**
     * 根据手机的分辨率从 sp(像素) 的单位 转成为 px
     */
    public static int sp2px(Context context, float spValue) {
        // Inverse of px2sp; e.g. 14 sp at scaledDensity 3 gives 42 + 0.5, cast to 42.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);


    }
}
