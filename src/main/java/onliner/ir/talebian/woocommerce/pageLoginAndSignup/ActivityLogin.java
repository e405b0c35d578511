/*
 * Logs a user in with username and password and hands them back to the main screen. When
 * General.registerType is "mobile", onCreate switches the username field to a phone hint and
 * keypad. login checks both fields and posts the "login" action through General. On success it
 * saves the token and profile in the Session, raises General.GetDataFromServerAgain and brings
 * MainActivity forward, which then fetches the index again on resume.
 */
package onliner.ir.talebian.woocommerce.pageLoginAndSignup;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;

import java.util.Map;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.MainActivity;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

import org.json.JSONObject;

public class ActivityLogin extends AppCompatActivity {

    private EditText et_login_username;
    private EditText et_login_pass;
    private TextView tv_login_error;
    private ProgressBar progress_login;
    private Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        session = new Session(General.context);
        General.setToolbar(this, findViewById(R.id.toolbar), getString(R.string.lay_login));

        et_login_username = findViewById(R.id.et_login_username);
        et_login_pass = findViewById(R.id.et_login_pass);
        tv_login_error = findViewById(R.id.tv_login_error);
        progress_login = findViewById(R.id.progress_login);
        if (General.registerType.equals("mobile")) {
            et_login_username.setHint(R.string.user_hint_mobile);
            et_login_username.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    private void login() {
        String username = et_login_username.getText().toString().trim();
        String password = et_login_pass.getText().toString();
        // Both fields are checked before returning, so an empty username and password are flagged
        // together. The username is trimmed but the password is not, so spaces in it count.
        if (username.length() < 1) {
            et_login_username.setError(getString(R.string.string_lang008));
        }
        if (password.length() < 1) {
            et_login_pass.setError(getString(R.string.string_lang008));
        }
        if (username.length() < 1 || password.length() < 1) {
            return;
        }
        Map<String, String> prms = General.requestParams("login");
        prms.put("username", username);
        prms.put("password", password);
        // Clears the error from any earlier attempt before the new one starts.
        tv_login_error.setText("");
        progress_login.setVisibility(View.VISIBLE);
        General.post(prms, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                // The spinner hides on every answer, including the "" that General.post gives on
                // failure. Parsing "" throws, so the user sees no_answer.
                progress_login.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (!jsonObject.getBoolean("status")) {
                        // When status is false, the server's text arrives in error.message.
                        tv_login_error.setText(jsonObject.getJSONObject("error").getString("message"));
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Fields are saved one at a time. If a later key such as email is missing, the
                    // token already saved stays while no_answer is shown.
                    session.setUserToken(data.getString("token"));
                    session.setUserEmail(data.getString("email"));
                    session.setUserName(data.getString("name"));
                    session.setUserProfile(data.getString("avatar"));
                    General.GetDataFromServerAgain = true;
                    General.activityVerifyLogin = ActivityLogin.this;
                    Intent it = new Intent(ActivityLogin.this, MainActivity.class);
                    // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking
                    // a new one. This screen is not finished here.
                    it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_login_error.setText(R.string.no_answer);
                }
            }
        });
    }
}
