/*
 * Shows the school's message, read from the "Msg" key of the "School_information" shared
 * preferences, in one text view. The text is re-read each time the view is created.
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

public class Fragment_message extends Fragment {

    TextView mmessage;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_frgmessage,container, false);
        mmessage = view.findViewById(R.id.tv_message);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("School_information",Context.MODE_PRIVATE);
        // A missing key shows the default "0" rather than an empty view.
        String rcv_Message = sharedPreferences.getString("Msg","0");
        mmessage.setText(rcv_Message);
        return view;

    }
}
