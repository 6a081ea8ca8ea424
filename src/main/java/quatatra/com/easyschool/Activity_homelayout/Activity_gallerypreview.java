/*
 * Shows a swipeable preview of a list of gallery photos, opened at a chosen photo. The launching
 * intent's extras supply the list under "photolist" and the start index under "position". The list
 * goes to a PreviewpagerAdapter, and the ViewPager then moves to that index. The toolbar's back
 * arrow finishes the activity.
 */
package quatatra.com.easyschool.Activity_homelayout;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.jsibbold.zoomage.ZoomageView;

import quatatra.com.easyschool.Adapter.Gallery.Photoinfo;
import quatatra.com.easyschool.Adapter.Gallery.PreviewpagerAdapter;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Activity_gallerypreview extends AppCompatActivity{

    ZoomageView zoomageView;
    LinearLayout mlayout;
    int position;
    String photoid;
    ArrayList<Photoinfo> mArraylist1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gallery_preview);
        zoomageView = findViewById(R.id.GalleryPreviewImg);

        Toolbar mToolbar = findViewById(R.id.toolbar);

        mlayout = findViewById(R.id.layout);

        mToolbar.setTitle("Preview");
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

        // The activity must be started with extras: getExtras returns null otherwise, and the next
        // line would throw. Only "photoid", "position" and "photolist" are read.
        Bundle bundle=getIntent().getExtras();
        photoid = bundle.getString("photoid");
        position = bundle.getInt("position");

        ViewPager viewPager = findViewById(R.id.viewPager);
        mArraylist1 = bundle.getParcelableArrayList("photolist");
        PreviewpagerAdapter adapter = new PreviewpagerAdapter(this,mArraylist1);
        viewPager.setAdapter(adapter);
        // The current item is set after the adapter so the index refers to its pages; position 3
        // opens the fourth photo of the list.
        viewPager.setCurrentItem(position);
    }


}
