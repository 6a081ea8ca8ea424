/*
 * Shows the school's about text, read from the "AboutSchool" key of the "School_information"
 * shared preferences, in one text view. The text is re-read each time the view is created.
 */
package quatatra.com.easyschool.Fragment_about;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import quatatra.com.easyschool.R;

public class Fragment_introduction extends Fragment {

    TextView mintroduction;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_frgintroduction,container,false);
        mintroduction = view.findViewById(R.id.tv_introduction);
        SharedPreferences schoolinfo =getActivity().getSharedPreferences("School_information", Context.MODE_PRIVATE);
        // A missing key shows "0". getActivity() is non-null here because onCreateView runs only
        // while the fragment is attached.
        String rcv_Aboutschool = schoolinfo.getString("AboutSchool","0");
        mintroduction.setText(rcv_Aboutschool);
        return view;
    }
}
