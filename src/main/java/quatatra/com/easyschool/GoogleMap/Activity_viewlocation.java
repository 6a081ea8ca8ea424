/*
 * Shows one location, passed as "lattitude" and "longititude" double extras, as a marker on a map.
 * The school name from shared preferences is used as both the toolbar title and the marker title.
 * onCreate reads the inputs and requests the map, and onMapReady places the marker and zooms in.
 */
package quatatra.com.easyschool.GoogleMap;

import android.content.SharedPreferences;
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

public class Activity_viewlocation extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    String lati;
    /**
     * Set from the intent extras; Bundle.getDouble gives 0.0 when a key is absent.
     */
    double lat;
    double log;
    String longi;
    String schoolName;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        Toolbar toolbar = findViewById(R.id.toolbar);
        SharedPreferences getname_sp=getSharedPreferences("School_information",MODE_PRIVATE);
        // Empty when no school name is stored, which leaves the title and marker title blank.
        schoolName=getname_sp.getString("SchoolName","");
        toolbar.setTitle(schoolName);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // The extras "lattitude" and "longititude" (keys spelled as used by callers) are doubles.
        // They are read in onCreate on the main thread, so they are set before onMapReady can run.
        Bundle args = getIntent().getExtras();
        // The activity must be started with extras, since getExtras returns null otherwise.
        lat=args.getDouble("lattitude");
        log=args.getDouble("longititude");


     }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Uses the lat and log values read in onCreate.
        LatLng location = new LatLng(lat, log);
        mMap.addMarker(new MarkerOptions().position(location).title(schoolName));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(location));
        // The move sets the center first, then the zoom animates to 17 around that point.
        mMap.animateCamera(CameraUpdateFactory.zoomTo(17));

        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

    }
}
