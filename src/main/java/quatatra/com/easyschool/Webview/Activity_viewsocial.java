package quatatra.com.easyschool.Webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.R;

/**
 * Shows a web page inside the app: the school's social media page or website (Fragment_contact)
 * or the vendor's website (Activity_aboutus). The address comes from the "uri" extra. The school
 * links are stored as "-" when the server sent none and read as "0" when never stored; such a
 * value, or an empty one, shows a toast and closes the screen. An address without a scheme gets
 * "http://" in front. Back goes back in the page history first.
 */
public class Activity_viewsocial extends AppCompatActivity {
    WebView mwebview;
    ProgressBar mprogress;
    String uri;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_viewsocial);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        uri = getIntent().getStringExtra("uri");
        uri = uri == null ? "" : uri.trim();
        if (uri.isEmpty() || uri.equals("-") || uri.equals("0")) {
            Toast.makeText(this, getString(R.string.home_nolink), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (!uri.contains("://")) {
            uri = "http://" + uri;
        }
        toolbar.setTitle(uri);

        mprogress = findViewById(R.id.progressBar);
        mwebview = findViewById(R.id.webview);
        mwebview.getSettings().setJavaScriptEnabled(true);
        mwebview.getSettings().setDomStorageEnabled(true);
        // Links open inside this screen rather than in an outside browser.
        mwebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mprogress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mprogress.setVisibility(View.GONE);
            }
        });
        mwebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mprogress.setProgress(newProgress);
            }
        });
        mwebview.loadUrl(uri);
    }

    @Override
    public void onBackPressed() {
        if (mwebview != null && mwebview.canGoBack()) {
            mwebview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
