/*
 * A form for sending a leave note, made of a cause, a detail text and a from/to date chosen in a
 * Nepali calendar dialog, submitted through the LeaveRequest SOAP call. onClick opens a picker for
 * either date field and sets flag so that onDateSet knows which field to fill. onDateSet stores a
 * yyyy/MM/dd string and shows a readable date. The send button checks the network and the fields,
 * then runs leaverequest_apisync. On success it clears the form, replaces the local tb_leavenote
 * table with the server's rows and calls ViewPagerAdapter.redrawOthers. User name, user type and
 * school id come from shared preferences read in onCreateView.
 */
package quatatra.com.easyschool.Fragment_leavenote;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.hornet.dateconverter.DatePicker.DatePickerDialog;

import quatatra.com.easyschool.Adapter.home.ViewPagerAdapter;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Leavenote.Leavenote_dbhelper;
import quatatra.com.easyschool.ExceptionHandler;
import quatatra.com.easyschool.Function;
import quatatra.com.easyschool.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import static android.content.Context.MODE_PRIVATE;

public class Fragment_send_leavenote extends Fragment implements View.OnClickListener ,DatePickerDialog.OnDateSetListener{


    /**
     * Created in onCreateView and used by the task to rewrite the local leave-note table.
     */
    Leavenote_dbhelper dBhelper_leavenote;

    EditText mcause,mdetail;
    AutoCompleteTextView mfromdate,  mtodate;

    Calendar myCalendar,myCalendar2;

    /**
     * flag "0" means the next picked date is the from-date and anything else the to-date. The two
     * date strings hold "yyyy/MM/dd" and stay empty until a date is picked.
     */
    String
            flag = "0",
            selectedFromNepDate = "",
            selectedToNepDate = "";

    Button msend;
    /**
     * Read in onCreateView, with "0" as the default for each, and sent as SchID, UserType and
     * UserName.
     */
    public  String Username,Usertype,SchoolId;
    /**
     * Set by the task to the whole days between the two picked dates. The long division drops any
     * fraction before the value becomes a float; for example, 2080/01/01 to 2080/01/05 gives 4.
     */
    float daysBetween;


    public Fragment_send_leavenote() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ly_frg_send_leavenote, container, false);
        // Replaces the process-wide default handler for uncaught exceptions each time this view is
        // built.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getActivity()));

        myCalendar = Calendar.getInstance();
          dBhelper_leavenote= new Leavenote_dbhelper(getActivity());



        mfromdate = view.findViewById(R.id.et_from_date);
        mtodate = view.findViewById(R.id.et_to_date);

        mcause = view.findViewById(R.id.et_cause);
        mdetail = view.findViewById(R.id.et_detail);

        msend=view.findViewById(R.id.proced);

        myCalendar2 = Calendar.getInstance();

        SharedPreferences shared = getActivity().getSharedPreferences("Student_information", MODE_PRIVATE);
        SharedPreferences shared2 = getActivity().getSharedPreferences("usertype_login", MODE_PRIVATE);
        SharedPreferences shared3 = getActivity().getSharedPreferences("School_information", MODE_PRIVATE);

        Username = (shared.getString("Username_id", "0"));
        Usertype = (shared2.getString("Usertype", "0"));
        SchoolId = (shared3.getString("SchoolId", "0"));



        // The placeholder text of the date fields; a field that still shows it has no date picked.
        final String selectdate=getString(R.string.btn_selectdate);


        msend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CheckNetwork.isConnected(getActivity())) {
                    // The checks run in this order: cause, detail, to-date, from-date. Only the
                    // first failure is reported, and text made only of spaces counts as empty.
                    if (mcause.getText().toString().trim().length() == 0) {
                        Alert.alertwithonebutton(getActivity(), getString(R.string.btn_entercause));
                        mcause.requestFocus();
                    } else if (mdetail.getText().toString().trim().length() == 0) {
                        Alert.alertwithonebutton(getActivity(), getString(R.string.btn_enterdetailmsg));
                        mdetail.requestFocus();
                    } else if (mtodate.getText().toString().trim().equals(selectdate)) {

                        Alert.alertwithonebutton(getActivity(), getString(R.string.btn_enterdate));

                    } else if (mfromdate.getText().toString().trim().equals(selectdate)) {

                        Alert.alertwithonebutton(getActivity(), getString(R.string.btn_enterdate));

                    } else {
                        // Each valid tap starts a new task.
                        new leaverequest_apisync().execute();

                    }

                } else {
                    Alert.alertwithonebutton(getActivity(), getString(R.string.btn_nointernetmsg));
                }

            }
        });




        // Both date fields go to this fragment's onClick(View), which tells them apart by view id.
        mfromdate.setOnClickListener(this::onClick);
        mtodate.setOnClickListener(this::onClick);

        return view;
    }




    @Override
    public void onClick(View v) {

        // The date arrives later through onDateSet after the user picks, so setting flag after
        // show() still marks the field in time.
        if (v.getId() == R.id.et_from_date) {
            DatePickerDialog fromDatePickerDialog = new DatePickerDialog();
            fromDatePickerDialog.show(getFragmentManager(), "DatePicker");
            fromDatePickerDialog.setOnDateSetListener(this);
            flag = "0";
            return;
        }

        if (v.getId() == R.id.et_to_date) {
            DatePickerDialog toDatePickerDialog = new DatePickerDialog();
            toDatePickerDialog.show(getFragmentManager(), "DatePicker");
            toDatePickerDialog.setOnDateSetListener(this);
            flag = "1";
            return;
        }


        }


    @Override
    public void onDateSet(com.hornet.dateconverter.DatePicker.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // Month numbers are treated as zero-based here, so the increment makes them 1-based; for
        // example, monthOfYear 0, day 7, year 2080 gives "2080/01/07" and a displayed "07 <month
        // name> 2080".
        monthOfYear = ++monthOfYear;

        String
                month = "",
                day = "";

        if (monthOfYear < 10) month = "0" + monthOfYear;
        else month = monthOfYear + "";

        if (dayOfMonth < 10) day = "0" + dayOfMonth;
        else day = dayOfMonth + "";

        // flag chooses which stored string and which field get the date; values other than "0" go
        // to the to-date.
        if (flag.equals("0")) {
            selectedFromNepDate = year + "/" + month + "/" + day;
            mfromdate.setText(day + " " + Function.getEnglishMonth(monthOfYear) + " " + year);
        } else {
            selectedToNepDate = year + "/" + month + "/" + day;
            mtodate.setText(day + " " + Function.getEnglishMonth(monthOfYear) + " " + year);
        }
    }




    /**
     * Reads the form widgets and the selected dates from the enclosing fragment when it runs, and
     * applies the server's answer on the main thread.
     */
    public class leaverequest_apisync extends AsyncTask<String, Void, SoapObject> {
        private final String URL = AppUrl.mainurl;
        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_LeaveRequest = "WebServices/LeaveRequest";
        private final String METHOD_NAME_LeaveRequest = "LeaveRequest";
        HttpTransportSE androidHttpTransport;
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected SoapObject doInBackground(String... strings) {
            
            // from_date and to_date are the displayed texts such as "07 <month name> 2080", not
            // the yyyy/MM/dd strings, and they are what LeaveFrom and LeaveTo send.
            String cause= mcause.getText().toString(),
                    detail= mdetail.getText().toString(),
                    from_date= mfromdate.getText().toString(),
                    to_date= mtodate.getText().toString();
            
            String myFormatString = "yyyy/MM/dd";
            SimpleDateFormat df = new SimpleDateFormat(myFormatString);
            try {
                Date date1 = df.parse(selectedFromNepDate);
                Date date2 = df.parse(selectedToNepDate);

                long diff = date2.getTime() - date1.getTime();
                 // 1000*60*60*24 is 86,400,000 ms in a day, and the long division truncates
                 // partial days.
                 daysBetween = (diff / (1000 * 60 * 60 * 24));
                Log.i("hey", String.valueOf(daysBetween));

            } catch (ParseException e) {
                // If either stored date fails to parse, the exception is only printed, daysBetween
                // keeps its old value and the request is still sent.
                e.printStackTrace();
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }
            

            // Sets the parameters and the method name and SOAP Action (links to method from SoapOpject "Name Space" above
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_LeaveRequest);

            Request.addProperty("SchID", SchoolId);
            Request.addProperty("UserType", Usertype);
            Request.addProperty("UserName", Username);
            Request.addProperty("LeaveTitle",cause);
            Request.addProperty("LeaveDescription",detail);
            Request.addProperty("LeaveFrom",from_date);
            Request.addProperty("LeaveTo", to_date);
            // NumOfDays and LeaveReport are sent as fixed values, "0" and "i".
            Request.addProperty("NumOfDays", "0");
            Request.addProperty("LeaveReport", "i");


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 encode the envelope in the style .NET web services expect.
            envelope.dotNet = true;

            envelope.setOutputSoapObject(Request);
            // Adds the Pervious  information from the envelope to the URL for opening connection with webServices
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_LeaveRequest, envelope);
                // Any failure returns null, and onPostExecute then says the note was not sent;
                // the form keeps its text.
                return (SoapObject) envelope.getResponse();
            } catch (Exception exception) {
                exception.printStackTrace();

                return null;

            }


        }


        @Override

        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            if (result != null) {

                try {
                    // The status block at property 0 holds STATUS_CODE and MESSAGE; "0" is
                    // success.
                    SoapObject adata_property = (SoapObject) result.getProperty(0);
                    if (adata_property.getProperty("STATUS_CODE").toString().equals("0")) {

                        // Resets the date fields to the placeholder, so the send checks ask for
                        // new dates before the next note.
                        mcause.setText("");
                        mdetail.setText("");
                        mfromdate.setText(getString(R.string.btn_selectdate));
                        mtodate.setText(getString(R.string.btn_selectdate));

                        SoapObject datares = (SoapObject) result.getProperty(1);

                        SQLiteDatabase db = dBhelper_leavenote.getWritableDatabase();
                        // Clears the table so that, after a full success, it holds just the rows
                        // from property 1 of the response.
                        db.execSQL("Delete from tb_leavenote");
                        db.close();



                        for (int i = 0; i < datares.getPropertyCount(); i++) {

                            SoapObject dndata = (SoapObject) datares.getProperty(i);

                            String cause = "",
                                    detail = "",
                                    datefr = "",
                                    dateto = "";
                            // ksoap2 renders an empty element as "anyType{}", which is stored as
                            // "-".
                            if (dndata.getProperty("LeaveTitle").toString().equals("anyType{}")) {
                                cause = "-";
                            } else {
                                cause = dndata.getProperty("LeaveTitle").toString();
                            }

                            if (dndata.getProperty("LeaveDescription").toString().equals("anyType{}")) {
                                detail = "-";
                            } else {
                                detail = dndata.getProperty("LeaveDescription").toString();
                            }

                            // The key names must match the response exactly, including the
                            // lower-case "leaveFrom".
                            if (dndata.getProperty("leaveFrom").toString().equals("anyType{}")) {
                                datefr = "-";
                            } else {
                                datefr = dndata.getProperty("leaveFrom").toString();
                            }

                            if (dndata.getProperty("LeaveTo").toString().equals("anyType{}")) {
                                dateto = "-";
                            } else {
                                dateto = dndata.getProperty("LeaveTo").toString();
                            }

                            String status = dndata.getProperty("LeaveStatus").toString().equals("anyType{}") ? "-" : dndata.getProperty("LeaveStatus").toString();
                            // Opens and closes a writable database for every row.
                            SQLiteDatabase rowDb = dBhelper_leavenote.getWritableDatabase();
                            rowDb.execSQL("insert into tb_leavenote(cause,detail,datefrom,dateto,status) values(?,?,?,?,?)",
                                    new Object[]{cause, detail, datefr, dateto, status});
                            rowDb.close();

                        }

                        if (getActivity() != null) {
                            // Runs only while attached; it passes this fragment to
                            // ViewPagerAdapter.redrawOthers, then confirms the send with an alert.
                            ViewPagerAdapter.redrawOthers(Fragment_send_leavenote.this);
                            Alert.alertwithonebutton(getActivity(), getString(R.string.btn_leavenotemsgsent));
                        }

                    } else {
                        if (getActivity() != null) {
                            // A non-zero status shows the server's MESSAGE, and the form keeps its
                            // text.
                            Alert.alertwithonebutton(getActivity(), adata_property.getProperty("MESSAGE").toString());
                        }

                    }
                } catch (Exception e) {
                    if (getActivity() != null) {
                        // Errors while reading the response, such as a missing property or a
                        // failed cast, appear as a short toast rather than an alert.
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            } else if (getActivity() != null) {
                // A null result comes from any failure in doInBackground.
                Alert.alertwithonebutton(getActivity(), "Leave note could not be sent, please try again");
            }
        }
    }

}
