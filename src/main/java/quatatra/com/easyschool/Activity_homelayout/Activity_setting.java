/*
 * Settings screen that shows a five-row list and turns each row tap into one of five actions:
 * reset the school, open user options, share an invitation, switch language, or open the about
 * page. onCreate builds the SQLite helpers, the progress dialog and the list, and reads the
 * student login flag once. The click listener then routes by row position into inline dialogs or
 * the two dialog listeners declared as fields. The reset and logout flows share the helpers and
 * the progress dialog: they empty tables and clear preference files, then restart navigation with
 * a cleared task. Picking a language persists the choice and hands off to setLocale.
 */
package quatatra.com.easyschool.Activity_homelayout;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.Activity_homelayout.Assignment.StdAssignmentDbhelper;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Account.Account_dbhelper;
import quatatra.com.easyschool.Db_fold.Appreciation.Appreciation_dbhelper;
import quatatra.com.easyschool.Db_fold.Assignment.Assignment_dbhelper;
import quatatra.com.easyschool.Db_fold.Assignment.SentAssignment_dbhelper;
import quatatra.com.easyschool.Db_fold.Attendance.CalendarReport_dbhelper;
import quatatra.com.easyschool.Db_fold.Busroute.Busroute_dbhelper;
import quatatra.com.easyschool.Db_fold.ClassRoutine.Routine_dbhelper;
import quatatra.com.easyschool.Db_fold.Classlist.Class_dbhelper;
import quatatra.com.easyschool.Db_fold.Download.Download_dbhelper;
import quatatra.com.easyschool.Db_fold.Exam.Terminal_dbhelper;
import quatatra.com.easyschool.Db_fold.ExamRoutine.Examroutine_dbhelper;
import quatatra.com.easyschool.Db_fold.Gallery.Album_dbhelper;
import quatatra.com.easyschool.Db_fold.Leavenote.Leavenote_dbhelper;
import quatatra.com.easyschool.Db_fold.Marksheet.MarksheetDbhelper;
import quatatra.com.easyschool.Db_fold.MeetingLogDbhelper;
import quatatra.com.easyschool.Db_fold.Notification.Notificationgeneral_dbhelper;
import quatatra.com.easyschool.Db_fold.Notification.Notificationpersonal_dbhelper;
import quatatra.com.easyschool.Db_fold.Staff.Staff_dbhelper;
import quatatra.com.easyschool.Db_fold.Suggestion.Suggestion_dbhelper;
import quatatra.com.easyschool.Db_fold.Video.Video_dbhelper;
import quatatra.com.easyschool.Db_fold.upcoming.Upcoming_dbhelper;
import quatatra.com.easyschool.Login_session.Activity_changepwd;
import quatatra.com.easyschool.Login_session.Activity_schlogin;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.TeacherClassDbhelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Activity behind the settings list; the dialog listeners and helper fields below are instance
 * members so the anonymous click handlers can reach them.
 */
public class Activity_setting extends AppCompatActivity {

    /**
     * Student login state copied from the "stdntlogin_session" preferences in onCreate (false when
     * the key is absent); it gates the user-settings row and is not re-read while this activity
     * lives.
     */
    Boolean Login;
    /**
     * Non-cancelable progress indicator shared by the reset and logout flows; it is shown when a
     * wipe starts and closed after the next screen is launched.
     */
    ProgressDialog progressDialog;

    /**
     * Database helpers, one per local table group, all constructed in onCreate and dereferenced
     * later by the reset and logout handlers, so they must exist before any list row can be
     * tapped.
     */
    SentAssignment_dbhelper sentAssignment_dbhelper;
    Upcoming_dbhelper upcoming_dbhelper;
    Routine_dbhelper routine_dbhelper;
    Album_dbhelper album_dbhelper;
    Class_dbhelper class_dbhelper;
    Assignment_dbhelper assignment_dbhelper;
    Download_dbhelper download_dbhelper;
    Video_dbhelper video_dbhelper;
    Staff_dbhelper staff_dbhelper;
    Busroute_dbhelper busroute_dbhelper;
    Suggestion_dbhelper suggestion_dbhelper;
    Leavenote_dbhelper leavenote_dbhelper;
    Notificationpersonal_dbhelper notificationpersonal_dbhelper;
    Notificationgeneral_dbhelper notificationgeneral_dbhelper;
    CalendarReport_dbhelper calendarReport_dbhelper;
    Examroutine_dbhelper examroutine_dbhelper;

    Terminal_dbhelper terminal_dbhelper;
    MarksheetDbhelper marksheetDbhelper;

    Appreciation_dbhelper appreciation_dbhelper;
    Account_dbhelper account_dbhelper;

    StdAssignmentDbhelper stdAssignmentDbhelper;
    TeacherClassDbhelper teacherClassDbhelper;

    MeetingLogDbhelper meetingLogDbhelper;

    /**
     * Wires up the screen; everything the click handlers rely on (helpers, progress dialog, Login)
     * is set here before the list gets its listener.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_setting);
        //================for database=========================//

        stdAssignmentDbhelper=new StdAssignmentDbhelper(this);
        notificationpersonal_dbhelper=new Notificationpersonal_dbhelper(this);
        notificationgeneral_dbhelper=new Notificationgeneral_dbhelper(this);
        upcoming_dbhelper = new Upcoming_dbhelper(this);
        assignment_dbhelper=new Assignment_dbhelper(this);
        download_dbhelper = new Download_dbhelper(this);
        teacherClassDbhelper=new TeacherClassDbhelper(this);
        meetingLogDbhelper=new MeetingLogDbhelper(this);

        video_dbhelper = new Video_dbhelper(this);
        staff_dbhelper = new Staff_dbhelper(this);
        album_dbhelper = new Album_dbhelper(this);
        sentAssignment_dbhelper=new SentAssignment_dbhelper(this);

        suggestion_dbhelper=new Suggestion_dbhelper(this);
        terminal_dbhelper=new Terminal_dbhelper(this);
        class_dbhelper=new Class_dbhelper(this);
        marksheetDbhelper=new MarksheetDbhelper(this);
        busroute_dbhelper=new Busroute_dbhelper(this);
        calendarReport_dbhelper=new CalendarReport_dbhelper(this);
        examroutine_dbhelper=new Examroutine_dbhelper(this);
        routine_dbhelper=new Routine_dbhelper(this);


        // setCancelable(false) keeps back presses from dismissing the indicator while the tables
        // are being emptied.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.btn_onprocess));
        progressDialog.setCancelable(false);

        appreciation_dbhelper=new Appreciation_dbhelper(this);
        account_dbhelper=new Account_dbhelper(this);

        leavenote_dbhelper=new Leavenote_dbhelper(this);

        // Read only once, so a login or logout done elsewhere is not reflected until this activity
        // is created again.
        SharedPreferences pref = getSharedPreferences("stdntlogin_session", MODE_PRIVATE);
        Login = pref.getBoolean("Logined", false);

        //Toolbar//
        Toolbar mToolbar = findViewById(R.id.toolbar);
        // Back arrow in the toolbar simply finishes this activity and returns to whatever screen
        // opened it.
        mToolbar.setTitle(R.string.btn_setting);
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        // deps and images are parallel arrays, and an entry's index is its list position and
        // therefore the switch case in onItemClick: 0 reset, 1 user settings, 2 invite, 3
        // language, 4 about. Reordering either array without the switch changes what a tap does.
        final String[] deps = { getString(R.string.btn_resetschool), getString(R.string.btn_usersetting), getString(R.string.btn_invitefriend),getString(R.string.btn_langaugesett), getString(R.string.btn_Aboutus) };
        final int[] images = {R.drawable.ic_reset, R.drawable.ic_usericonsetting, R.drawable.ic_invitefriend,R.drawable.ic_language, R.drawable.schoolicon };


        List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();

        // The bound of 5 is fixed rather than deps.length, so adding a row means changing this
        // loop, both arrays and the switch together.
        for (int i = 0; i < 5; i++) {
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("listview_title", deps[i]);
            // The drawable id is stored as text because SimpleAdapter binds a String to an
            // ImageView by parsing it as a resource id when it is numeric.
            hm.put("listview_image", Integer.toString(images[i]));
            aList.add(hm);
        }

        // Keys used in Hashmap
        String[] from = { "listview_image", "listview_title" };

        // Ids of views in each list item
        int[] to = { R.id.imageViewFolderIcon, R.id.textViewFolderName };

        // Instantiating an adapter to store each items
        // R.layout.layout_singlelistsetting defines the layout of each item
        SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.layout_singlelistsetting, from, to);

        // Getting a reference to the listview of the settings layout
        ListView listView = findViewById(R.id.list_view);

        // Setting the adapter to the listView
        listView.setAdapter(adapter);

// ListView Item Click Listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Dispatches on the tapped row's position; the cases are written out of order, but
            // each one matches the array index, not the order it appears in.
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Positions without a case (none exist with five rows) would fall through and do
                // nothing.
                switch (position) {

                    case 1:
                        {

                            // With Login false (for example after a reset cleared
                            // "stdntlogin_session") the user only gets a toast and no options
                            // dialog.
                            if(Login) {

                                String ChangePwd = getString(R.string.btn_changepassword);
                                String Logout = getString(R.string.btn_logout);



                                AlertDialog.Builder build = new AlertDialog.Builder(Activity_setting.this);
                                build.setTitle(getString(R.string.btn_chooseoption));
                                // Item order matters: actionListener2 treats index 0 as change
                                // password and index 1 as logout.
                                build.setItems(new String[]{ChangePwd, Logout}, actionListener2);
                                build.setNegativeButton(getString(R.string.btn_cancel), null);
                                // Kept in the actions2 field; it is rebuilt on every tap of this
                                // row.
                                actions2 = build.create();
                                actions2.show();

                            }
                            else
                            {
                                Toast.makeText(Activity_setting.this,getString(R.string.btn_usernotlogged),Toast.LENGTH_SHORT).show();
                            }

                            break;
                        }
                    case 0:
                        {

                            // Reset is refused while offline: no preference or table is touched
                            // and only the notice dialog appears.
                            boolean b=CheckNetwork.isConnected(Activity_setting.this);

                            if(b) {

                                androidx.appcompat.app.AlertDialog.Builder aleretupdt = new androidx.appcompat.app.AlertDialog.Builder(Activity_setting.this);
                                aleretupdt.setMessage(getString(R.string.btn_resetschoolmsg));
                                // Only the positive button starts the reset; every step after it
                                // runs synchronously inside this click callback on the main
                                // thread.
                                aleretupdt.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Shown first so the indicator is up before the preference
                                        // and table work begins.
                                        progressDialog.show();

                                        // Clearing School_information also removes the SchoolId
                                        // and SchoolName the invite row reads, so after a reset
                                        // that row builds its message with two empty strings.
                                        SharedPreferences pref = getSharedPreferences("School_information", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = pref.edit();
                                        editor.clear();
                                        editor.apply();

                                        // Every table below uses the same pattern: open a writable
                                        // connection, run an unconditional DELETE that removes all
                                        // rows but keeps the table, then close. If a table does
                                        // not exist, execSQL throws and the steps after it never
                                        // run.
                                        SQLiteDatabase db_stdassignment = stdAssignmentDbhelper.getWritableDatabase();
                                        db_stdassignment.execSQL("Delete from assignment_tb");
                                        db_stdassignment.close();

                                        SQLiteDatabase db_teacherclass = teacherClassDbhelper.getWritableDatabase();
                                        db_teacherclass.execSQL("Delete from teacherclass_tb");
                                        db_teacherclass.close();

                                        // School login session cleared; apply() writes to memory
                                        // at once and to disk in the background.
                                        SharedPreferences pref2 = getSharedPreferences("Schoollogin_session", MODE_PRIVATE);
                                        SharedPreferences.Editor editor2 = pref2.edit();
                                        editor2.clear();
                                        editor2.apply();

                                        // Clearing this file removes "Logined", so the next read
                                        // of the student login flag defaults to false.
                                        SharedPreferences pref1 = getSharedPreferences("stdntlogin_session", MODE_PRIVATE);
                                        SharedPreferences.Editor editor1 = pref1.edit();
                                        editor1.clear();
                                        editor1.apply();

                                        // User-type preferences cleared along with the sessions so
                                        // no role survives the reset.
                                        SharedPreferences pref3 = getSharedPreferences("usertype_login", MODE_PRIVATE);
                                        SharedPreferences.Editor editor3 = pref3.edit();
                                        editor3.clear();
                                        editor3.apply();

                                        //====Clear zoom dashboard session=====//
                                        SharedPreferences pref4 = getSharedPreferences("zoom_setting_session", MODE_PRIVATE);
                                        // The zoom preferences are cleared in both the reset and
                                        // the logout flows.
                                        SharedPreferences.Editor editor4 = pref4.edit();
                                        editor4.clear();
                                        editor4.apply();

                                        SharedPreferences pref5 = getSharedPreferences("zoom_preference", MODE_PRIVATE);
                                        SharedPreferences.Editor editor5 = pref5.edit();
                                        editor5.clear();
                                        editor5.apply();

                                        //=========clear data base==============//
                                        SQLiteDatabase db2 = notificationgeneral_dbhelper.getWritableDatabase();
                                        // General notifications are wiped only on reset; the
                                        // logout flow leaves this table alone.
                                        db2.execSQL("Delete from Notificationgeneral_tb");
                                        db2.close();

                                        SQLiteDatabase db13 = meetingLogDbhelper.getWritableDatabase();
                                        // Meeting log entries are emptied in both reset and
                                        // logout.
                                        db13.execSQL("Delete from meeting_log_tb");
                                        db13.close();

                                        SQLiteDatabase db = notificationpersonal_dbhelper.getWritableDatabase();
                                        // Personal notifications table emptied.
                                        db.execSQL("Delete from Notificationpersonal_tb");
                                        db.close();

                                        SQLiteDatabase db1 = upcoming_dbhelper.getWritableDatabase();
                                        // Upcoming events table emptied; like the album, download,
                                        // video, staff and bus route tables that follow, it is
                                        // cleared only by reset.
                                        db1.execSQL("Delete from tb_upcomingevent");
                                        db1.close();

                                        SQLiteDatabase db3 = album_dbhelper.getWritableDatabase();
                                        db3.execSQL("Delete from album_tb");
                                        db3.close();

                                        SQLiteDatabase db4 = download_dbhelper.getWritableDatabase();
                                        db4.execSQL("Delete from downloadfile_tb");
                                        db4.close();

                                        SQLiteDatabase db5 = video_dbhelper.getWritableDatabase();
                                        db5.execSQL("Delete from video_tb");
                                        db5.close();

                                        SQLiteDatabase db6 = staff_dbhelper.getWritableDatabase();
                                        db6.execSQL("Delete from staff_tb");
                                        db6.close();

                                        SQLiteDatabase db11 = busroute_dbhelper.getWritableDatabase();
                                        db11.execSQL("Delete from Busroute_tb");
                                        db11.close();

                                        // Runs the same DELETE on the personal notifications table
                                        // again; the table is already empty by this point, so
                                        // nothing changes.
                                        SQLiteDatabase db8 = notificationpersonal_dbhelper.getWritableDatabase();
                                        db8.execSQL("Delete from Notificationpersonal_tb");
                                        db8.close();


                                        // Suggestions and leave notes are cleared by both reset
                                        // and logout.
                                        SQLiteDatabase db12 = suggestion_dbhelper.getWritableDatabase();
                                        db12.execSQL("Delete from tb_suggestion");
                                        db12.close();

                                        SQLiteDatabase db14 = leavenote_dbhelper.getWritableDatabase();
                                        db14.execSQL("Delete from tb_leavenote");
                                        db14.close();

                                        // Student profile preferences cleared, the same file that
                                        // logout clears.
                                        SharedPreferences pref9 = getSharedPreferences("Student_information", MODE_PRIVATE);
                                        SharedPreferences.Editor editor9 = pref9.edit();
                                        editor9.clear();
                                        editor9.apply();

                                        // From here the exam routine, class routine, assignment,
                                        // appreciation, account, calendar report, marksheet, class
                                        // and sent-assignment tables are emptied, the same set the
                                        // logout flow clears.
                                        SQLiteDatabase db15 = examroutine_dbhelper.getWritableDatabase();
                                        db15.execSQL("Delete from examroutine_tb");
                                        db15.close();

                                        SQLiteDatabase db16 = routine_dbhelper.getWritableDatabase();
                                        db16.execSQL("Delete from routine_tb");
                                        db16.close();

                                        SQLiteDatabase db17 = assignment_dbhelper.getWritableDatabase();
                                        db17.execSQL("Delete from assignment_tb");
                                        db17.close();

                                        SQLiteDatabase db18 = appreciation_dbhelper.getWritableDatabase();
                                        db18.execSQL("Delete from appreciationlist_tb");
                                        db18.close();

                                        SQLiteDatabase db19 = account_dbhelper.getWritableDatabase();
                                        db19.execSQL("Delete from account_tb");
                                        db19.close();

                                        SQLiteDatabase db23 = calendarReport_dbhelper.getWritableDatabase();
                                        db23.execSQL("Delete from calendarreport_tb");
                                        db23.close();

                                        SQLiteDatabase db24 = marksheetDbhelper.getWritableDatabase();
                                        db24.execSQL("Delete from marksheet_tb");
                                        db24.close();

                                        SQLiteDatabase db23b = class_dbhelper.getWritableDatabase();
                                        db23b.execSQL("Delete from class_tb");
                                        db23b.close();

                                        SQLiteDatabase db22 = sentAssignment_dbhelper.getWritableDatabase();
                                        db22.execSQL("Delete from sentassignment_tb");
                                        db22.close();



                                        // NEW_TASK plus CLEAR_TASK removes every activity in the
                                        // task, so back from the school login screen cannot return
                                        // to a settings or dashboard screen built on the erased
                                        // data.
                                        Intent m = new Intent(Activity_setting.this, Activity_schlogin.class);
                                        m.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(m);
                                        finish();
                                        // Closed only after the login screen has been started and
                                        // this activity told to finish.
                                        progressDialog.dismiss();

                                    }
                                });
                                // Declining closes the confirmation and leaves all data in place.
                                aleretupdt.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                androidx.appcompat.app.AlertDialog alertDialog = aleretupdt.create();
                                alertDialog.show();

                            }
                            else
                            {
                                // Shown when the network check fails; OK only closes the notice.
                                androidx.appcompat.app.AlertDialog.Builder aleretupdt = new androidx.appcompat.app.AlertDialog.Builder(Activity_setting.this);
                                aleretupdt.setMessage("Sorry !! No internet Connection");
                                aleretupdt.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                androidx.appcompat.app.AlertDialog alertDialog = aleretupdt.create();
                                alertDialog.show();
                            }
                            break;
                        }

                    case 2:
                    {


                        // Both values default to "" when the preferences are missing, for example
                        // after a reset, and the message is still sent.
                        SharedPreferences preferences = getSharedPreferences("School_information", MODE_PRIVATE);
                        String schoolidinv=preferences.getString("SchoolId","");
                        String schoolNameinv=preferences.getString("SchoolName","");

                         // The message embeds the school name and school id so the recipient can
                         // log in with that id.
                         String shareBody12= "Hello This is "+schoolNameinv+"\nYou can get our School information in this app by logging in by School id : "+schoolidinv+"\nThank you !!"+"\n"+"https://play.google.com/store/apps/details?id=quatatra.com.easyschool";

                        // Plain-text ACTION_SEND wrapped in a chooser, so the system asks which
                        // app should share it every time.
                        Intent intent3 = new Intent(android.content.Intent.ACTION_SEND);
                        intent3.setType("text/plain");
                        intent3.putExtra(android.content.Intent.EXTRA_TEXT, shareBody12);
                        startActivity(Intent.createChooser(intent3, "Share Via"));

                        break;
                    }
                    case 3:
                    {
                        // The two labels come from string resources, so the language dialog is
                        // shown in the current locale.
                        String eng = getString(R.string.btn_eng);
                        String nep = getString(R.string.btn_nep);



                        AlertDialog.Builder build = new AlertDialog.Builder(Activity_setting.this);
                        build.setTitle(getString(R.string.btn_chooselang));
                        // actionListener maps index 0 to English and index 1 to the other
                        // language.
                        build.setItems(new String[]{eng, nep}, actionListener);
                        build.setNegativeButton(getString(R.string.btn_cancel), null);
                        actions = build.create();
                        actions.show();
                        break;
                    }

                    case 4:
                    {
                        // Opens the about screen on top of settings without finishing this
                        // activity.
                        Intent i=new Intent(Activity_setting.this,Activity_aboutus.class);
                        startActivity(i);
                        break;
                    }
                }
            }
        });


    }

    /**
     * Both dialogs stay null until their rows are tapped: actions by the language row and actions2
     * by the user-settings row.
     */
    AlertDialog actions,actions2;


    /**
     * Persists the chosen language code under "language" in "app_language" and then applies it.
     * Index 0 stores "en", index 1 stores "np", and any other index falls back to "en". The
     * preference is written before setLocale because setLocale finishes this activity.
     */
    DialogInterface.OnClickListener actionListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which)  {
            switch (which) {
                case 0:
                {

                    // apply() is enough here since the value is already in memory for any later
                    // read in this process.
                    SharedPreferences.Editor editor = getSharedPreferences("app_language", MODE_PRIVATE).edit();
                    editor.putString("language", "en");
                    editor.apply();
                    setLocale("en");

                    break;

                }

                case 1:
                {

                    SharedPreferences.Editor editor = getSharedPreferences("app_language", MODE_PRIVATE).edit();
                    editor.putString("language", "np");
                    editor.apply();
                    // setLocale receives the same code that was just stored, so the saved
                    // preference and the live configuration match.
                    setLocale("np");
                    break;
                }
                // Catches any index other than the two list items and treats it the same as
                // English.
                default:
                {
                    SharedPreferences.Editor editor = getSharedPreferences("app_language", MODE_PRIVATE).edit();
                    editor.putString("language", "en");
                    editor.apply();
                    setLocale("en");
                    break;

                }
            }
        }
    };

    /**
     * Reopens the language dialog; it requires actions to have been created by a tap on the
     * language row first, because otherwise the field is still null.
     */
    View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            actions.show();
        }
    };


    /**
     * Handles the user-options dialog: index 0 opens the change password screen and index 1 starts
     * the logout flow, which checks the network and asks for confirmation before anything is
     * cleared.
     */
    DialogInterface.OnClickListener actionListener2 = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                {

                    // Opens the change password screen without finishing settings, so back returns
                    // here.
                    Intent i=new Intent(Activity_setting.this,Activity_changepwd.class);
                    startActivity(i);
                    break;

                }

                case 1:
                {
                    // Like reset, logout does nothing but show a notice when there is no
                    // connection.
                    boolean b=CheckNetwork.isConnected(Activity_setting.this);

                    if(b) {

                        AlertDialog.Builder aleretupdt = new AlertDialog.Builder(Activity_setting.this);
                        aleretupdt.setMessage(getString(R.string.btn_logoutmg));
                        aleretupdt.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Logout wipes only user-level data; School_information and
                                // Schoollogin_session are left untouched, so the device stays tied
                                // to the same school.
                                progressDialog.show();

                                // Teacher class list emptied so another teacher logging in does
                                // not see the previous classes.
                                SQLiteDatabase db44 = teacherClassDbhelper.getWritableDatabase();
                                db44.execSQL("Delete from teacherclass_tb");
                                db44.close();


                                SQLiteDatabase db10 = notificationpersonal_dbhelper.getWritableDatabase();
                                db10.execSQL("Delete from Notificationpersonal_tb");
                                db10.close();

                                SQLiteDatabase db88 = suggestion_dbhelper.getWritableDatabase();
                                db88.execSQL("Delete from tb_suggestion");
                                db88.close();

                                SQLiteDatabase db99 = leavenote_dbhelper.getWritableDatabase();
                                db99.execSQL("Delete from tb_leavenote");
                                db99.close();

                                // Student assignment table emptied.
                                SQLiteDatabase db44s = stdAssignmentDbhelper.getWritableDatabase();
                                db44s.execSQL("Delete from assignment_tb");
                                db44s.close();


                                // commit() writes synchronously, so the login and user-type files
                                // are on disk before navigation; the later files use apply().
                                SharedPreferences pref1 = getSharedPreferences("stdntlogin_session", MODE_PRIVATE);
                                SharedPreferences.Editor editor1 = pref1.edit();
                                editor1.clear();
                                editor1.commit();


                                SharedPreferences pref3 = getSharedPreferences("usertype_login", MODE_PRIVATE);
                                SharedPreferences.Editor editor3 = pref3.edit();
                                editor3.clear();
                                editor3.commit();

                                // Student profile preferences cleared.
                                SharedPreferences pref8 = getSharedPreferences("Student_information", MODE_PRIVATE);
                                SharedPreferences.Editor editor8 = pref8.edit();
                                editor8.clear();
                                editor8.apply();

                                // The tables below match the user-level set wiped by reset, so
                                // logout and reset leave the same student and teacher tables
                                // empty.
                                SQLiteDatabase db141 = meetingLogDbhelper.getWritableDatabase();
                                db141.execSQL("Delete from meeting_log_tb");
                                db141.close();

                                SQLiteDatabase db15 = examroutine_dbhelper.getWritableDatabase();
                                db15.execSQL("Delete from examroutine_tb");
                                db15.close();

                                SQLiteDatabase db16 = routine_dbhelper.getWritableDatabase();
                                db16.execSQL("Delete from routine_tb");
                                db16.close();

                                SQLiteDatabase db17 = assignment_dbhelper.getWritableDatabase();
                                db17.execSQL("Delete from assignment_tb");
                                db17.close();

                                SQLiteDatabase db18 = appreciation_dbhelper.getWritableDatabase();
                                db18.execSQL("Delete from appreciationlist_tb");
                                db18.close();

                                SQLiteDatabase db19 = account_dbhelper.getWritableDatabase();
                                db19.execSQL("Delete from account_tb");
                                db19.close();

                                SQLiteDatabase db20 = calendarReport_dbhelper.getWritableDatabase();
                                db20.execSQL("Delete from calendarreport_tb");
                                db20.close();

                                SQLiteDatabase db21 = marksheetDbhelper.getWritableDatabase();
                                db21.execSQL("Delete from marksheet_tb");
                                db21.close();

                                //====Clear zoom dashboard session=====//
                                SharedPreferences pref10 = getSharedPreferences("zoom_setting_session", MODE_PRIVATE);
                                SharedPreferences.Editor editor10 = pref10.edit();
                                editor10.clear();
                                editor10.apply();

                                SharedPreferences pref11 = getSharedPreferences("zoom_preference", MODE_PRIVATE);
                                SharedPreferences.Editor editor11 = pref11.edit();
                                editor11.clear();
                                editor11.apply();

                                // Class and sent-assignment tables are emptied last, as in reset.
                                SQLiteDatabase db23b = class_dbhelper.getWritableDatabase();
                                db23b.execSQL("Delete from class_tb");
                                db23b.close();

                                SQLiteDatabase db54 = sentAssignment_dbhelper.getWritableDatabase();
                                db54.execSQL("Delete from sentassignment_tb");
                                db54.close();

                                // Logout lands on the dashboard rather than the school login, and
                                // CLEAR_TASK drops this activity and the rest of the old stack.
                                Intent m = new Intent(Activity_setting.this, Activity_dashboard.class);
                                m.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(m);
                                // cancel() closes the indicator after the dashboard launch has
                                // been requested.
                                progressDialog.cancel();


                            }
                        });
                        aleretupdt.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alertDialog = aleretupdt.create();
                        alertDialog.show();
                    }
                    else
                    {
                        // Offline logout notice; the stored session stays as it was.
                        AlertDialog.Builder aleretupdt = new AlertDialog.Builder(Activity_setting.this);
                        aleretupdt.setMessage("No internet Connection");
                        aleretupdt.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = aleretupdt.create();
                        alertDialog.show();
                    }
                    break;

                }

            }
        }
    };


    /**
     * Last locale applied through setLocale; it is written there and not read anywhere else in
     * this class.
     */
    Locale myLocale;

    /**
     * Applies the language to this app's resources and then restarts on the dashboard so the
     * screens load strings in the new locale. For example, "en" becomes new Locale("en"), is set
     * on the shared configuration, and is pushed with updateConfiguration. Only the in-process
     * resources change; keeping the choice across launches depends on the "app_language"
     * preference that the caller writes first.
     */
    public void setLocale(String lang) {

        myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Mutates the Configuration object returned by getResources, then hands it back with the
        // current display metrics so the resources reload for the new locale.
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        // CLEAR_TOP reuses an existing dashboard in the task by clearing the activities above it,
        // and NEW_TASK lets the start happen from this context. finish() then removes settings in
        // case it is not above that dashboard.
        Intent refresh = new Intent(this, Activity_dashboard.class);
        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(refresh);
        finish();

    }
}
