/*
 * Lists videos and opens each one's link through an ACTION_VIEW intent. Each bind reads the row's
 * name and source once. hasLink then decides both whether the link text is shown and, at tap time,
 * whether to open the link or show a toast. The click listener captures the source of its own
 * bind, so a recycled row always opens the video it currently shows.
 */
package quatatra.com.easyschool.Adapter.Video;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.Adapter.Download.DownloadfileInfo;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

/**
 * RecyclerView adapter for the video list (video_tb rows). Each row shows the video name and its
 * link; tapping a row opens the link (e.g. a YouTube address) in whatever app handles it.
 * A source stored as "-" (empty on the server) or blank has no link to open.
 */
public class Adapter_video extends RecyclerView.Adapter<Adapter_video.VideoViewHolder> {

    /**
     * Held as given; getItemCount calls size on it without a null check, so it must not be null.
     */
    private ArrayList<DownloadfileInfo> videolist;
    /**
     * Used for the toasts and to start the viewer activity.
     */
    Context mcontext;

    public Adapter_video(ArrayList<DownloadfileInfo> videolist, Context context) {
        this.videolist = videolist;
        mcontext = context;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_video, parent, false);
        return new VideoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        final DownloadfileInfo info = videolist.get(position);
        holder.name.setText(info.getFilename());
        final String source = info.getFilesource();
        // A "-" or blank source is shown as empty text rather than the dash, yet the row stays
        // tappable.
        holder.link.setText(hasLink(source) ? source : "");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, a source of "-" ends here with the gallery_novideolink toast.
                if (!hasLink(source)) {
                    Toast.makeText(mcontext, mcontext.getString(R.string.gallery_novideolink), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Trimmed so that spaces around the stored address do not end up in the URI.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(source.trim()));
                try {
                    mcontext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mcontext, mcontext.getString(R.string.gallery_noplayer), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videolist.size();
    }

    private static boolean hasLink(String source) {
        return source != null && !source.trim().isEmpty() && !source.trim().equals("-");
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView name, link;

        VideoViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_videoname);
            link = itemView.findViewById(R.id.tv_videolink);
        }
    }
}
