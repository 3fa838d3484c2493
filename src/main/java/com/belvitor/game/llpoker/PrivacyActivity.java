/*
 * Shows one of the app's bundled HTML documents in a WebView, with a floating back button that
 * closes the screen. The Intent's int extra "type" picks the page: 1 or a missing extra gives
 * privacy.html, 2 gives agreement.html and 3 gives report.html.
 */
package com.belvitor.game.llpoker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.xzuson.game.libextensions.R.layout.activity_privacy_html);

        Intent intent = getIntent();
        // Defaults to 1, so an Intent without the extra shows the privacy page.
        int type = intent.getIntExtra("type", 1);

        ProgressDialog progressDialog = new ProgressDialog(getApplicationContext());
        progressDialog.setMessage("加载中...");
        progressDialog.setCancelable(false);
        final WebView webView = findViewById(com.xzuson.game.libextensions.R.id.web_view);
        webView.requestFocus();
        webView.getSettings().setLightTouchEnabled(true);
        // JavaScript is enabled so scripts inside the bundled pages can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.setSoundEffectsEnabled(true);

        String url = "";
        // Types outside 1 to 3 match no branch and keep the initial url.
        if (type == 1) {
            url = "file:///android_asset/privacy.html";
        } else if (type == 2) {
            url = "file:///android_asset/agreement.html";
        } else if (type == 3) {
            url = "file:///android_asset/report.html";
        }

        webView.loadUrl(url);
        // Progress updates are received but ignored here.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });

        FloatingActionButton backFab = findViewById(com.xzuson.game.libextensions.R.id.btn_back);
        backFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to whatever screen started this one.
                finish();
            }
        });
    }
}
