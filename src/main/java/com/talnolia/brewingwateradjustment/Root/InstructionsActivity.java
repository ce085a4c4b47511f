/*
 * Shows a web page or bundled HTML file in a WebView, using the url and title extras from the
 * starting intent. A non-cancelable progress dialog covers the screen while each page loads and
 * closes when the page finishes. Any options item, including the toolbar's up arrow, finishes the
 * activity.
 */
package com.talnolia.brewingwateradjustment.Root;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnolia.brewingwateradjustment.R;

public class InstructionsActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);



        // Not cancelable, so the user waits until onPageFinished dismisses it.
        progressDialog = new ProgressDialog(InstructionsActivity.this,R.style.CustomDialogTheme);

        progressDialog.setCancelable(false);
        progressDialog.show();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        WebView webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);

        // Expects the intent to carry extras; a missing key yields an empty string.
        String instructionsUrl = getIntent().getExtras().getString("url","");
        setTitle(getIntent().getExtras().getString("title",""));

        webView.setWebViewClient(new WebViewClient()
        {
            // Shows the dialog again for each link followed; returning the default lets the
            // WebView load the link itself instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading (WebView view, String url){
                progressDialog.show();
                Log.e("URL",url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url){
                progressDialog.dismiss();
            }

        });
        Log.e("URL",instructionsUrl);
        webView.loadUrl(instructionsUrl);
    }


    @Override
    protected void onDestroy() {
        // Dismisses the dialog so it does not outlive the activity's window when the activity is
        // closed mid-load.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        this.finish();
        return super.onOptionsItemSelected(item);
    }
}
