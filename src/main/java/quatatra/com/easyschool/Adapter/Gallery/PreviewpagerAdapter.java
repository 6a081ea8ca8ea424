/*
 * Pages a ViewPager through a list of Photoinfo entries, one zoomable image per page, loaded by
 * Picasso from the entry's ImageSource. Each page's inflated View doubles as the key object the
 * pager tracks. That is why isViewFromObject compares by identity and destroyItem casts the key
 * back to a View to remove it.
 */
package quatatra.com.easyschool.Adapter.Gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jsibbold.zoomage.ZoomageView;
import com.squareup.picasso.Picasso;

import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class PreviewpagerAdapter extends PagerAdapter {


    ArrayList<Photoinfo> list;
    private Context context;
    private LayoutInflater layoutInflater;

    public PreviewpagerAdapter(Context context, ArrayList<Photoinfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the root's layout_ attributes from the XML are not applied; the view
        // is attached to the pager by addView below.
        View view = layoutInflater.inflate(R.layout.layout_single_photopreview, null);
        ZoomageView image = view.findViewById(R.id.GalleryPreviewImg);
        Picasso.get().load(list.get(position).ImageSource).into(image);
        ViewPager vp = (ViewPager) container;
        vp.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager vp = (ViewPager) container;
        vp.removeView((View) object);
    }
}
