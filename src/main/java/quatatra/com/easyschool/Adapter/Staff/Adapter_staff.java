/*
 * Binds a flat list of ListItem rows into a RecyclerView with two row kinds. getItemViewType hands
 * each item's getType to RecyclerView, which passes it to onCreateViewHolder to build the matching
 * holder. onBindViewHolder then casts the item and the holder by that same type. So an item
 * reporting TYPE_HEADER must be a HeaderItem, and every other item must be a GeneralItem. The
 * caller's list is kept by reference, so later changes to it show only after the adapter is
 * notified.
 */
package quatatra.com.easyschool.Adapter.Staff;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easyschool.Activity_homelayout.Activity_simplepreview;
import quatatra.com.easyschool.R;

import java.util.List;

/**
 * Staff list of the About screen: a header row per category followed by the staff of that
 * category. Each item's getType picks both the layout and the holder class. Tapping a photo opens
 * it in Activity_simplepreview.
 */
public class Adapter_staff extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only to start the photo preview activity.
     */
    private final Context mContext;
    private final List<ListItem> consolidatedList;

    public Adapter_staff(Context mContext, List<ListItem> consolidatedList) {
        this.mContext = mContext;
        this.consolidatedList = consolidatedList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Any view type other than TYPE_HEADER falls through to the staff layout, so a third type
        // would silently get a staff row.
        if (viewType == ListItem.TYPE_HEADER) {
            return new HeaderViewHolder(layoutInflater.inflate(R.layout.ly_item_staff_header, parent, false));
        }
        return new StaffViewHolder(layoutInflater.inflate(R.layout.ly_item_staff, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ListItem item = consolidatedList.get(position);
        // The cast below holds only if every header-typed item really is a HeaderItem.
        if (item.getType() == ListItem.TYPE_HEADER) {
            ((HeaderViewHolder) holder).category.setText(((HeaderItem) item).getCategory());
            return;
        }
        // A non-header row is cast to GeneralItem, and its PojoOfJsonArray is dereferenced
        // straight away.
        final PojoOfJsonArray staff = ((GeneralItem) item).getPojoOfJsonArray();
        StaffViewHolder staffHolder = (StaffViewHolder) holder;
        staffHolder.name.setText(staff.getName());
        staffHolder.faculty.setText(staff.getFaculty());
        staffHolder.number.setText(staff.getNumber());

        final String image = staff.getImage();
        // Missing photos are stored as "-"; Picasso rejects an empty path, so those get the
        // default icon instead of a load.
        if (image == null || image.trim().isEmpty() || image.equals("-")) {
            // A recycled holder may still have a load pending from an earlier row; cancelling it
            // keeps that image from later replacing the default icon.
            Picasso.get().cancelRequest(staffHolder.photo);
            staffHolder.photo.setImageResource(R.drawable.ic_user);
            // The holder may carry a listener from an earlier row, which would otherwise open that
            // row's photo.
            staffHolder.photo.setOnClickListener(null);
        } else {
            // The placeholder colour shows while loading, and ic_user replaces it if the load
            // fails.
            Picasso.get().load(image).placeholder(R.color.placeholder).error(R.drawable.ic_user).into(staffHolder.photo);
            staffHolder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, Activity_simplepreview.class);
                    // The same address given to Picasso is passed on as the "photoid" extra.
                    intent.putExtra("photoid", image);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a list of header, staff, staff yields view types 0, 1, 1.
        return consolidatedList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return consolidatedList != null ? consolidatedList.size() : 0;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView category;

        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            category = itemView.findViewById(R.id.tv_staff_category);
        }
    }

    static class StaffViewHolder extends RecyclerView.ViewHolder {
        final CircleImageView photo;
        final TextView name, faculty, number;

        StaffViewHolder(@NonNull View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.img_staff);
            name = itemView.findViewById(R.id.tv_staff_name);
            faculty = itemView.findViewById(R.id.tv_staff_faculty);
            number = itemView.findViewById(R.id.tv_staff_number);
        }
    }
}
