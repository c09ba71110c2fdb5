/*
 * Shows a web page full-screen inside a WebView. A blocking progress dialog stays up while each
 * page loads. Load errors appear as a short toast.
 */
package com.meltatix.peaceofmind;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class AboutAppActivity extends AppCompatActivity {

    WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the framework refuses window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about_app);

        // Shown at once, before any load starts. It is final so the client callbacks below can
        // show and dismiss it again for every page.
        final ProgressDialog pd = ProgressDialog.show(AboutAppActivity.this,"","Just a minute, Loading the requirements...", true);

        mWebview  = findViewById(R.id.webview1);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setBuiltInZoomControls(true);
        // Setting a client keeps link navigation inside this WebView, so onPageStarted re-shows
        // the dialog for each page visited.
        mWebview.setWebViewClient(new WebViewClient()
        {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                Toast.makeText(getApplicationContext(), description, Toast.LENGTH_SHORT).show();
            }
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                pd.show();
            }

            public void onPageFinished(WebView view, String url)
            {
                pd.dismiss();
                mWebview.getUrl();
            }
        });
        mWebview.loadUrl("http://www.vendorsite.example/services.html");
    }

    /**
     * Finishing returns the user to whatever screen sits beneath this one.
     */
    public void onClickBackButton(View v)
    {
        finish();
    }

}
