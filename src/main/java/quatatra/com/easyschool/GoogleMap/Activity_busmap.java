/*
 * Shows the bus route stops stored in the local database as markers on a map. onCreate sets up the
 * toolbar, creates the database helper and requests the map. onMapReady then loads the stops and
 * adds a marker for each usable location text, titled with its route details. The camera moves to
 * each marker in turn, so the view ends centered on the last usable stop at zoom 17.
 */
package quatatra.com.easyschool.GoogleMap;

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

import quatatra.com.easyschool.Db_fold.Busroute.BusRouteInfo;
import quatatra.com.easyschool.Db_fold.Busroute.Busroute_dbhelper;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Activity_busmap extends AppCompatActivity implements OnMapReadyCallback
{
    /**
     * Replaced as a whole in onMapReady; until then it is empty.
     */
    ArrayList<BusRouteInfo> list = new ArrayList<>();
    Busroute_dbhelper busroute_dbhelper;
    private GoogleMap mMap;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Bus Route");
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
        // Created before getMapAsync because onMapReady reads from it.
        busroute_dbhelper = new Busroute_dbhelper(this);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Reads the stops only once the map exists, so the markers can be added straight away.
        list = busroute_dbhelper.getbuslocation();
        for (BusRouteInfo s : list) {
            // Only values containing a comma are parsed, as "lat, lng". For example, "27.7, 85.3"
            // gives lat 27.7 and lng 85.3. Text after a second comma is ignored, an empty part
            // skips the stop, and a non-numeric part throws.
            if (s.getLocationMap().toLowerCase().indexOf(",") != -1) {
                String[] lat_longii = s.getLocationMap().split(",");
                if (lat_longii.length < 2 || lat_longii[0].trim().isEmpty() || lat_longii[1].trim().isEmpty()) {
                    continue;
                }
                lat_longii[0] = lat_longii[0].trim();
                lat_longii[1] = lat_longii[1].trim();
                double lat = Double.valueOf(lat_longii[0]);
                double log = Double.valueOf(lat_longii[1]);
                LatLng latLng = new LatLng(lat, log);
                // The marker title is the stop's route details text.
                mMap.addMarker(new MarkerOptions().position(latLng).title(s.getBusRouteDetails()));
                // Each stop recenters the camera, so only the last stop that parses stays in view.
                mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(17));
            }
        }
    }
}
