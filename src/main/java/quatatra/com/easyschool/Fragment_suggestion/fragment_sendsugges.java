/*
 * Lets the user pick a suggestion topic, type a suggestion and send it to a SOAP web service. When
 * the view is created it reads the school and user ids from shared preferences, starts a topic
 * download if the device is online, and fills the spinner from the local topic table. Choosing a
 * topic looks up that topic's code into suggestionitem, and the send task later submits that code
 * with the typed detail. A successful send replaces the local suggestion table with the list the
 * server returns and asks ViewPagerAdapter.redrawOthers to refresh the pager. Both tasks make the
 * network call in the background and touch the database and views in onPostExecute, on the main
 * thread.
 */
package quatatra.com.easyschool.Fragment_suggestion;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import quatatra.com.easyschool.Adapter.home.ViewPagerAdapter;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Suggestion.Suggestion_dbhelper;
import quatatra.com.easyschool.Db_fold.Suggestion_topic.Suggestiontopic_dbhelper;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.R;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class fragment_sendsugges extends Fragment {
    public String Username_id,SchoolId;
    EditText mdetail;
    Spinner mtopic;
    Button msend;
    /**
     * First column of the topic row whose ref_desc equals the selected spinner text. It is empty
     * when no row matches, and it is sent as SuggestionHeaderID.
     */
    String suggestionitem;
    Suggestion_dbhelper suggestion_dbhelper;
    Suggestiontopic_dbhelper suggestiontopic_dbhelper;
    public fragment_sendsugges() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_sendsugges, container, false);
        mtopic=rootView.findViewById(R.id.spinner_topic);
        mdetail=rootView.findViewById(R.id.et_suggestion_Detail);
        // This replaces the process-wide default handler every time the view is created, not just
        // for this fragment.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getActivity()));
        SharedPreferences pref = getActivity().getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SharedPreferences pref1 = getActivity().getSharedPreferences("Student_information", Context.MODE_PRIVATE);
        // "0" is the fallback for both ids when the preferences were never written, and it is sent
        // to the server as is.
        SchoolId=pref.getString("SchoolId","0");
        Username_id=pref1.getString("Username_id","0");
        msend=rootView.findViewById(R.id.btn_send_suggestion);
        // The download runs asynchronously, so loadspinnerdata on the line after the helpers are
        // created first shows topics stored by earlier runs. The task reloads the spinner when it
        // finishes. Its onPostExecute uses suggestiontopic_dbhelper, which is safe only because
        // onPostExecute runs on the main thread after this method has returned and the helper is
        // assigned.
        if (CheckNetwork.isConnected(getActivity())) {
                new suggestiontopic_apisync().execute();
        }
        suggestion_dbhelper = new Suggestion_dbhelper(getActivity());
        suggestiontopic_dbhelper = new Suggestiontopic_dbhelper(getActivity());
        loadspinnerdata();
        mtopic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                    int arg2, long arg3) {
                // The lookup is by display text. If several rows share a description, the loop
                // keeps the code of the last one.
                String selection = "SELECT  * FROM tb_suggestiontopic where ref_desc = ?";
                SQLiteDatabase db = suggestiontopic_dbhelper.getReadableDatabase();
                final Cursor cursor = db.rawQuery(selection, new String[]{mtopic.getSelectedItem().toString()});
                // Reset first so a description with no stored row leaves an empty code rather than
                // the previous topic's code.
                suggestionitem = "";
                if (cursor.moveToFirst()) {
                    do {
                        suggestionitem = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();                    // close database
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Checks run in order: network, non-blank detail, then a topic present. Only when all pass
        // does the send task start.
        msend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                    if (CheckNetwork.isConnected(getActivity())) {
                        // Trimming makes a detail of only spaces count as empty.
                        if (mdetail.getText().toString().trim().length() == 0) {
                            Alert.alertwithonebutton(getActivity(), getString(R.string.btn_entersugesstion));
                            mdetail.requestFocus();
                        }else if(mtopic.getSelectedItem()==null){
                            Alert.alertwithonebutton(getActivity(), "There is no Topic");
                        }else {
                            new suggestion_apisync().execute();
                        }
                    } else {
                        Alert.alertwithonebutton(getActivity(), getString(R.string.btn_nointernetmsg));
                    }
                }
        });
        return rootView;
    }
    /**
     * Builds a new adapter from the topic table on every call. An empty list gives an empty
     * spinner, which the send button treats as "There is no Topic".
     */
    public void loadspinnerdata() {
        List<String> lables = suggestiontopic_dbhelper.getsuggestionitem();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lables);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mtopic.setAdapter(dataAdapter);
    }
    /**
     * Downloads the topic codes for RefType "suggestion" and mirrors them into tb_suggestiontopic.
     */
    public class suggestiontopic_apisync extends AsyncTask<String, Void, SoapObject> {
        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_GetRefCodeDesc= NAMESPACE
                + "/GetRefCodeDesc";
        private final String METHOD_NAME_GetRefCodeDesc= "GetRefCodeDesc";
        HttpTransportSE androidHttpTransport;
        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME_GetRefCodeDesc);
            request.addProperty("SchID",SchoolId);
            request.addProperty("UserName",Username_id);
            request.addProperty("RefType","suggestion");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                            SoapEnvelope.VER11);
            // ksoap2 flag for .NET-style services. It affects how the envelope is serialized.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                    androidHttpTransport.call(SOAP_ACTION_GetRefCodeDesc,
                            envelope);
                    // A reply whose body is not a complex object makes this cast throw, and the
                    // catch turns that into a null result.
                    return (SoapObject) envelope
                            .getResponse();
            } catch (Exception e) {
            e.printStackTrace();
            }
        return null;
        }
        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // A null result, from a failed call or a bad cast, leaves the spinner and the table
            // unchanged and shows nothing.
            if (result != null) {
                try {
                    // The reply holds a header at index 0, with STATUS_CODE and MESSAGE, and the
                    // item list at index 1. Status "0" means success.
                    SoapObject Header = (SoapObject) result.getProperty(0);
                    String status_code = Header.getProperty("STATUS_CODE").toString();
                    if (status_code.equals("0")) {
                        SoapObject items = (SoapObject) result.getProperty(1);
                        SQLiteDatabase db = suggestiontopic_dbhelper.getWritableDatabase();
                        // The table is cleared before inserting so it holds exactly the latest
                        // reply. If an insert throws partway, the table keeps only the rows
                        // written so far and a toast shows the error.
                        db.execSQL("Delete from tb_suggestiontopic");
                        db.close();
                        for (int i = 0; i < items.getPropertyCount(); i++) {
                            SoapObject items1 = (SoapObject) items.getProperty(i);
                            // "anyType{}" is how ksoap2 prints an empty element. It is stored as
                            // "-", so a topic with an empty RefDesc appears in the spinner as "-".
                            String ref_code = items1.getProperty("RefCode").toString().equals("anyType{}") ? "-" : items1.getProperty("RefCode").toString();
                            String ref_desc = items1.getProperty("RefDesc").toString().equals("anyType{}") ? "-" : items1.getProperty("RefDesc").toString();
                            SQLiteDatabase db1 = suggestiontopic_dbhelper.getWritableDatabase();
                            db1.execSQL("insert into tb_suggestiontopic(ref_code,ref_desc) values(?,?)", new Object[]{ref_code, ref_desc});
                            db1.close();
                        }
                        // The fragment may have been detached while the request ran. The table is
                        // updated anyway, but the spinner is only reloaded while an activity is
                        // attached.
                        if (getActivity() != null) {
                            loadspinnerdata();
                        }
                    }else{
                        String messgw=Header.getProperty("MESSAGE").toString();
                        // Only this exact message clears the spinner and the table. Any other
                        // failure message keeps the cached topics.
                        if (messgw.equals("RefType is Invalid")) {
                            if (getActivity() != null) {
                                List<String> lables = new ArrayList<String>();
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lables);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mtopic.setAdapter(dataAdapter);
                                SQLiteDatabase db = suggestiontopic_dbhelper.getWritableDatabase();
                                db.execSQL("Delete from tb_suggestiontopic");
                                db.close();
                            }
                        }
                    }
                } catch (Exception e) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
    /**
     * Sends the selected topic code and the detail text. On success it stores the full suggestion
     * list returned in the reply.
     */
    public class suggestion_apisync extends AsyncTask<String, Void, SoapObject> {
        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_SchoolSuggetion = NAMESPACE + "/SchoolSuggetion";
        private final String METHOD_NAME_SchoolSuggetion = "SchoolSuggetion";
        HttpTransportSE androidHttpTransport;
        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SchoolSuggetion);
            request.addProperty("SchID", SchoolId);
            request.addProperty("UserName", Username_id);
            request.addProperty("SuggestionHeaderID", suggestionitem);
            // The detail is read here on the background thread, when the task runs, not at click
            // time.
            request.addProperty("SuggestionDetail", mdetail.getText().toString());
            request.addProperty("SuggestionReport", "i");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                    androidHttpTransport.call(SOAP_ACTION_SchoolSuggetion,
                            envelope);
                    return (SoapObject) envelope
                            .getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
        return null;
        }
        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    SoapObject Header = (SoapObject) result.getProperty(0);
                    String status_code = Header.getProperty("STATUS_CODE").toString();
                    if (status_code.equals("0")) {
                        // The reply lists the user's suggestions. They replace tb_suggestion so
                        // the sent-suggestions page can show them.
                        SoapObject items = (SoapObject) result.getProperty(1);
                        SQLiteDatabase db1 = suggestion_dbhelper.getWritableDatabase();
                        db1.execSQL("Delete from tb_suggestion");
                        db1.close();
                        for (int i = 0; i < items.getPropertyCount(); i++) {
                            SoapObject items1 = (SoapObject) items.getProperty(i);
                            String Topic = items1.getProperty("SuggestionTitle").toString().equals("anyType{}") ? "-" : items1.getProperty("SuggestionTitle").toString();
                            String Detail = items1.getProperty("SuggestionDetail").toString().equals("anyType{}") ? "-" : items1.getProperty("SuggestionDetail").toString();
                            SQLiteDatabase db = suggestion_dbhelper.getWritableDatabase();
                            db.execSQL("insert into tb_suggestion(topic,detail)" +
                                    " values(?,?)", new Object[]{Topic, Detail});
                            db.close();
                        }
                        if (getActivity() != null) {
                            // Called only while attached, and before the success alert is shown.
                            ViewPagerAdapter.redrawOthers(fragment_sendsugges.this);
                            Alert.alertwithonebutton(getActivity(), getString(R.string.btn_suggestionmsgsent));
                        }
                        // The text is cleared only on status "0", so after a failure the user can
                        // resend without retyping.
                        mdetail.setText("");
                    }else{
                        if (getActivity() != null) {
                            Alert.alertwithonebutton(getActivity(), Header.getProperty("MESSAGE").toString());
                        }
                    }
                } catch (Exception e) {
                    if (getActivity() != null) {
                        Alert.alertwithonebutton(getActivity(), e.getMessage());
                    }
                }
            } else if (getActivity() != null) {
                Alert.alertwithonebutton(getActivity(), "Suggestion could not be sent, please try again");
            }
        }
    }
}
