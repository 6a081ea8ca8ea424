/*
 * Lists downloadable PDF files by name and offers two actions on each row: tapping the row opens
 * the file's source in Activity_pdfview, and tapping the download icon saves it through the system
 * DownloadManager. The school name read from the School_information preferences at construction
 * names the folder /sdcard/<school>/Pdf File/, used both to check whether the file already exists
 * and as the download target. Both actions first check connectivity with CheckNetwork and show a
 * toast when offline. Downloading also needs write-storage permission, which getView requests when
 * it is missing. MyAsyncTask is a second download path that streams the file held in currentFile
 * itself.
 */
package quatatra.com.easyschool.Adapter.Download;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.Webview.Activity_pdfview;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Adapter_downloadfile extends ArrayAdapter<DownloadfileInfo> {

    DownloadfileInfo currentFile;
    ImageView mdownload;
    /**
     * Falls back to "0" when no name is stored, so the folder then becomes /sdcard/0/Pdf File/.
     */
    String SchoolName;
    Context context;

    /**
     * Request code passed to requestPermissions, and the code the Activity receives back in its
     * permission result callback.
     */
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;


    public Adapter_downloadfile(@NonNull Context context, ArrayList<DownloadfileInfo> files) {
        // Resource id 0 is passed because getView inflates its own row layout.
        super(context, 0, files);
        SharedPreferences prefs1 = context.getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SchoolName = prefs1.getString("SchoolName", "0");
        this.context=context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // currentFile and mdownload are overwritten on every bind. MyAsyncTask reads both, so it
        // works on the most recently bound row.
        currentFile = getItem(position);
        TextView mfilename;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.ly_item_downloadfile, parent, false);
        }

        mfilename = convertView.findViewById(R.id.tv_downloadfilename);
        mdownload = convertView.findViewById(R.id.img_download);

        mfilename.setText(currentFile.getFilename());

        // Checked on every bind, so until permission is granted each row drawn can raise a new
        // request. The cast needs an Activity context.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
        }

        // Reads the item through getItem with the captured position rather than currentFile.
        // FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an Activity.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadfileInfo item = getItem(position);
                if (CheckNetwork.isConnected(getContext())) {
                    Intent in = new Intent(getContext(), Activity_pdfview.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.putExtra("didi", item.getFilesource());
                    in.putExtra("didi1", item.getFilename());
                    getContext().startActivity(in);
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.btn_nointernetmsg), Toast.LENGTH_SHORT).show();
                }

            }
        });

        mdownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadfileInfo item = getItem(position);
                if (CheckNetwork.isConnected(getContext())) {

                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(getContext(), getContext().getString(R.string.btn_nopermissionmsg), Toast.LENGTH_SHORT).show();
                    } else {

                        // Same path that file_download targets: with SchoolName "Green" and
                        // filename "Report" it is /sdcard/Green/Pdf File/Report.pdf. If that file
                        // exists, only a toast is shown.
                        File f1 = new File("/sdcard/" + SchoolName + "/Pdf File/" + item.getFilename() + ".pdf");
                        if (f1.exists()) {
                            Toast.makeText(getContext(), getContext().getString(R.string.btn_filedone), Toast.LENGTH_SHORT).show();
                        } else {
                            file_download(item.getFilename(), item.getFilesource());
                        }
                    }
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.btn_nointernetmsg), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return convertView;
    }


    public void file_download(String title, String source) {

        // The folder is created first. The isInsideDir check that follows rejects names that
        // resolve outside it, such as "../x", and returns without enqueuing anything or telling
        // the user.
        File mypath = new File("/sdcard/" + SchoolName + "/Pdf File/");
        if (!mypath.exists()) {
            mypath.mkdirs();
        }
        if (!isInsideDir(mypath, new File(mypath, title + ".pdf"))) {
            return;
        }

        DownloadManager mManager;
        mManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // String.valueOf turns a null source into the text "null" instead of throwing here.
        Uri downloadUri = Uri.parse(String.valueOf(source));
        DownloadManager.Request mRequest = new DownloadManager.Request(downloadUri);
        mRequest.setTitle("Easy School App");
        mRequest.setDescription("Downloading");//Description
        // Uses the same SchoolName/Pdf File subfolder and title.pdf name as the existence check.
        mRequest.setDestinationInExternalPublicDir(SchoolName + "/Pdf File", title + ".pdf");
        mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);//Visibility Download Prorgess
        mManager.enqueue(mRequest);
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator keeps a sibling such as "Pdf File2" from passing a plain
            // prefix test. Canonical paths resolve ".." and links before the comparison.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, so the caller refuses it.
            return false;
        }
    }

    /**
     * Ignores null and only prints close failures, so the finally block below can close every
     * resource even if one close throws.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Streams currentFile into the same folder on a background thread, with the icon
     * disabled meanwhile.
     */
    class MyAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Set on the background thread and read in onPostExecute on the UI thread; AsyncTask makes
         * the write visible there.
         */
        boolean failed;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the icon is disabled before any
            // network work starts.
            mdownload.setEnabled(false);
            Toast.makeText(getContext(), getContext().getString(R.string.btn_downloadstarted), Toast.LENGTH_SHORT).show();
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... params) {

            HttpURLConnection c = null;
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                URL url = new URL(currentFile.getFilesource());//Create Download URl
                c = (HttpURLConnection) url.openConnection();//Open Url Connection
                c.setRequestMethod("GET");//Set Request Method to "GET" since we are grtting data
                c.setDoOutput(false);
                c.connect();//connect to URL

                File dir = new File("/sdcard/" + SchoolName + "/Pdf File/");
                dir.mkdirs();
                File file = new File(dir, currentFile.getFilename() + ".pdf");
                // The same containment check as file_download. Throwing here lands in the catch,
                // which marks the task as failed.
                if (!isInsideDir(dir, file)) {
                    throw new IOException("Invalid file name: " + currentFile.getFilename());
                }
                fos = new FileOutputStream(file);

                is = c.getInputStream();//Get InputStream for connection
                byte[] buffer = new byte[1024];
                int len1 = 0;//init length
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                // read returns -1 at the end of the stream, which ends the loop. A 2500-byte file
                // is written as chunks of 1024, 1024 and 452 bytes.
                while ((len1 = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len1);//Write new file
                }
                // The finally block still runs after this return, closing both streams and
                // disconnecting.
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            } finally {
                closeQuietly(is);
                closeQuietly(fos);
                if (c != null) {
                    c.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs even after a failed download, because doInBackground catches exceptions; the
            // finish message shows only when the copy completed.
            mdownload.setEnabled(true);
            if (!failed) {
                Toast.makeText(getContext(), getContext().getString(R.string.btn_downloadfinish), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
