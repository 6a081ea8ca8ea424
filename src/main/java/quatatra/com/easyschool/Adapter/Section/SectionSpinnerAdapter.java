/*
 * Supplies section names to a spinner, building the closed view and each dropdown row the same way
 * from the given layout. That layout's tv_Sectionsubject text view receives
 * SectionInfo.getSectionname. The list is passed to ArrayAdapter as well, so the item count comes
 * from it.
 */
package quatatra.com.easyschool.Adapter.Section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import quatatra.com.easyschool.Db_fold.Classlist.SectionInfo;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class SectionSpinnerAdapter extends ArrayAdapter<String> {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final int mResource;
    private final ArrayList<SectionInfo>items;
    public SectionSpinnerAdapter(@NonNull final Context context, @LayoutRes final int resource,
                                 @NonNull final ArrayList items) {

        // The text view id 0 only matters to ArrayAdapter's own view binding, which both view
        // methods here override, so the SectionInfo items never go through toString.
        super(context, resource, 0, items);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        this. items=items;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable final View convertView, @NonNull final ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    private View createItemView(final int position, final View convertView, final ViewGroup parent){
        // A new view is inflated on every call and convertView is ignored, so nothing from a
        // previous row carries over.
        final View view = mInflater.inflate(mResource, parent, false);

        TextView item_name = view.findViewById(R.id.tv_Sectionsubject);
        item_name.setText(items.get(position).getSectionname());
        return view;
    }
}
