/*
 * Shows one image full-screen in a zoomable view. The image location comes from the "photoid"
 * extra that Activity_profile sets from its cached student image, and Picasso loads it; the
 * toolbar's back arrow finishes the screen.
 */
package quatatra.com.easyschool.Activity_homelayout;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jsibbold.zoomage.ZoomageView;
import com.squareup.picasso.Picasso;

import quatatra.com.easyschool.R;

public class Activity_simplepreview extends AppCompatActivity {
    String photoid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_simplepreview);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Preview");
        //back button
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ZoomageView imageView=findViewById(R.id.GalleryPreviewImg);
        // getExtras() is dereferenced directly, so this screen must be started with extras; the
        // profile screen's photo click always adds "photoid".
        photoid=getIntent().getExtras().getString("photoid");
        //loading image in image view
        Picasso.get()
                .load(photoid)
                .into(imageView);
    }
}
