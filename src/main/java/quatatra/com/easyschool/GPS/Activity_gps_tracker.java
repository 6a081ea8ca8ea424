/*
 * Shows a school bus's live position on a Google map, with a dialog that reports its plate,
 * ignition status and speed. onCreate reads the school name and id from shared preferences, wires
 * the toolbar and the status button, requests the map asynchronously and starts a Timer that
 * starts a SOAP request on each tick while the device is connected. Each reply is checked on the
 * main thread in onPostExecute, and a successful one goes to parseJson. parseJson rebuilds the
 * shared message text and passes the coordinates to addmarker. A position that arrives before
 * onMapReady is held in pendingLat and pendingLng and drawn once the map exists.
 */
package quatatra.com.easyschool.GPS;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_gps_tracker extends AppCompatActivity implements OnMapReadyCallback
{
    /**
     * Stays null until onMapReady runs; addmarker checks it to decide whether to draw or to hold
     * the position.
     */
    private GoogleMap mMap;
    // Last position received before the map was ready; shown from onMapReady.
    private String pendingLat;
    private String pendingLng;
    /**
     * Empty until the first successful reply; each parse rebuilds it and the status dialog reads
     * it when opened.
     */
    String message="";
    String schl_name="";
    /**
     * Defaults to "0" when the preference is missing, and is sent as the SchID parameter of every
     * request.
     */
    String SchoolId="0";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gps_map);
        SharedPreferences getschname_sp=getSharedPreferences("School_information",MODE_PRIVATE);
        schl_name=getschname_sp.getString("SchoolName","");
        SchoolId=getschname_sp.getString("SchoolId","0");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("GPS");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The dialog copies message when it is built, so an open dialog does not change when later
        // polls arrive.
        View v = findViewById(R.id.btn_setting);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_gps_tracker.this);
                builder.setTitle("Bus status");
                builder.setMessage(message);
                builder.setCancelable(true);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });


        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Poll the bus location every 5 seconds while connected
        Timer timer = new Timer();
        // A delay of 0 and a period of 5000 ms make the first poll start at once and later ones
        // every 5 seconds; each tick starts a new task without waiting for the previous one.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The polling ends once the screen is left.
                if (isFinishing() || isDestroyed()) {
                    // The task runs on the Timer's own thread, and cancel stops all further ticks
                    // of this timer.
                    timer.cancel();
                    return;
                }
                // While offline, ticks are skipped silently and the map keeps its last marker.
                if(CheckNetwork.isConnected(Activity_gps_tracker.this))
                    new api_get_location().execute();
            }
        }, 0, 5000);
    }
    /**
     * Expects
     * {"response":{"ignition_status","number_plate","speed","last_given_location":{"type","coordinates":[lng,lat]}}};
     * a missing key throws JSONException, which is logged and leaves the marker unchanged. For
     * example, coordinates [85.3, 27.7] give latti "27.7" and longi "85.3".
     */
    void parseJson(String result)
    {
        try{
            JSONObject object= new JSONObject(result);
            object=object.getJSONObject("response");
            String ignition_status=object.getString("ignition_status");
            String bus_no=object.getString("number_plate");
            String speed=object.getString("speed");
            JSONObject location=object.getJSONObject("last_given_location");
            // The value is discarded, but the call still throws if "type" is absent, so such a
            // reply is rejected before message is cleared.
            location.getString("type");
            message="";
            message+="Bus no. : "+bus_no+"\n";
            message+="Status : "+ignition_status+"\n";
            message+="Speed : "+speed+"\n";
            // Coordinates are given as [longitude, latitude]
            JSONArray coordinates=location.getJSONArray("coordinates");
            String latti=coordinates.get(1).toString();
            String longi=coordinates.get(0).toString();
            addmarker(latti,longi);
        }
        catch (JSONException e)
        {
            Log.i("erar",e.getMessage());
        }
    }

    //// SOAP ----------------------------------------------------------------------------------------------
    private class api_get_location extends AsyncTask<String, Void, SoapObject> {
        /**
         * NAMESPACE and the SOAP action together name the FinderLocation operation posted to
         * AppUrl.mainurl.
         */
        private final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;

        private final String SOAP_ACTION_FinderLocation = "WebServices/FinderLocation";
        private final String METHOD_NAME_FinderLocation = "FinderLocation";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_FinderLocation);
            Request.addProperty("SchID",SchoolId);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request in the form .NET web services expect.
            soapEnvelope.dotNet = true;

            soapEnvelope.setOutputSoapObject(Request);
            androidHttpTransport = new HttpTransportSE(URL);
            // With debug set, the transport keeps dumps of the request and response text.
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_FinderLocation,
                        soapEnvelope);

                // Any failure here, including a network error, a SOAP fault or a reply that is not
                // a SoapObject, comes back as null.
                return (SoapObject) soapEnvelope.getResponse();
            } catch (Exception ex)
            {
                ex.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            try {

                if (soapObject !=null)
                {
                    // Property 0 is a header holding STATUS_CODE and MESSAGE; "0" means success,
                    // and the JSON text is then in the outer object's JsonResponse property.
                    SoapObject head = (SoapObject) soapObject.getProperty(0);
                    String Status_code = head.getProperty("STATUS_CODE").toString();
                    if (Status_code.equals("0"))
                    {
                        String response=soapObject.getProperty("JsonResponse").toString();
                        parseJson(response);

                    } else {
                        Log.i("varcharr",head.getProperty("MESSAGE").toString());
                        Toast.makeText(Activity_gps_tracker.this, head.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null result shows this toast on every failed tick, so one toast can appear
                    // every 5 seconds.
                    Toast.makeText(Activity_gps_tracker.this, "NULL", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Also catches a NumberFormatException from addmarker, because parseJson only
                // catches JSONException.
                if (getApplicationContext() != null) {
                    Toast.makeText(Activity_gps_tracker.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    //END SOAP


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Draws the position that arrived before the map was ready, then clears it so it is not
        // drawn a second time.
        if (pendingLat != null && pendingLng != null) {
            addmarker(pendingLat, pendingLng);
            pendingLat = null;
            pendingLng = null;
        }
        // The camera zooms here only; addmarker's moveCamera changes the center and keeps the
        // current zoom of 17.
        mMap.animateCamera(CameraUpdateFactory.zoomTo(17));
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }
    /**
     * Before onMapReady has assigned mMap, the position is kept and shown from there. clear() removes the
     * previous marker so a single bus marker is shown.
     */
    void addmarker(String lat,String lng)
    {
         // The strings are parsed before the mMap check, so a non-numeric coordinate throws even
         // while the map is not ready.
         LatLng latLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
        if (mMap == null) {
            pendingLat = lat;
            pendingLng = lng;
            return;
        }
        mMap.clear();
        // The marker is titled with the school name read in onCreate.
        mMap.addMarker(new MarkerOptions().position(latLng).title(schl_name));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));

    }


}
