/*
 * Lists downloaded files by name in a ListView. Tapping a row opens the file in a PDF viewer, and
 * the delete icon removes the file after a yes/no dialog. Both actions rebuild the file path from
 * the school name, read once in the constructor from the "School_information" preferences (falling
 * back to "0"), plus the row's file name. Rows are recycled through a ViewHolder kept as the view
 * tag. The click listeners are attached only when a row is first inflated and read the holder's
 * position, which getView updates on every bind, so a reused row acts on the item it currently
 * shows.
 */
package quatatra.com.easyschool.Adapter.Downloaded;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import quatatra.com.easyschool.R;

import java.io.File;
import java.util.ArrayList;

public class DownloadedFileAdapter extends BaseAdapter {
    /**
     * Holds the caller's list object itself, so the removal done on delete also changes the list
     * the caller passed in.
     */
    private ArrayList<DownloadedFileInfo> downloadfilelist;
    private Context context;
    /**
     * Folder name under /sdcard that both the open and delete actions put in front of "/Pdf
     * File/".
     */
    String SchoolName;
    public DownloadedFileAdapter(ArrayList<DownloadedFileInfo> downloadfilelist, Context context) {
        this.downloadfilelist = downloadfilelist;
        this.context = context;
        this.notifyDataSetChanged();
        SharedPreferences preferences = this.context.getSharedPreferences(
                "School_information", Context.MODE_PRIVATE);
        SchoolName = preferences.getString("SchoolName", "0");
    }

    @Override
    public int getCount() {
        return downloadfilelist.size();
    }

    @Override
    public Object getItem(int position) {

        return downloadfilelist.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.notifyDataSetChanged();
        ViewHolder viewHolder = null;
        // Listeners are created only in this branch, once per inflated row. Recycled rows keep the
        // listeners they were built with.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ly_item_downloadedfile, null);
            viewHolder = new ViewHolder();
            // A final copy is needed because viewHolder is reassigned and so cannot be captured by
            // the anonymous listeners. They read holder.position at click time instead of the
            // position from this call.
            final ViewHolder holder = viewHolder;

            viewHolder.Filename = (TextView) convertView
                    .findViewById(R.id.tv_downloadedfilename);
            viewHolder.DeleteFile = convertView.findViewById(R.id.img_delete);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String filename = downloadfilelist.get(holder.position).getFilename();
                    // The path comes from the stored school name and the row's file name. For
                    // example, school "ABC" and "notes.pdf" give /sdcard/ABC/Pdf File/notes.pdf.
                    File pdffile = new File("/sdcard/"+SchoolName+"/Pdf File/" + filename);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // FileProvider turns the file into a content URI under the given authority,
                    // which has to match a provider declared in the manifest. A file outside that
                    // provider's configured paths makes this call throw.
                    Uri uri = FileProvider.getUriForFile(context,
                            "quatatra.com.easyschool", pdffile);
                    intent.setDataAndType(uri, "application/pdf");
                    // The read grant lets the viewer app open the content URI without storage
                    // permission of its own.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                }
            });
            viewHolder.DeleteFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured when the icon is tapped, so the yes handler acts on
                    // the row shown when the dialog opened.
                    final int pos = holder.position;
                    AlertDialog.Builder builder=new AlertDialog.Builder(context);
                    builder.setMessage(context.getString(R.string.btn_deletemsg));
                    builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String filename = downloadfilelist.get(pos).getFilename();
                            File file = new File("/sdcard/"+SchoolName+"/Pdf File/" + filename);
                            // The entry is removed from the list below whatever delete returns.
                            file.delete();
                            downloadfilelist.remove(pos);
                            // The refresh makes the ListView rebind, so entries after pos move up
                            // one row and get new holder positions.
                            DownloadedFileAdapter.this.notifyDataSetChanged();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int id) {
                            di.dismiss();
                        }
                    });

                    AlertDialog alert1 = builder.create();
                    alert1.show();
                }
            });
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind, including reuse, so both listeners act on the item now shown in this
        // row.
        viewHolder.position = position;
        viewHolder.Filename.setText(downloadfilelist.get(position).getFilename());

        return convertView;
    }

    /**
     * Caches a row's views and its bound position, and is stored as the row's tag.
     */
    public static class ViewHolder {
        public TextView Filename;
        public ImageView  DeleteFile;
        public int position;
    }
}
