/*
 * Shows a Nepali calendar month as a grid with weekday headers, plus a title in Nepali and the
 * matching English months. Below the grid is a list of events read from Notificationgeneral_tb.
 * mCurrentDate is shared state: the grid adapter, the title and both event queries read its year
 * and month. When the view is created, the list holds all events of the current month. Tapping a
 * day replaces it with that day's events. set changes mCurrentDate and updates the grid adapter;
 * the title and the list change only when changeTitle and todayevent run.
 */
package quatatra.com.easyschool.Home_calendar;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.Adapter.Upcoming.Adapter_Event;
import quatatra.com.easyschool.Db_fold.Notification.Notificationgeneral_dbhelper;
import quatatra.com.easyschool.Db_fold.upcoming.Eventinfo;
import quatatra.com.easyschool.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class CalendarFragment extends Fragment {

    TextView mnepali;
    TextView menglish;
    GridView mCalendarHeaders;
    GridView mCalendar;
    RecyclerView mrecyclerview;
    /**
     * Only year and month are read here; set changes them in place, so the adapter works on the
     * same object.
     */
    Date mCurrentDate = new Date(2000, 1, 1);

    CalendarAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it mCurrentDate, across configuration changes;
        // onCreateView still builds new views each time.
        setRetainInstance(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nepalicalendar, container, false);

        mnepali = view.findViewById(R.id.btn_nepali);
        menglish = view.findViewById(R.id.btn_englsih);

        // Needs mnepali and menglish from the two lines above, because changeTitle writes into
        // them.
        changeTitle();

        mCalendarHeaders = view.findViewById(R.id.calendar_headers);
        mCalendarHeaders.setAdapter(new CalendarHeaderAdapter(getContext()));

        mrecyclerview = view.findViewById(R.id.calendar_recyclerview);

        mCalendar = view.findViewById(R.id.calendar);

        // The adapter receives the same mCurrentDate object that set later changes.
        mAdapter = new CalendarAdapter(getContext(), mCurrentDate);
        mAdapter.notifyDataSetChanged();
        mCalendar.setAdapter(mAdapter);
        mCalendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cells without a day number have empty text and are ignored by the check below.
                TextView mnepalidate = view.findViewById(R.id.nepaliDate);
                String date = mnepalidate.getText().toString();

                if (!date.isEmpty()) {
                    // Look up events stored for the selected day (yyyy/MM/dd)
                    String selecteddate = NepaliTranslator.getEnglishNumber(date);
                    // For example, year 2080, month 4 and a tapped day "5" give Date =
                    // '2080/04/05'; days below 10 get a leading zero, and Integer.valueOf throws
                    // if the converted text is not digits.
                    String checkeventdate="select * from Notificationgeneral_tb where isevent='Y' and Date = '"+String.valueOf(mCurrentDate.year)+"/"+
                            (mCurrentDate.month<10?"0"+String.valueOf(mCurrentDate.month):String.valueOf(mCurrentDate.month))+"/"+
                            (Integer.valueOf(selecteddate) <10? "0"+NepaliTranslator.getEnglishNumber(date):NepaliTranslator.getEnglishNumber(date))+"'  ";

                    // A helper is opened for each tap and closed once the cursor has been read.
                    Notificationgeneral_dbhelper helper = new Notificationgeneral_dbhelper(getActivity());
                    ArrayList<Eventinfo> events = new ArrayList<Eventinfo>();
                    SQLiteDatabase db = helper.getReadableDatabase();
                    Cursor cursor = db.rawQuery(checkeventdate, null);
                    events.clear();
                    while (cursor.moveToNext()) {
                        Eventinfo event1 = new Eventinfo();
                        event1.setNepalidate(cursor.getString(cursor.getColumnIndex("Date")));
                        event1.setEvent(cursor.getString(cursor.getColumnIndex("Head")));
                        event1.setEventype(cursor.getString(cursor.getColumnIndex("Viewtype")));
                        event1.setEventDetail(cursor.getString(cursor.getColumnIndex("Body")));
                        events.add(event1);
                    }
                    cursor.close();
                    helper.close();
                    // A new adapter replaces whatever list was shown, including the month list
                    // from todayevent.
                    Adapter_Event recyclerAdapter = new Adapter_Event(events, getActivity());
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    mrecyclerview.setLayoutManager(layoutManager);
                    mrecyclerview.setItemAnimator(new DefaultItemAnimator());
                    recyclerAdapter.notifyDataSetChanged();
                    mrecyclerview.setAdapter(recyclerAdapter);
                }

            }
        });
        // Runs after mrecyclerview has been found above, since it sets the list's adapter.
        todayevent();
        mCalendar.setVerticalSpacing(5);
        mCalendarHeaders.setVerticalSpacing(5);


        return view;
    }
    /**
     * Lists all events of the current month, in date order, in the recycler view.
     */
    public void todayevent()
    {
        String checkeventdate;
        // Zero-padded to two digits, so month 4 becomes "04" to match the stored yyyy/MM/dd text.
        String month1=mCurrentDate.month<10?"0"+String.valueOf(mCurrentDate.month):String.valueOf(mCurrentDate.month);
        // All events of the current month, ordered by date
        checkeventdate="select * from Notificationgeneral_tb where isevent='Y' and substr(Date,0,5) = '"+String.valueOf(mCurrentDate.year)+
                "' and substr(Date,6,2)='"+month1+"' order by Date asc";
        Notificationgeneral_dbhelper helper = new Notificationgeneral_dbhelper(getActivity());
        ArrayList<Eventinfo> events = new ArrayList<Eventinfo>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(checkeventdate, null);
        events.clear();
        while (cursor.moveToNext()) {
            Eventinfo event1 = new Eventinfo();
            event1.setNepalidate(cursor.getString(cursor.getColumnIndex("Date")));
            event1.setEvent(cursor.getString(cursor.getColumnIndex("Head")));
            event1.setEventDetail(cursor.getString(cursor.getColumnIndex("Body")));
            event1.setEventype(cursor.getString(cursor.getColumnIndex("Viewtype")));
            events.add(event1);
        }
        cursor.close();
        helper.close();
        Adapter_Event recyclerAdapter = new Adapter_Event(events, getActivity());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mrecyclerview.setLayoutManager(layoutManager);
        mrecyclerview.setItemAnimator(new DefaultItemAnimator());


        mrecyclerview.setAdapter(recyclerAdapter);
    }


    public void changeTitle() {
        // The year is shown in Nepali digits, followed by the Nepali month name.
        String strDate = NepaliTranslator.getNumber("" + mCurrentDate.year) + " " + NepaliTranslator.getMonth(mCurrentDate.month);
        Date firstDay = new Date(mCurrentDate.year, mCurrentDate.month, 1).convertToEnglish();
        // Day 1 and day 26 of the Nepali month are converted to English dates; for example, if
        // they fall in December and then the next January, the text is "Dec/Jan 2023/2024". When
        // both days fall in the same English month, the name is shown twice ("Apr/Apr"), and the
        // second year appears only when the years differ.
        Date lastDay = new Date(mCurrentDate.year, mCurrentDate.month, 26).convertToEnglish();
        String englishDate = getEnglishMonth(firstDay.month) + "/" + getEnglishMonth(lastDay.month) + " " + firstDay.year + (firstDay.year == lastDay.year ? "" : "/" + lastDay.year);
        mnepali.setText(strDate);
        menglish.setText(englishDate);

    }

    /**
     * pMonth is 1-based and Calendar months are 0-based, so 1 maps to JANUARY; the short name
     * follows the device locale.
     */
    private static String getEnglishMonth(int pMonth) {
        Calendar cal = Calendar.getInstance();
        // Clearing the calendar first keeps the current date's fields from affecting which month
        // is named.
        cal.clear();
        cal.set(Calendar.MONTH, pMonth - 1);
        return cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
    }

    /**
     * Changes year and month in place and passes the date to the adapter if the view has been
     * created; the day is left unchanged.
     */
    public void set(int pYear, int pMonth) {
        mCurrentDate.year = pYear;
        mCurrentDate.month = pMonth;

        if (mAdapter != null) {
            mAdapter.changeDate(mCurrentDate);
        }

    }
}
