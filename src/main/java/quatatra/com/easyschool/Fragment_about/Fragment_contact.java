/*
 * Shows the school's contact details from the "School_information" shared preferences and wires
 * four tappable rows: map, call, social page and website. onCreateView reads every value once,
 * parses the stored location into a latitude and a longitude, fills the text views, and attaches
 * listeners that capture those values. CALL_PHONE is requested when the view is built. The call
 * row checks the permission again at tap time and shows a toast instead of dialling if it is still
 * not granted.
 */
package quatatra.com.easyschool.Fragment_about;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import quatatra.com.easyschool.GoogleMap.Activity_viewlocation;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.Webview.Activity_viewsocial;

public class Fragment_contact extends Fragment {

    TextView madress,mcontact,mcontactperson,mname,mschoolid;
    LinearLayout mgmap, mcall, mfb, mweb;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_frgcontact,container, false);
        madress = view.findViewById(R.id.SchoolAddress);
        mcontact = view.findViewById(R.id.SchoolTelNum);
        mcontactperson = view.findViewById(R.id.SchoolContactPerson);
        mname = view.findViewById(R.id.SchoolName);
        mschoolid = view.findViewById(R.id.Schoolid);
        mgmap = view.findViewById(R.id.ly_map);
        mcall = view.findViewById(R.id.ly_call);
        mfb = view.findViewById(R.id.ly_fab);
        mweb = view.findViewById(R.id.ly_browser);
        // The request has no result handling in this fragment, so a grant only takes effect on the
        // next tap of the call row.
        if ( ActivityCompat.checkSelfPermission( getActivity(), Manifest.permission.CALL_PHONE ) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions( getActivity(),  new String[] { Manifest.permission.CALL_PHONE }, 0  );
        }
        // Every lookup defaults to "0", so an unset value appears on screen as "0". The default
        // location "0" has no "-", so the coordinates stay 0.0.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("School_information",Context.MODE_PRIVATE);
        String rcv_SchoolId = sharedPreferences.getString("SchoolId","0");
        String rcv_Schoolname = sharedPreferences.getString("SchoolName","0");
        String rcv_SchoolAdress = sharedPreferences.getString("SchoolAddress","0");
        String rcv_SchoolTelNum = sharedPreferences.getString("SchoolTelNum","0");
        String rcv_SchoolContactPerson = sharedPreferences.getString("SchoolContactPerson","0");
        String rcv_SchoolLocationMap = sharedPreferences.getString("LocationMap","0");
        String rcv_SchoolWebsite = sharedPreferences.getString("SchoolWebsite","0");
        String rcv_SchoolSocialMediaLink1 = sharedPreferences.getString("SchoolSocialMediaLink1","0");
        // Both coordinates stay 0.0 unless the stored string parses below.
        double lattitude =0.00;
        double longitude =0.00;
        // Location is stored as "latitude-longitude"
        if (rcv_SchoolLocationMap.equals("-")){

        }else {
            // For example, "27.7-85.3" splits into "27.7" and "85.3". A negative value breaks the
            // format: "-5-10" splits into "", "5" and "10", and the empty first part leaves 0,0. A
            // non-numeric part such as "a-b" makes parseDouble throw NumberFormatException. Only
            // the first two parts are used.
            if (rcv_SchoolLocationMap.contains("-")){
                String[] latlong = rcv_SchoolLocationMap.split("-");
                if (latlong.length < 2 || latlong[0].trim().isEmpty() || latlong[1].trim().isEmpty()){

                }else{
                    lattitude = Double.parseDouble(latlong[0].trim());
                    longitude = Double.parseDouble(latlong[1].trim());
                }
            }
        }
        madress.setText("Adress  : "+rcv_SchoolAdress);
        mcontact.setText("Tel  : "+rcv_SchoolTelNum);
        mcontactperson.setText("Contact Person  : "+rcv_SchoolContactPerson);
        mname.setText("School Name  : "+rcv_Schoolname);
        mschoolid.setText("School ID  : "+rcv_SchoolId);
        // Effectively final copies so the anonymous listener can capture them, since the originals
        // are reassigned above.
        double finalLattitude = lattitude;
        double finalLongitude = longitude;
        mgmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Activity_viewlocation.class);
                // The extra keys are spelled "lattitude" and "longititude", and any reader must
                // use these exact spellings.
                intent.putExtra("lattitude", finalLattitude);
                intent.putExtra("longititude", finalLongitude);
                startActivity(intent);
            }
        });
        mfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The social and website rows open the same activity, differing only in the "uri"
                // extra. A missing preference passes "0".
                Intent intent = new Intent(getActivity(), Activity_viewsocial.class);
                intent.putExtra("uri",rcv_SchoolSocialMediaLink1);
                startActivity(intent);
            }
        });
        mcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // ACTION_CALL dials without user confirmation and throws SecurityException without
                // CALL_PHONE, hence the check before startActivity.
                intent.setData(Uri.parse("tel:"+rcv_SchoolTelNum));
                if ( ActivityCompat.checkSelfPermission( getActivity(), Manifest.permission.CALL_PHONE ) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText( getActivity(), "Permission Denied", Toast.LENGTH_SHORT ).show();
                }else{
                    startActivity(intent);
                }

            }
        });
        mweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),Activity_viewsocial.class);
                intent.putExtra("uri",rcv_SchoolWebsite);
                startActivity(intent);

            }
        });
        return view;
    }
}
