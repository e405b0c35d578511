/*
 * Profile screen. On start it colors the toolbar from session values, sets up the form, the date
 * spinners and their listeners, and then runs getProfile. getProfile posts to General.HOST_ADDRESS
 * in the background and fills the name, family and email fields, the wallet balance and the
 * avatar. Tapping the avatar asks for read access if needed and opens an image chooser;
 * onActivityResult then sends the picked image through UCrop and on to ResultActivity. The submit
 * button runs callServerLoad, which turns the session's stored profile image string into Base64
 * JPEG when it opens as a local image, and posts setProfile through Volley. That stored string is
 * shared state: getProfile, callServerLoad and uploadImage all overwrite it, and Glide redraws the
 * avatar from it, while the exit button clears the session's login data and closes the screen.
 */
package onliner.ir.talebian.woocommerce.fragmentindex.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.ImageViewCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yalantis.ucrop.UCrop;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.pageAddToCard.cropImage.ResultActivity;
import onliner.ir.talebian.woocommerce.pageLoginAndSignup.ActivityLogin;
import onliner.ir.talebian.woocommerce.widget.ActivityCredit;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the form's views and the values chosen in it. The listeners attached in onCreate and
 * renderSpinner write those values, and callServerLoad reads the form fields when Volley builds
 * its request.
 */
public class PanelKarbari extends AppCompatActivity {

    private AutoCompleteTextView et_profile_name;
    private AutoCompleteTextView et_profile_family;
    private AutoCompleteTextView et_profile_personal_code;
    private AutoCompleteTextView et_profile_phone;
    private AutoCompleteTextView et_profile_mobile;
    private AutoCompleteTextView et_profile_pass;
    private AutoCompleteTextView et_profile_verify_pass;
    private AutoCompleteTextView et_profile_post_code;
    private AutoCompleteTextView et_profile_address;
    private AutoCompleteTextView et_profile_email;
    private AutoCompleteTextView spinner_profile_city;
    private RadioGroup gender_radio_group;
    private RadioButton gender_female;
    private RadioButton gender_male;
    /**
     * Set by the radio group listener to one of two localized strings, and null until the user
     * checks a button.
     */
    private String genderValue;
    private Spinner spinner_profile_birth_day;
    private Spinner spinner_profile_birth_month;
    private Spinner spinner_profile_birth_year;
    private Spinner spinner_profile_state;
    /**
     * Filled as strings by the spinner listeners. The day holds its position plus one, while the
     * month and the year hold the raw zero-based position.
     */
    private String birthDayValue;
    private String birthMonthValue;
    private String birthYearValue;
    private int positions;
    /**
     * Position of the chosen city suggestion as a string, written by the listener that
     * renderSpinner attaches; it is "0" until an item is picked.
     */
    private String cityValue = "0";
    private RelativeLayout submit_profile_info;
    /**
     * Static, so the Glide calls refer to it through the class name. It is assigned in onCreate
     * and reloaded in onResume and after the profile response.
     */
    public static ImageView profile_image_profile;
    private String stateValue = "0";
    private boolean personalInfo;
    private Session session;
    private static String UriImageProfile;

    private Toolbar mToolbar;
    private TextView toolbarTitle;
    private View view;
    private ArrayList<String> STATES_FA = new ArrayList<String>();
    private ArrayList<String> STATES_EN = new ArrayList<String>();
    /**
     * Created by callServerLoad and hidden again in both of its response callbacks.
     */
    public ProgressDialog pDialog;
    private static final String TAG = "Profile";
    /**
     * Request code for the gallery chooser; onActivityResult matches it to start cropping.
     */
    private static final int REQUEST_SELECT_PICTURE = 0x01;
    /**
     * Base name of the crop output file in the cache directory. startCropActivity appends .jpg, so
     * every crop overwrites the same file.
     */
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "OnlinerDemo";
    private TextView profile_wallet;
    private ScrollView all_p;
    private ProgressBar progressbar_all_p;

    /**
     * Builds the screen in one pass: it colors the toolbar, finds views, chains keyboard focus,
     * fills the date spinners, starts the profile download and attaches listeners. Each styling
     * step sits in its own try, so a bad color string or a missing toolbar view does not stop the
     * rest of the setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_af);
        // Session reads and writes the stored user data used throughout this screen: token,
        // profile image string, colors and the saved state position.
        session = new Session(General.context);
        personalInfo = false;
        profile_wallet = findViewById(R.id.profile_wallet);
        all_p = findViewById(R.id.all_p);
        progressbar_all_p = findViewById(R.id.progressbar_all_p);
        mToolbar = findViewById(R.id.toolbar);
        toolbarTitle = mToolbar.findViewById(R.id.toolbar_title);
        try {
            // The basket area is hidden only when the global flag asks for it, but the cart icon
            // is made invisible every time.
            RelativeLayout base = mToolbar.findViewById(R.id.toolbar_shop_layout);
            if (General.hidenBasket) {
                base.setVisibility(View.GONE);
            }
            ImageView toolbar_shop_icon = mToolbar.findViewById(R.id.toolbar_shop_icon);
            toolbar_shop_icon.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        toolbarTitle.setText(General.context.getString(R.string.string_lang047));

        try {
            // Session colors are stored without the leading '#', so it is prepended here.
            // Color.parseColor throws IllegalArgumentException on a malformed value; the catch
            // absorbs it and the default colors stay.
            mToolbar.setBackgroundColor(Color.parseColor("#" + session.getToolbarBg()));
            General.setNavigationColor("#" + session.getNavigationBg(), getWindow());
            General.changeStatusBarColor("#" + session.getStatusBarBg(), getWindow());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ImageView toolbar_ic_arrow_back = mToolbar.findViewById(R.id.toolbar_ic_arrow_back);
            ImageViewCompat.setImageTintList(toolbar_ic_arrow_back,
                    ColorStateList.valueOf(Color.parseColor("#" + session.geticonsColor())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            toolbarTitle.setTextColor(Color.parseColor("#" + session.geticonsColor()));
        } catch (Exception e) {
        }
        mToolbar.findViewById(R.id.toolbar_ic_arrow_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mToolbar.findViewById(R.id.toolbar_ic_home).setVisibility(View.GONE);
        mToolbar.findViewById(R.id.toolbar_ic_person).setVisibility(View.GONE);

        et_profile_name = findViewById(R.id.et_profile_name);
        et_profile_family = findViewById(R.id.et_profile_family);
        et_profile_personal_code = findViewById(R.id.et_profile_personal_code);
        et_profile_phone = findViewById(R.id.et_profile_phone);
        et_profile_mobile = findViewById(R.id.et_profile_mobile);
        et_profile_pass = findViewById(R.id.et_profile_pass);
        et_profile_verify_pass = findViewById(R.id.et_profile_verify_pass);
        et_profile_post_code = findViewById(R.id.et_profile_post_code);
        et_profile_address = findViewById(R.id.et_profile_address);
        et_profile_email = findViewById(R.id.et_profile_email);

        // Each listener moves focus only on the IME Next action and returns true to consume it;
        // other actions return false so the default handling runs. One chain goes name, family,
        // personal code, phone, mobile, and mobile has no listener. A second chain goes password,
        // verify, post code, address, email.
        et_profile_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    et_profile_family.requestFocus();
                    return true;
                }
                return false;
            }
        });

        et_profile_family.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    et_profile_personal_code.requestFocus();
                    return true;
                }
                return false;
            }
        });
        et_profile_personal_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    et_profile_phone.requestFocus();
                    return true;
                }
                return false;
            }
        });
        et_profile_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    et_profile_mobile.requestFocus();
                    return true;
                }
                return false;
            }
        });
        et_profile_pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    et_profile_verify_pass.requestFocus();
                    return true;
                }
                return false;
            }
        });
        et_profile_verify_pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    et_profile_post_code.requestFocus();
                    return true;
                }
                return false;
            }
        });
        et_profile_post_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    et_profile_address.requestFocus();
                    return true;
                }
                return false;
            }
        });
        et_profile_address.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    et_profile_email.requestFocus();
                    return true;
                }
                return false;
            }
        });

        spinner_profile_birth_year = findViewById(R.id.spinner_profile_birth_year);
        spinner_profile_birth_month = findViewById(R.id.spinner_profile_birth_month);
        spinner_profile_birth_day = findViewById(R.id.spinner_profile_birth_day);
        spinner_profile_city = findViewById(R.id.spinner_profile_city);
        spinner_profile_state = findViewById(R.id.spinner_profile_state);

        /*Add Spinner's Data*/
        ArrayList<String> spinner_birth_day_list = new ArrayList<String>();
        // Holds the strings 1 to 31, so position i shows day i+1. The day listener relies on this
        // when it stores i+1.
        for (int i = 1; i <= 31; i++) {
            spinner_birth_day_list.add(i + "");
        }
        ArrayList<String> spinner_birth_month_list = new ArrayList<String>();
        // Twelve month names in calendar order. The month listener stores the zero-based position,
        // so the first name yields "0".
        spinner_birth_month_list.add("فروردین");
        spinner_birth_month_list.add("اردیبهشت");
        spinner_birth_month_list.add("خرداد");
        spinner_birth_month_list.add("تیر");
        spinner_birth_month_list.add("مرداد");
        spinner_birth_month_list.add("شهریور");
        spinner_birth_month_list.add("مهر");
        spinner_birth_month_list.add("آبان");
        spinner_birth_month_list.add("آذر");
        spinner_birth_month_list.add("دی");
        spinner_birth_month_list.add("بهمن");
        spinner_birth_month_list.add("اسفند");
        ArrayList<String> spinner_birth_year_list = new ArrayList<String>();
        // Holds the years 1300 to 1395 inclusive, 96 entries. The year listener stores the
        // position, not the year, so 1300 yields "0" and 1395 yields "95".
        for (int i = 1300; i <= 1395; i++) {
            spinner_birth_year_list.add(i + "");
        }
        // Starts the profile download. Its onPostExecute runs on the main thread only after
        // onCreate returns, so the views found further down are already assigned when the response
        // fills them.
        new getProfile().execute();

        profile_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getProfile sets woo_ballance to -1 when the server sent no balance. The
                    // wallet screen therefore opens only for a real balance, zero included, and
                    // the amount is passed as a string extra.
                    if (General.woo_ballance > -1) {
                        Intent it = new Intent(PanelKarbari.this, ActivityCredit.class);
                        it.putExtra("fund", General.woo_ballance + "");
                        startActivity(it);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Render Spinner
        renderSpinner(spinner_profile_birth_day, spinner_birth_day_list);
        // Each renderSpinner call also reapplies the stored city and state selections and rebinds
        // the city listener; see that method.
        renderSpinner(spinner_profile_birth_month, spinner_birth_month_list);
        renderSpinner(spinner_profile_birth_year, spinner_birth_year_list);

        spinner_profile_birth_day.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Adds one because position 0 shows day 1.
                birthDayValue = (i + 1) + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner_profile_birth_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                birthMonthValue = i + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner_profile_birth_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                birthYearValue = i + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        gender_female = findViewById(R.id.gender_female);
        gender_male = findViewById(R.id.gender_male);
        gender_radio_group = findViewById(R.id.gender_radio_group);
        // genderValue changes only when the checked button changes, and stays null until then.
        gender_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find which radio button is selected
                switch (checkedId) {
                    case R.id.gender_female:
                        genderValue = General.context.getString(R.string.string_lang177);
                        break;
                    case R.id.gender_male:
                        genderValue = General.context.getString(R.string.string_lang178);
                        break;
                }

            }
        });
        submit_profile_info = findViewById(R.id.submit_profile_info);
        submit_profile_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // uriImage is assigned by callServerLoad or uploadImage. When it is set, it is
                // written back as the stored profile image before callServerLoad reads that stored
                // value again.
                if (uriImage != null) {
                    session.setUserProfile("" + uriImage);
                }
                try {
                    callServerLoad();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        profile_image_profile = findViewById(R.id.profile_image_profile);
        profile_image_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    pickFromGallery();

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
        // Shows the stored profile image at once, before the download replaces it.
        try {
            Glide.with(General.context)
                    .load(session.getUserProfile())
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(PanelKarbari.profile_image_profile);
        } catch (Exception e) {
            e.printStackTrace();

        }
        View exit_pro = findViewById(R.id.floatingActionButton);
        exit_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirmation dialog for logging out; the No button only dismisses it.
                final Dialog dialog = new Dialog(PanelKarbari.this);
                dialog.setTitle("");
                dialog.setContentView(R.layout.dialog_exit_profile);
                dialog.findViewById(R.id.yes_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logging out clears the email and the token and flags General so the home
                        // data is fetched again. When force_login is on, the login screen opens
                        // with an ActivityName extra before this screen closes; otherwise the
                        // screen just closes.
                        session.exiteProfile();
                        session.setUserEmail("");
                        session.setUserToken("");
                        session.exiteProfile();
                        try {
                            General.GetDataFromServerAgain = true;
                            General.indexJson = "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (General.force_login) {
                            Intent it = new Intent(PanelKarbari.this, ActivityLogin.class);
                            it.putExtra("ActivityName", "ascng");
                            startActivity(it);
                            onBackPressed();
                        } else {
                            onBackPressed();
                        }
                    }
                });
                dialog.findViewById(R.id.no_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // When registerType is "mobile", both password fields are disabled and removed from the
        // layout. callServerLoad still reads their text.
        if (General.registerType.equals("mobile")) {
            et_profile_pass.setEnabled(false);
            et_profile_verify_pass.setEnabled(false);
            et_profile_pass.setVisibility(View.GONE);
            et_profile_verify_pass.setVisibility(View.GONE);
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 and returns it as Base64 text; Base64.DEFAULT
     * inserts line breaks into long output. It returns null only when encoding throws. The bitmap
     * must be non-null, because compress is called on it directly.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = null;
        try {
            encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return encodedImage;
    }

    /**
     * Sends the edited profile in a Volley POST. The stored profile string is tried as a content
     * Uri; if it opens and decodes, the image goes in the avatar field as Base64, and if anything
     * in that step throws, the stored string itself is sent. A modal progress dialog covers the
     * request.
     */
    public void callServerLoad() {
        String finalImageOne;
        try {
            // The stored value may be a local Uri from a picked image or the avatar URL saved by
            // getProfile. ContentResolver opens content, file and resource schemes, so a web URL
            // lands in the catch.
            uriImage = Uri.parse(session.getUserProfile());
            InputStream in = getContentResolver().openInputStream(uriImage);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            finalImageOne = getStringImage(bitmap);
        } catch (Exception e) {
            // not a readable local image: send the stored profile value as is
            finalImageOne = session.getUserProfile();
        }
        // Stores the Uri's string form back; when parsing succeeded, this is the same text that
        // was read.
        session.setUserProfile("" + uriImage);
        try {
            // The dialog can't be cancelled by touch or by the back key, so the user waits until a
            // callback hides it.
            pDialog = ProgressDialog.show(PanelKarbari.this, "", General.context.getString(R.string.string_lang108), false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestQueue queue = General.getRequestQueue();
        final String finalImageOne1 = finalImageOne;
        StringRequest postRequest = new StringRequest(Request.Method.POST, General.HOST_ADDRESS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            pDialog.hide();
                            JSONObject mainObject = new JSONObject(response);
                            boolean status = false;
                            try {
                                status = mainObject.getBoolean("status");
                            } catch (Exception e) {
                            }
                            // Only a true status counts as success. A missing or non-boolean
                            // status stays false because of the inner catch, and nothing is saved.
                            if (status == true) {
                                // On success the state position and the returned display name are
                                // saved to the session before the success toast.
                                session.setPositionState(positions);
                                JSONObject notifObject = mainObject.getJSONObject("data");
                                session.setUserName(notifObject.getString("name"));
                                try {
                                    Toast.makeText(PanelKarbari.this, General.context.getString(R.string.string_lang326), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.hide();
                        Toast.makeText(PanelKarbari.this, General.context.getString(R.string.string_lang325), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            // Volley calls getParams when it builds the body, so the field texts are read at send
            // time, not when the button is tapped.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "setProfile");
                params.put("client_type", "android");
                params.put("osa_lang", General.setLocalLang() + "");
                // The name parameter takes the family field. getProfile filled that field from the
                // server's name value, so the value goes back under the same key.
                params.put("name", et_profile_family.getText().toString() + "");
                params.put("email", et_profile_email.getText().toString() + "");
                params.put("pass", et_profile_pass.getText().toString() + "");
                params.put("verifyPass", et_profile_verify_pass.getText().toString() + "");
                params.put("userToken", session.getUserToken() + "");
                params.put("notifToken", session.getnotifToken() + "");
                // Holds either Base64 JPEG text or the stored profile string, depending on which
                // branch set finalImageOne above.
                params.put("avatar", "" + finalImageOne1);
                return params;
            }
        };
        // The response is kept out of Volley's cache.
        postRequest.setShouldCache(false);
        queue.add(postRequest);
    }

    /**
     * Sends the full profile form as a setProfile POST: address, codes, phones, birth date and
     * gender, with the avatar encoded as JPEG at quality 80. The progress dialog is dismissed in
     * both callbacks. Once any response arrives, the success toast appears whether or not the
     * status was true. Every argument must be non-null, because Hashtable rejects null values.
     */
    private void uploadImage(final String name, final String family, final String address_1, final String city, final String state, final String postcode, final String email, final String melli_code, final String phone, final String mobile, final String pass, final String verifyPass, final String birthDay, final String birthMonth, final String birthYear, final String gender, final String userToken) {

        final ProgressDialog loading = ProgressDialog.show(this, "", General.context.getString(R.string.string_lang108), false, false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, General.HOST_ADDRESS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            boolean status = false;
                            try {
                                status = mainObject.getBoolean("status");
                            } catch (Exception e) {
                            }
                            if (status == true) {
                                JSONObject notifObject = mainObject.getJSONObject("data");
                                session.setUserName(notifObject.getString("name"));
                            }
                        } catch (Exception e) {
                        }
                        Toast.makeText(PanelKarbari.this, General.context.getString(R.string.string_lang326), Toast.LENGTH_SHORT).show();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loading.dismiss();
                        Toast.makeText(PanelKarbari.this, General.context.getString(R.string.string_lang325), Toast.LENGTH_SHORT).show();
                    }
                }) {

            // image and s are fields of the anonymous request and are filled by getParams; s holds
            // the Base64 avatar once encoding succeeds.
            String image;

            @Override
            protected Map<String, String> getParams() {

                try {
                    // Makes the same Uri attempt as callServerLoad. If opening or decoding throws,
                    // the catch puts the stored string in image and s is left as it was.
                    image = session.getUserProfile();
                    uriImage = Uri.parse(image);
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uriImage));
                    //Getting Image from Gallery
                    getStringImage(MediaStore.Images.Media.getBitmap(getContentResolver(), uriImage));
                    getStringImage(bitmap);
                    // The avatar text sent below is produced here, at JPEG quality 80.
                    s = encodeToBase64(bitmap,
                            Bitmap.CompressFormat.JPEG, 80);


                } catch (Exception e) {
                    image = session.getUserProfile();
                }
                Map<String, String> params = new Hashtable<String, String>();
                params.put("action", "setProfile");
                params.put("first_name", name);
                params.put("osa_lang", General.setLocalLang() + "");
                params.put("last_name", family);
                params.put("address_1", address_1);
                params.put("city", city);
                params.put("state", state);
                params.put("client_type", "android");
                params.put("postcode", postcode);
                params.put("email", email);
                params.put("melli_code", melli_code);
                params.put("phone", phone);
                params.put("mobile", mobile);
                params.put("pass", pass);
                params.put("verifyPass", verifyPass);
                params.put("birthDay", birthDay);
                params.put("birthMonth", birthMonth);
                params.put("birthYear", birthYear);
                params.put("gender", gender);
                params.put("userToken", userToken);
                params.put("avatar", "" + s);

                // Writes the parsed Uri back to the session as text, as callServerLoad does.
                session.setUserProfile("" + uriImage);

                return params;
            }

            String s;
        };

        RequestQueue requestQueue = General.getRequestQueue();

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    /**
     * Works like getStringImage, but the caller chooses the format and quality; JPEG at 80 gives a
     * shorter string than at 100 for the same bitmap. Exceptions are not caught here.
     */
    public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat compressFormat, int quality) {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        image.compress(compressFormat, quality, byteArrayOS);
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Request codes given to requestPermissions and matched in onRequestPermissionsResult; the
     * write code falls to the default branch there.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
    protected static final int REQUEST_Camera_PERMISSION = 105;
    private AlertDialog mAlertDialog;

    /**
     * When Android says a rationale should be shown, the permission is requested only after the
     * user taps OK in the dialog; Cancel has no listener and just closes the dialog. Otherwise the
     * permission is requested right away.
     */
    protected void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(PanelKarbari.this, permission)) {
            showAlertDialog(getString(R.string.permission_title_rationale), rationale,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(PanelKarbari.this,
                                    new String[]{permission}, requestCode);
                        }
                    }, getString(R.string.label_ok), null, getString(R.string.label_cancel));
        } else {
            try {
                ActivityCompat.requestPermissions(PanelKarbari.this, new String[]{permission}, requestCode);
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }

    /**
     * Builds and shows a two-button dialog and keeps it in mAlertDialog. A null listener makes its
     * button only close the dialog.
     */
    protected void showAlertDialog(String title, String message, DialogInterface.OnClickListener onPositiveButtonClickListener,
                                   String positiveText, DialogInterface.OnClickListener onNegativeButtonClickListener,
                                   String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeText, onNegativeButtonClickListener);
        mAlertDialog = builder.show();
    }

    /**
     * Opens a system chooser for any image type. If read storage access is missing on API 16 and
     * up, it shows a toast and asks for access instead of opening the picker. The picked result
     * comes back to onActivityResult under REQUEST_SELECT_PICTURE.
     */
    private void pickFromGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                ActivityCompat.checkSelfPermission(PanelKarbari.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            try {
                Toast.makeText(PanelKarbari.this, "لطفا مجوز دسترسی گالری را تایید کنید", Toast.LENGTH_SHORT).show();
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.permission_read_storage_rationale),
                        REQUEST_STORAGE_READ_ACCESS_PERMISSION);
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {
            try {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Limits the results to content that can be opened as a stream.
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                startActivityForResult(Intent.createChooser(intent, getString(R.string.string_lang262)), REQUEST_SELECT_PICTURE);
            } catch (Exception e) {
                Log.e(TAG, "pickFromGallery: " + e);
                e.printStackTrace();
            }

        }
    }

    /**
     * Array version: it uses the same row layout for the closed view and the drop-down and touches
     * no other fields.
     */
    public void renderSpinner(Spinner spinner, String[] data) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.row_item_spinner_add_to_card, data);
        adapter.setDropDownViewResource(R.layout.row_item_spinner_add_to_card);
        spinner.setAdapter(adapter);
    }

    private int cityPosition;

    /**
     * List version: besides setting the adapter, each call moves the city field's cursor to
     * cityPosition, selects the saved state position with animation, and replaces the city
     * listener. onCreate calls it three times, so these side effects run three times with the same
     * values.
     */
    public void renderSpinner(Spinner spinner, ArrayList<String> data) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.row_item_spinner_add_to_card, data);
        adapter.setDropDownViewResource(R.layout.row_item_spinner_add_to_card);
        spinner.setAdapter(adapter);
        // On an AutoCompleteTextView, setSelection places the text cursor; nothing in this class
        // assigns cityPosition, so it keeps the int default of 0.
        spinner_profile_city.setSelection(cityPosition);
        try {
            // getPositionState returns the position saved after a successful profile submit. The
            // try absorbs any exception from reading or applying it.
            spinner_profile_state.setSelection(session.getPositionState(), true);
        } catch (Exception e) {
            e.printStackTrace();

        }
        spinner_profile_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the clicked suggestion's position, not its text.
                cityValue = i + "";

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Clears the image first, then reloads the stored profile image with both Glide caches off.
     * Every load reads the source again, which matters because each crop is written to the same
     * cache file name.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            profile_image_profile.setImageResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Glide.with(PanelKarbari.this)
                    .load(session.getUserProfile())
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(PanelKarbari.profile_image_profile);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Neither handled case opens the picker; once access is granted, the next tap on the image
     * passes the check in pickFromGallery. The read case treats an empty result array as denied.
     * Other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case REQUEST_STORAGE_READ_ACCESS_PERMISSION:
                int grantResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
                break;
            case REQUEST_Camera_PERMISSION:
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /*Crop And Manage Image*/

    /**
     * In most cases you need only to set crop aspect ration and max size for resulting image.
     *
     * @param uCrop - ucrop builder instance
     * @return - ucrop builder instance
     */
    private UCrop basisConfig(@NonNull UCrop uCrop) {
        // Keeps the picked image's own aspect ratio and caps the output so neither side exceeds
        // 500 pixels. A 2000 by 1000 source comes out no larger than 500 by 250.
        return uCrop.useSourceImageAspectRatio().withMaxResultSize(500, 500);
    }

    /**
     * Sometimes you want to adjust more options, it's done via {@link com.yalantis.ucrop.UCrop.Options} class.
     *
     * @param uCrop - ucrop builder instance
     * @return - ucrop builder instance
     */
    private UCrop advancedConfig(@NonNull UCrop uCrop) {
        // Changes only the output format from the library defaults, to JPEG, matching the .jpg
        // file name.
        UCrop.Options options = new UCrop.Options();

        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        return uCrop.withOptions(options);
    }

    /**
     * Last profile image Uri parsed from the session by callServerLoad or uploadImage; the submit
     * button writes it back before sending.
     */
    private Uri uriImage;

    /**
     * Hands the picked image to UCrop, which writes OnlinerDemo.jpg in the app cache directory.
     * The result returns to onActivityResult under UCrop.REQUEST_CROP.
     */
    private void startCropActivity(@NonNull Uri uri) {
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;
        destinationFileName += ".jpg";

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));

        uCrop = basisConfig(uCrop);
        uCrop = advancedConfig(uCrop);
        uCrop.start(PanelKarbari.this);

    }

    /**
     * Opens ResultActivity through the application context with the cropped file's Uri; a missing
     * output Uri does nothing.
     */
    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            ResultActivity.startWithUri(getApplicationContext(), resultUri);
        }
    }

    private void handleCropError(@NonNull Intent result) {
        UCrop.getError(result);
    }

    /**
     * Routes results by request code. A picked image goes to cropping, a finished crop goes to
     * handleCropResult, code 12 also goes to cropping, and codes 3 and 13 only read the data. Any
     * exception, such as from a null data intent, is swallowed, so the screen stays as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /*For Get From Gallery*/
        try {

            if (resultCode == RESULT_OK) {
                if (requestCode == REQUEST_SELECT_PICTURE) {
                    final Uri selectedUri = data.getData();
                    if (selectedUri != null) {
                        startCropActivity(selectedUri);
                    }
                } else if (requestCode == UCrop.REQUEST_CROP) {
                    handleCropResult(data);
                } else if (requestCode == 3) {
                    data.getData();
                } else if (requestCode == 12) {
                    startCropActivity(data.getData());
                } else if (requestCode == 13) {
                    data.getData();
                }

            } else if (resultCode == UCrop.RESULT_ERROR) {
                // Crop errors arrive with UCrop's own result code rather than RESULT_OK.
                handleCropError(data);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Downloads the current user's profile on a background thread with a form-encoded POST. Back
     * on the main thread it fills the form, the wallet line and the avatar, or handles an error
     * status. The raw reply is kept in the result field, which onPostExecute reads instead of its
     * parameter.
     */
    public class getProfile extends AsyncTask {

        private String result;
        /**
         * The endpoint is read once, when the task object is created.
         */
        private String linkcon = General.HOST_ADDRESS;

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                // Each key and value is URL-encoded as UTF-8 and joined with = and &, giving a
                // body such as action=getProfile&osa_lang=...&userToken=...
                String data = URLEncoder.encode("action", "utf8") + "=" + URLEncoder.encode("getProfile", "utf8");
                data += "&" + URLEncoder.encode("osa_lang", "utf8") + "=" + URLEncoder.encode("" + General.setLocalLang(), "utf8");
                data += "&" + URLEncoder.encode("userToken", "utf8") + "=" + URLEncoder.encode("" + session.getUserToken(), "utf8");
                data += "&" + URLEncoder.encode("master_vendor_id", "utf8") + "=" + URLEncoder.encode("" + General.master_vendor_id, "utf8");
                data += "&" + URLEncoder.encode("client_type", "utf8") + "=" + URLEncoder.encode("android", "utf8");
                // The session city is sent as vendor_town only when vendor grouping is on and the
                // value contains neither none nor null. For example, a stored "null" is sent as an
                // empty string.
                String vendor_town = "" + session.getUserCity();
                if (vendor_town.contains("none") || vendor_town.contains("null") || General.vendor_grouping != true) {
                    vendor_town = "";
                }
                data += "&" + URLEncoder.encode("vendor_town", "utf8") + "=" + URLEncoder.encode("" + vendor_town, "utf8");

                URL url = new URL("" + linkcon);
                URLConnection conn = url.openConnection();
                // setDoOutput makes the connection send a request body, which turns the request
                // into a POST.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.setRequestProperty("User-agent", "Talebian");
                // Only the connect step is limited, to 12 seconds; no read timeout is set here.
                conn.setConnectTimeout(12000);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

                wr.write("" + data);
                wr.flush();
                wr.close();

                // The reply is decoded as ISO-8859-1 through an 8-character buffer. readLine drops
                // line breaks, so a multi-line reply is joined into one line.
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        conn.getInputStream(), "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while ((line = reader.readLine()) != null) {
                    // Append server response in string
                    sb.append(line);
                }
                reader.close();
                // Stored in the field for onPostExecute. On any exception the method returns null
                // and result is left as it was.
                result = "" + sb;
                return sb.toString();

            } catch (Exception e) {


                return null;
            }
        }


        /**
         * Handles four outcomes. An unparsable reply shows a no-answer toast. A false status whose
         * message has the checked word logs the user out, and any other false status shows the
         * server's message. A true status fills the screen.
         */
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // drop anything the server printed before the JSON body
            try {
                if (result != null) {
                    // For a reply like notice{"status":true,"data":{...}}, the split yields
                    // notice{ and true,"data":{...}}, and the prefix rebuilds
                    // {"status":true,"data":{...}}. Keys placed before status inside the object
                    // are dropped the same way. If the marker is absent, index 1 is out of range
                    // and the catch leaves result unchanged.
                    result = result.split("\"status\":", 2)[1];
                    result = "{\"status\":" + result;
                }
            } catch (Exception e) {
            }
            JSONObject jsnew;
            try {
                jsnew = new JSONObject(result);
                boolean status = jsnew.getBoolean("status");
                // On a false status, the message inside the error object decides what happens
                // next.
                if (!status) {
                    try {
                        JSONObject error = jsnew.getJSONObject("error");
                        String message = error.getString("message");
                        // A message containing this word triggers a logout. The stored token,
                        // image, name, phone and email are cleared, and the screen closes, opening
                        // the login screen first when force_login is set.
                        if (message.contains("توکن")) {
                            session.exiteProfile();
                            session.setUserToken("");
                            session.setUserProfile("");
                            session.setUserName("");
                            session.setUserPhone("");
                            session.setUserEmail("");
                            session.exiteProfile();
                            try {
                                General.GetDataFromServerAgain = true;
                                General.indexJson = "";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (General.force_login) {
                                Intent it = new Intent(PanelKarbari.this, ActivityLogin.class);
                                it.putExtra("ActivityName", "ascng");
                                startActivity(it);
                                onBackPressed();
                            } else {
                                onBackPressed();
                            }
                        } else {
                            // Any other error message is shown as the server sent it, after the
                            // loader is hidden.
                            progressbar_all_p.setVisibility(View.GONE);
                            Toast.makeText(PanelKarbari.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    return;
                }
            } catch (Exception e) {
                // Reached when result can't be parsed as JSON or has no boolean status.
                progressbar_all_p.setVisibility(View.GONE);
                Toast.makeText(PanelKarbari.this, General.context.getString(R.string.no_answer), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                progressbar_all_p.setVisibility(View.GONE);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    return;
                }
            }
            try {
                try {
                    // The form container is shown only after a true status.
                    all_p.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The profile values sit under data.userData. A missing key throws, and the outer
                // catch stops filling the rest, leaving the remaining fields as they were.
                JSONObject jsObject = jsnew.getJSONObject("data");
                jsObject = jsObject.getJSONObject("userData");
                // username fills the first field, the server's name fills the family field and
                // email fills the email field.
                String name = jsObject.getString("username");
                String last_name = jsObject.getString("name");
                String email = jsObject.getString("email");
                try {
                    // -1 marks "no balance": a missing key and a value that can't be read as an
                    // int both end as -1. That hides the wallet line and makes the wallet click do
                    // nothing.
                    if (jsObject.has("woo_ballance")) {
                        General.woo_ballance = jsObject.getInt("woo_ballance");
                    } else {
                        General.woo_ballance = -1;
                    }
                } catch (Exception e) {
                    General.woo_ballance = -1;
                    e.printStackTrace();
                }
                if (General.woo_ballance > -1) {
                    profile_wallet.setVisibility(View.VISIBLE);
                    // For a balance of 1500, the line shows the localized label, a colon, the
                    // number as formatted by setFormatNumberZ, and the currency text.
                    profile_wallet.setText(getString(R.string.string_lang011) +
                            "  :  " + General.setFormatNumberZ(General.woo_ballance + "") + "   " + General.currency);
                } else {
                    profile_wallet.setVisibility(View.GONE);
                }
                // The server's avatar replaces the stored profile image string. A later submit
                // without a new crop sends this value as is if it can't be opened locally.
                String image = jsObject.getString("OSA_avatar");
                session.setUserProfile("" + image);

                et_profile_name.setText(name);
                et_profile_family.setText(last_name);
                et_profile_email.setText(email);

                // Cleared before reloading, so the previous picture is not shown while Glide
                // fetches the new one.
                try {
                    profile_image_profile.setImageResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Glide.with(PanelKarbari.this)
                            .load(session.getUserProfile())
                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(PanelKarbari.profile_image_profile);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } catch (Exception e) {
            }
        }
    }
}
