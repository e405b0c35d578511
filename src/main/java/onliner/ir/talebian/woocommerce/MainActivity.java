/*
 * Hosts the three bottom tabs and fetches the shop's index. onCreate wires the tabs, reuses any
 * fragments the system restored, shows home on a first start, and posts getIndex. A good answer
 * updates General's settings and stored index, reaches HomeFrag either at once or through
 * General.ResumeMain, and recolours the bars from the Session. onResume repeats the fetch once
 * each time General.GetDataFromServerAgain has been raised, as it is after a login.
 */
package onliner.ir.talebian.woocommerce;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import onliner.ir.talebian.woocommerce.fragmentindex.AllNotifFrag;
import onliner.ir.talebian.woocommerce.fragmentindex.CategoryNewFrag;
import onliner.ir.talebian.woocommerce.fragmentindex.HomeFrag;
import onliner.ir.talebian.woocommerce.fragmentindex.activities.ActivityEtelaeye;
import onliner.ir.talebian.woocommerce.fragmentindex.activities.ActivityLastView;
import onliner.ir.talebian.woocommerce.fragmentindex.activities.PanelKarbari;
import onliner.ir.talebian.woocommerce.pageLoginAndSignup.ActivityLogin;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Static, so BlogTest and other code can reach the newest screen's bar; each onCreate
     * overwrites it.
     */
    public static BottomNavigationView navigation;
    public static ImageView mDummyImgView;
    private static View topBar;

    public static ArrayList<String> productBoxJson = new ArrayList<String>();
    public static ArrayList<String> productBoxTitle = new ArrayList<String>();
    public static ArrayList<String> productBoxID = new ArrayList<String>();
    public static ArrayList<String> BlogBoxJson = new ArrayList<String>();
    public static ArrayList<String> BlogBoxTitle = new ArrayList<String>();
    public static ArrayList<String> BlogBoxID = new ArrayList<String>();

    private Session session;
    /**
     * Each tab is one long-lived fragment that showFragment hides and shows, so a tab keeps its
     * views when the user leaves it.
     */
    private HomeFrag homeFrag = new HomeFrag();
    private Fragment categoryFrag = new CategoryNewFrag();
    private Fragment notifFrag = new AllNotifFrag();
    /**
     * The visible tab. It is null until the first showFragment call or until a restored tab is
     * found visible.
     */
    private Fragment shownFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        General.activityMain = this;
        session = new Session(General.context);

        topBar = findViewById(R.id.main_top_bar);
        mDummyImgView = findViewById(R.id.mDummyImgView);
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Any item other than category and notifications, home included, shows homeFrag.
                // Returning true marks the tapped item as selected.
                if (item.getItemId() == R.id.navigation_category) {
                    showFragment(categoryFrag);
                } else if (item.getItemId() == R.id.navigation_notif) {
                    showFragment(notifFrag);
                } else {
                    showFragment(homeFrag);
                }
                return true;
            }
        });
        // after a recreate the fragment manager has brought back the tabs: use those
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof HomeFrag) homeFrag = (HomeFrag) restored;
            else if (restored instanceof CategoryNewFrag) categoryFrag = restored;
            else if (restored instanceof AllNotifFrag) notifFrag = restored;
            else continue;
            // A restored tab becomes shownFrag only if it was not hidden; the else continue keeps
            // any other fragment out of this check.
            if (!restored.isHidden()) shownFrag = restored;
        }
        // Home is shown here only on a first start, or after a restore in which no tab was
        // visible.
        if (shownFrag == null) showFragment(homeFrag);

        findViewById(R.id.profile_image_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A token longer than one character counts as logged in; "" or a one-character
                // value opens the login screen.
                if (session.getUserToken().length() > 1) {
                    startActivity(new Intent(MainActivity.this, PanelKarbari.class));
                } else {
                    startActivity(new Intent(MainActivity.this, ActivityLogin.class));
                }
            }
        });
        findViewById(R.id.main_last_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, ActivityLastView.class));
            }
        });
        findViewById(R.id.main_announcements).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, ActivityEtelaeye.class));
            }
        });
        getIndex();
    }

    private void showFragment(Fragment fragment) {
        // Reselecting the shown tab does nothing, which also keeps a fragment from being added
        // twice.
        if (fragment == shownFrag) {
            return;
        }
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (shownFrag != null) {
            transaction.hide(shownFrag);
        }
        // A fragment is added to main_container only the first time it is shown; after that it is
        // only shown again.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_container, fragment);
        }
        // commit is asynchronous, so shownFrag is updated at once even though the change takes
        // effect later on the main looper.
        transaction.commit();
        shownFrag = fragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (General.GetDataFromServerAgain) {
            // Lowered before fetching so that the reload happens once for each time the flag is
            // raised.
            General.GetDataFromServerAgain = false;
            getIndex();
        }
    }

    private void getIndex() {
        General.post(General.requestParams("getIndex"), new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A failed call gives "" or status false. Parsing "" throws into the catch, so
                    // in either case nothing changes.
                    if (jsonObject.getBoolean("status")) {
                        General.setSettings(jsonObject.getJSONObject("data").getJSONObject("appSetting"));
                        General.indexJson = json;
                        session.setIndexJson(json);
                        // If HomeFrag is not resumed, ResumeMain stays true for it to pick up
                        // later. Otherwise the index goes straight in and the flag is lowered.
                        General.ResumeMain = true;
                        if (homeFrag.isResumed()) {
                            General.ResumeMain = false;
                            homeFrag.initMainJson(json, true);
                        }
                        // Runs only on a good answer and after setSettings. A bad colour string
                        // stops the bars that come after it.
                        applyColors();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void applyColors() {
        try {
            topBar.setBackgroundColor(Color.parseColor("#" + session.getToolbarBg()));
            navigation.setBackgroundColor(Color.parseColor("#" + session.getNavigationBg()));
            General.changeStatusBarColor("#" + session.getStatusBarBg(), getWindow());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // slides the top bar out (hide) or back
    public static void animateSearchBar(boolean hide) {
        try {
            // Moves the bar up by its own height to hide it, so a 56 px bar goes to -56, and back
            // to 0 to show it. topBar comes from the last MainActivity created, and the catch
            // covers the case where none has been made.
            topBar.animate().translationY(hide ? -topBar.getHeight() : 0).setDuration(200).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
