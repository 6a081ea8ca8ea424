/*
 * Shows a swipeable preview of a list of gallery photos passed in the launching intent, opening at
 * the chosen photo.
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

public class Activity_assign_preview extends AppCompatActivity {
    ZoomageView zoomageView;
    String photoid;
    int position;
    ArrayList<Photoinfo> mArraylist1;
    LinearLayout mlayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_preview);

        zoomageView=findViewById(R.id.GalleryPreviewImg);

        Toolbar toolbar=findViewById(R.id.toolbar);
        mlayout=findViewById(R.id.layout) ;

        toolbar.setTitle("Preview");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The launching intent must carry extras, or getExtras returns null and the next line
        // throws. photolist must hold the Photoinfo items that PreviewpagerAdapter pages through.
        Bundle bundle = getIntent().getExtras();
        photoid = bundle.getString("photoid");
        // getInt gives 0 when position is missing, so the pager then opens on the first photo.
        position = bundle.getInt("position");
        ViewPager viewPager = findViewById(R.id.viewPager);
        mArraylist1 = bundle.getParcelableArrayList("photolist");
        PreviewpagerAdapter gallerySwipeAdapter = new PreviewpagerAdapter(this,mArraylist1);
        viewPager.setAdapter(gallerySwipeAdapter);
        // ViewPager clamps the index to the adapter's range, so a position past the end opens the
        // last photo.
        viewPager.setCurrentItem(position);
    }
}
