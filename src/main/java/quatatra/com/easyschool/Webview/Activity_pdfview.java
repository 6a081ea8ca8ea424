package quatatra.com.easyschool.Webview;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.R;

/**
 * Shows a school file online: extra "didi" is the file's URL, "didi1" its name (the toolbar
 * title). The file is opened through the Google Docs viewer, as the report card viewer does, so
 * PDFs show inside the WebView.
 */
public class Activity_pdfview extends AppCompatActivity {
    WebView webView;
    ProgressBar progressbar;
    String weburl;
    String webname;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        Bundle extras = getIntent().getExtras();
        weburl = extras != null ? extras.getString("didi", "") : "";
        webname = extras != null ? extras.getString("didi1", "") : "";
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(webname);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressbar = findViewById(R.id.progressbar);
        progressbar.setVisibility(View.VISIBLE);
        webView = findViewById(R.id.webview);
        // The viewer page needs JavaScript to render the document. The file URL is encoded so
        // that its own query survives as one parameter of the viewer's URL.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressbar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(weburl));
    }
}
