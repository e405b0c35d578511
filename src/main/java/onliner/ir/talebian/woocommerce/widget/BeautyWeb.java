/*
 * Shows a web page in a WebView inside the app. onCreate reads the URL_NAME extra, sets
 * JavaScript, zoom and wide-viewport options, then loads the page. The inner client keeps followed
 * links in the same view and toggles the progres_web layout. A URL of eight characters or fewer
 * closes the activity at once.
 */
package onliner.ir.talebian.woocommerce.widget;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import onliner.ir.talebian.woocommerce.R;

public class BeautyWeb extends AppCompatActivity {
    private WebView mWebView;
    private LinearLayout progres_web;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty_web);


        mWebView = (WebView) findViewById(R.id.web_view);
        progres_web = findViewById(R.id.progres_web);


        String url = "";
        try{
            // Concatenating with an empty string turns a missing extra into the text "null", four
            // characters long, which the length test below rejects.
            url = "" + getIntent().getStringExtra("URL_NAME");
        }catch (Exception ignored){}

        if (url != null && url.length() > 8) {


            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setDisplayZoomControls(true);
            // Scale 1 together with overview mode and a wide viewport opens the page zoomed out to
            // fit its width.
            mWebView.setInitialScale(1);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setUseWideViewPort(true);


            mWebView.setWebViewClient(new mWebViewClient());
            mWebView.setWebChromeClient(new WebChromeClient());


            mWebView.loadUrl(url);


        } else {

            finish();
        }

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }


    private class mWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Loading here and returning true keeps every followed link inside this WebView rather
            // than handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            progres_web.setVisibility(View.VISIBLE);


        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {

            super.onPageCommitVisible(view, url);

            // The progress layout is hidden once the new page's content is first drawn, not when
            // loading finishes.
            progres_web.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }
    }
}
