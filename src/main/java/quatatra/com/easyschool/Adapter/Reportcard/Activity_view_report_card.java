/*
 * Displays a report card inside a WebView through Google Drive's embedded viewer and offers
 * buttons to download the file or open it in a browser. The file URL and its name come from the
 * intent extras didi and didi1, which Adapter_Report_Card supplies. Storage write permission is
 * requested on start with request code 1. Both buttons check the network first, and the download
 * button also rechecks the permission before handing the file to DownloadManager.
 */
package quatatra.com.easyschool.Adapter.Reportcard;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

public class Activity_view_report_card extends AppCompatActivity {
    Bundle extras;
    String SchoolName = "";
    ProgressBar progressbar;
    WebView webView;
    String weburl;
    String webname;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        // Falls back to "0" when the School_information preferences hold no SchoolName.
        this.SchoolName = this.getSharedPreferences("School_information", MODE_PRIVATE).getString("SchoolName", "0");
        // The download button checks again on each click, so a denial here only shows a message at
        // that point.
        if (ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        }
        this.findViewById(R.id.btn_download).setVisibility(View.VISIBLE);
        this.findViewById(R.id.btn_browser).setVisibility(View.VISIBLE);
        // getExtras returns null for an intent without extras, and the getString calls below would
        // then throw, so this screen must be started with extras.
        this.extras = this.getIntent().getExtras();
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        toolbar.setTitle("Report Card");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View it) {
                Activity_view_report_card.this.finish();
            }
        });
        this.weburl = this.extras.getString("didi");
        this.webname = extras.getString("didi1");
        Log.i("Fdfdf", webname);
        this.webView = this.findViewById(R.id.webview);
        this.webView.invalidate();
        this.progressbar = this.findViewById(R.id.progressbar);
        // The bar stays shown until onPageFinished hides it.
        this.progressbar.setVisibility(View.VISIBLE);
        this.webView.getSettings().setJavaScriptEnabled(true);
        // The file URL is passed as the url query parameter of the viewer page, which renders the
        // PDF inside the WebView.
        this.webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + this.weburl);
        this.webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                Activity_view_report_card.this.progressbar.setVisibility(View.GONE);
            }
        });
      // With network and permission, a tap saves the file under the display name plus .pdf, so a
      // name Term 1 becomes Term 1.pdf. With no network or no permission, only a short toast
      // appears.
      this.findViewById(R.id.btn_download).setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View it) {
                if (CheckNetwork.isConnected(Activity_view_report_card.this)) {
                    if (ActivityCompat.checkSelfPermission(Activity_view_report_card.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(Activity_view_report_card.this, (Activity_view_report_card.this).getString(R.string.btn_nopermissionmsg), Toast.LENGTH_SHORT).show();
                    } else {
                        Activity_view_report_card.this.file_download(Activity_view_report_card.this.webname + ".pdf", Activity_view_report_card.this.weburl);

                    }

                } else {
                    Toast.makeText(Activity_view_report_card.this, (Activity_view_report_card.this).getString(R.string.btn_nointernetmsg), Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.findViewById(R.id.btn_browser).setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View it) {
                if (CheckNetwork.isConnected(Activity_view_report_card.this)) {
                    // Opens the raw file URL rather than the viewer address, leaving the choice of
                    // app to the system.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(weburl));
                    startActivity(browserIntent);
                } else {
                    Toast.makeText(Activity_view_report_card.this, (Activity_view_report_card.this).getString(R.string.btn_nointernetmsg), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Queues the download with the system DownloadManager, which fetches it in the background and
     * leaves a notification after it completes. The file goes to the public Downloads folder under
     * filename, while the notification title uses the webname field.
     * setVisibleInDownloadsUi(false) keeps it out of the Downloads app list. No permission or
     * network check happens here; the button handler does both first.
     */
    public void file_download(String filename, String url) {
        DownloadManager downloadmanager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(webname);
        request.setDescription("Downloading");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(false);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        downloadmanager.enqueue(request);

    }

}
