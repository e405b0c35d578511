/*
 * Drives sign-in, the profile page, the wallet, sign-out and the last-viewed list against the shop
 * server. It checks the screens, what `Session` holds and, through `server.user`, the server's own
 * user record. Most tests sign in with `login`, which taps the profile image on `MainActivity` and
 * fills `ActivityLogin`. `profile` then taps the same image again and expects `PanelKarbari` to
 * open. The server is shared by every test, so profile changes made here stay in its records.
 */
package onliner.ir.talebian.woocommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import onliner.ir.talebian.woocommerce.fragmentindex.activities.ActivityLastView;
import onliner.ir.talebian.woocommerce.fragmentindex.activities.PanelKarbari;
import onliner.ir.talebian.woocommerce.pageAddToCard.cropImage.ResultActivity;
import onliner.ir.talebian.woocommerce.pageLoginAndSignup.ActivityLogin;
import onliner.ir.talebian.woocommerce.pageSingle.ImmersiveDetailActivity;
import onliner.ir.talebian.woocommerce.widget.ActivityCredit;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserTest extends ShopTest {

    private final Session session = new Session(RuntimeEnvironment.getApplication());

    private static ActivityLogin login(MainActivity main, String username, String password) {
        // With no token stored, this tap is expected to open the login page.
        main.findViewById(R.id.profile_image_profile).performClick();
        ActivityLogin login = next(main, ActivityLogin.class);
        ((EditText) login.findViewById(R.id.et_login_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_login_pass)).setText(password);
        // After the tap it waits until `progress_login` is no longer visible, taken as the answer
        // having arrived. It returns the page whether or not sign-in worked, so the failure tests
        // use it too.
        login.findViewById(R.id.btn_login).performClick();
        View progress = login.findViewById(R.id.progress_login);
        idleUntil(() -> progress.getVisibility() != View.VISIBLE);
        return login;
    }

    // signs in through the login page, then opens the profile with the second tap
    private static PanelKarbari profile(MainActivity main, String username) {
        // Passwords here are the username plus "1234", so "sara" signs in with "sara1234".
        login(main, username, username + "1234");
        main.findViewById(R.id.profile_image_profile).performClick();
        PanelKarbari panel = next(main, PanelKarbari.class);
        // `all_p` becoming visible marks the profile data as filled in.
        idleUntil(() -> panel.findViewById(R.id.all_p).getVisibility() == View.VISIBLE);
        return panel;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signInKeepsTheUserAndTheReloadedHomeClosesThePage() {
        // The controller is kept so that `MainActivity` can be paused and resumed after sign-in.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // It waits for the first home answer, so that emptying `indexJson` later shows whether a
        // reload happened.
        idleUntil(() -> General.indexJson.length() > 0);
        // The "mobile" register type is what selects the `user_hint_mobile` hint checked below.
        General.registerType = "mobile";
        ActivityLogin login = login(controller.get(), "09121234567", "ali1234");
        assertEquals(login.getString(R.string.user_hint_mobile), ((EditText) login.findViewById(R.id.et_login_username)).getHint().toString());
        assertTrue(session.getUserToken().length() > 10);
        assertEquals("ali@example.com", session.getUserEmail());
        // The profile picture address points at this test server.
        assertTrue(session.getUserProfile().startsWith(server.url()));
        // Sign-in sets this flag, telling the main page to fetch its data again.
        assertTrue(General.GetDataFromServerAgain);
        General.indexJson = "";
        // Resuming `MainActivity` with the flag set reloads the home data, which refills
        // `indexJson`; the test also waits for the login page to finish.
        controller.pause().resume();
        idleUntil(login::isFinishing);
        assertTrue(login.isFinishing());
        assertTrue(General.indexJson.length() > 0);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        ActivityLogin login = login(startMain(), "ali", "wrong");
        assertEquals("نام کاربری یا رمز عبور اشتباه است", text(login, R.id.tv_login_error));
        // An empty token means nothing was stored for a failed sign-in.
        assertEquals("", session.getUserToken());
        assertNull(General.activityVerifyLogin);
    }

    @Test
    public void anEmptyFieldIsMarked() {
        ActivityLogin login = login(startMain(), "ali", "");
        // Only the empty field gets an error; the filled username stays unmarked.
        assertNull(((EditText) login.findViewById(R.id.et_login_username)).getError());
        assertEquals(login.getString(R.string.string_lang008), ((EditText) login.findViewById(R.id.et_login_pass)).getError().toString());
        assertEquals("", session.getUserToken());
    }

    @Test
    public void theProfileShowsTheServersDataAndTheWallet() {
        PanelKarbari panel = profile(startMain(), "ali");
        // `et_profile_name` shows the username, while `et_profile_family` shows the server's
        // "name" field.
        assertEquals("ali", text(panel, R.id.et_profile_name));
        assertEquals(server.user("ali").optString("name"), text(panel, R.id.et_profile_family));
        assertEquals("ali@example.com", text(panel, R.id.et_profile_email));
        // The balance of 250000 is shown through `setFormatNumberZ`, so the test formats it the
        // same way.
        assertTrue(text(panel, R.id.profile_wallet).contains(General.setFormatNumberZ("250000")));
    }

    @Test
    public void theWalletPageShowsTheBalance() {
        PanelKarbari panel = profile(startMain(), "ali");
        panel.findViewById(R.id.profile_wallet).performClick();
        ActivityCredit credit = next(panel, ActivityCredit.class);
        // The wallet page shows the same formatted number, followed by a space and the currency
        // word.
        assertEquals(General.setFormatNumberZ("250000") + " تومان", text(credit, R.id.tv_credit_fund));
    }

    @Test
    public void aSubmitChangesTheServersUser() {
        PanelKarbari panel = profile(startMain(), "sara");
        // For sara the wallet row is hidden.
        assertEquals(View.GONE, panel.findViewById(R.id.profile_wallet).getVisibility());
        ((TextView) panel.findViewById(R.id.et_profile_family)).setText("سارا احمدی");
        ((TextView) panel.findViewById(R.id.et_profile_email)).setText("sara.ahmadi@example.com");
        panel.findViewById(R.id.submit_profile_info).performClick();
        // The toast comes after the server answers on another thread, so the test waits for it.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(panel.getString(R.string.string_lang326), ShadowToast.getTextOfLatestToast());
        // The server record is read directly, proving the submit reached the server and not only
        // the screen.
        assertEquals("سارا احمدی", server.user("sara").optString("name"));
        assertEquals("sara.ahmadi@example.com", server.user("sara").optString("email"));
    }

    @Test
    public void withTheServerDownTheProfileStopsItsSpinnerAndSaysSo() {
        MainActivity main = startMain();
        // The token is set directly so that the tap opens the panel without going through sign-in.
        session.setUserToken("a-token-kept-from-before");
        // This runs after `startMain`, so the home page has already loaded from the live server
        // and only the panel's request fails.
        pointAtAStoppedServer();
        main.findViewById(R.id.profile_image_profile).performClick();
        PanelKarbari panel = next(main, PanelKarbari.class);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(panel.getString(R.string.no_answer), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, panel.findViewById(R.id.progressbar_all_p).getVisibility());
        // Unlike an expired token, a failed connection leaves the panel open.
        assertFalse(panel.isFinishing());
    }

    @Test
    public void anExpiredTokenSignsOut() {
        MainActivity main = startMain();
        // The server does not know this token, so the panel is expected to close, clear the token
        // and ask for a reload.
        session.setUserToken("expired-token");
        main.findViewById(R.id.profile_image_profile).performClick();
        PanelKarbari panel = next(main, PanelKarbari.class);
        idleUntil(panel::isFinishing);
        assertTrue(panel.isFinishing());
        assertEquals("", session.getUserToken());
        assertTrue(General.GetDataFromServerAgain);
    }

    @Test
    public void aCroppedPictureReachesSessionAndTheNextSubmit() throws Exception {
        PanelKarbari panel = profile(startMain(), "sara");
        File picked = new File(panel.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // The source picture is 1000×600; the saved crop is checked at 500×300 below, half on
            // each side.
            Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The storage permission is granted before the tap, which on the panel starts a picker
        // instead of the login page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        panel.findViewById(R.id.profile_image_profile).performClick();
        Intent chooser = shadowOf(panel).getNextStartedActivity();
        // The picked file is fed back as the picker's result, as the system would do.
        shadowOf(panel).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent cropIntent = shadowOf(panel).getNextStartedActivity();
        // `UCropActivity` runs for real on the app's crop intent, and its result is fed back to
        // the panel.
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get();
        shadowOf(panel).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        ResultActivity result = next(panel, ResultActivity.class);
        Uri cropped = UCrop.getOutput(shadowOf(crop).getResultIntent());
        // `Session` keeps the cropped file's URI as the profile picture.
        assertEquals(cropped.toString(), session.getUserProfile());
        ImageView shown = result.findViewById(R.id.result_image);
        // The image is loaded after the activity starts, so the test waits for a drawable.
        idleUntil(() -> shown.getDrawable() != null);
        assertNotNull(shown.getDrawable());
        Bitmap saved = BitmapFactory.decodeFile(cropped.getPath());
        assertEquals(500, saved.getWidth());
        assertEquals(300, saved.getHeight());

        panel.findViewById(R.id.submit_profile_info).performClick();
        // The avatar arrives as Base64 text. Waiting for more than 100 characters skips any short
        // value stored earlier, and the decoded width of 500 shows that the crop was uploaded, not
        // the 1000-wide source.
        idleUntil(() -> server.user("sara").optString("avatar").length() > 100);
        byte[] avatar = Base64.decode(server.user("sara").optString("avatar"), Base64.DEFAULT);
        assertEquals(500, BitmapFactory.decodeByteArray(avatar, 0, avatar.length).getWidth());
    }

    @Test
    public void signOutClearsTheToken() {
        PanelKarbari panel = profile(startMain(), "ali");
        panel.findViewById(R.id.floatingActionButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's context wraps the panel, so the dialog belongs to this page.
        assertSame(panel, ((ContextWrapper) dialog.getContext()).getBaseContext());
        // "No" closes the dialog and keeps the token.
        dialog.findViewById(R.id.no_btn).performClick();
        assertTrue(session.getUserToken().length() > 10);
        panel.findViewById(R.id.floatingActionButton).performClick();
        // "Yes" clears the token, sets the reload flag and finishes the panel.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
        assertEquals("", session.getUserToken());
        assertTrue(General.GetDataFromServerAgain);
        assertTrue(panel.isFinishing());
    }

    @Test
    public void theLastViewedPageListsTheProductsViewed() {
        MainActivity main = startMain();
        // The test signs in without opening the panel, so the last-viewed button is tapped from
        // the main page.
        login(main, "ali", "ali1234");
        main.findViewById(R.id.main_last_view).performClick();
        ActivityLastView empty = next(main, ActivityLastView.class);
        // Before any product is viewed, the empty-list message is shown.
        idleUntil(() -> empty.findViewById(R.id.tv_empty_list_category_2).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty_list_category_2).getVisibility());

        // one after the other, so the server records 107 as the last viewed
        int[] viewed = {0};
        for (String id : new String[]{"102", "107"}) {
            Map<String, String> prms = General.requestParams("getProduct");
            prms.put("id", id);
            General.post(prms, answer -> viewed[0]++);
            // Each request is waited for before the next is sent: the count must reach 1 after
            // "102" and 2 after "107".
            idleUntil(() -> viewed[0] == (id.equals("102") ? 1 : 2));
        }
        main.findViewById(R.id.main_last_view).performClick();
        ActivityLastView last = next(main, ActivityLastView.class);
        RecyclerView list = last.findViewById(R.id.recycler_view);
        idleUntil(() -> list.getChildCount() == 2);
        // Row 0 is the out-of-stock product and row 1 the sale product, 102, which the tap below
        // opens.
        View noStock = list.getChildAt(0), sale = list.getChildAt(1);
        assertEquals(View.VISIBLE, noStock.findViewById(R.id.tv_no_stock).getVisibility());
        // The sale price is shown with the currency word, and the regular price is shown struck
        // through.
        assertTrue(texts(sale).contains(General.setFormatNumber("9900000") + " تومان"));
        TextView regular = sale.findViewById(R.id.product_discount_price);
        assertEquals(General.setFormatNumber("11200000") + " تومان", regular.getText().toString());
        assertTrue((regular.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.GONE, last.findViewById(R.id.tv_empty_list_category_2).getVisibility());
        // Tapping a row opens `ImmersiveDetailActivity` with the product id as the "id" extra.
        sale.findViewById(R.id.layout_content).performClick();
        Intent product = shadowOf(last).getNextStartedActivity();
        assertEquals(ImmersiveDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("102", product.getStringExtra("id"));
    }
}
