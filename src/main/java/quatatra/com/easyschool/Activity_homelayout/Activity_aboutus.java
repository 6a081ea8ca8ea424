/*
 * Shows a company about page: a toolbar with a fixed title and a back arrow, a button that opens
 * the website in Activity_viewsocial, and a map. The map loads asynchronously. Once it is
 * available, onMapReady places a single marker at a fixed coordinate and zooms in on it.
 */
package quatatra.com.easyschool.Activity_homelayout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import quatatra.com.easyschool.R;
import quatatra.com.easyschool.Webview.Activity_viewsocial;

@SuppressWarnings("deprecation")
public class Activity_aboutus extends AppCompatActivity implements OnMapReadyCallback {
    private GoogleMap mMap;
    SupportMapFragment mapFragment;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_abtus);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Sample Software Pvt. Ltd.");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_website).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Activity_aboutus.this,Activity_viewsocial.class);
                // The website address travels to the next screen in the uri extra.
                i.putExtra("uri","http://www.company.example");
                startActivity(i);
            }
        });
       // getMapAsync calls onMapReady on this activity once the map is ready. The cast requires
       // R.id.map to hold a SupportMapFragment.
       mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
       mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Add a marker at the office location
        // and move the map's camera to the same location.
        LatLng location = new LatLng(27.696711,85.297506);
        mMap.addMarker(new MarkerOptions().position(location).title("Sample Software Pvt .Ltd"));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(location));
        // moveCamera centers the map at once, and animateCamera then zooms to level 17 around that
        // center.
        mMap.animateCamera( CameraUpdateFactory.zoomTo( 17.0f ) );

        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }
}
