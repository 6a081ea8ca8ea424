/*
 * Builds the home dashboard: a header card, a grid of menu tiles, and a login or logout button,
 * all chosen by the stored login state and user type. onCreateView inflates the layout, looks up
 * the views, creates the database helpers and reads the "Logined" flag from "stdntlogin_session".
 * A logged-out user gets Normal_type, which fills the header from the school profile. A logged-in
 * user gets the branch picked by "Usertype" in "usertype_login": teacher, student or admin. Each
 * grid method pairs a label array with an icon array for CustomGridViewAdapter and maps the
 * clicked position to an Activity. The logout dialog empties local tables and preferences, then
 * restarts the dashboard activity so it rebuilds in the logged-out state.
 */
package quatatra.com.easyschool.Fragment_home;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easyschool.Activity_homelayout.Activity_about;
import quatatra.com.easyschool.Activity_homelayout.Activity_aboutus;
import quatatra.com.easyschool.Activity_homelayout.Activity_accountdetail;
import quatatra.com.easyschool.Activity_homelayout.Activity_album;
import quatatra.com.easyschool.Activity_homelayout.Activity_appreciation;
import quatatra.com.easyschool.Activity_homelayout.Activity_busroute;
import quatatra.com.easyschool.Activity_homelayout.Activity_dashboard;
import quatatra.com.easyschool.Activity_homelayout.Activity_download;
import quatatra.com.easyschool.Activity_homelayout.Activity_leavenote;
import quatatra.com.easyschool.Activity_homelayout.Activity_profile;
import quatatra.com.easyschool.Activity_homelayout.Activity_routine;
import quatatra.com.easyschool.Activity_homelayout.Activity_setting;
import quatatra.com.easyschool.Activity_homelayout.Activity_simplepreview;
import quatatra.com.easyschool.Activity_homelayout.Activity_suggestion;
import quatatra.com.easyschool.Activity_homelayout.Activity_video;
import quatatra.com.easyschool.Activity_homelayout.Actvity_report;
import quatatra.com.easyschool.Activity_homelayout.Assignment.Activity_choose_attendance_report;
import quatatra.com.easyschool.Activity_homelayout.Assignment.Activity_std_assignment;
import quatatra.com.easyschool.Activity_homelayout.Assignment.StdAssignmentDbhelper;
import quatatra.com.easyschool.Adapter.Dashboard.CustomGridViewAdapter;
import quatatra.com.easyschool.AdminApp.Activity_adminprofile;
import quatatra.com.easyschool.AdminApp.Activity_alllist;
import quatatra.com.easyschool.AdminApp.Notification.Activity_Schoolnotification;
import quatatra.com.easyschool.AdminApp.Report.Activity_reportmenu;
import quatatra.com.easyschool.AdminApp.StudentDashboard.SMS.Activity_sendsms;
import quatatra.com.easyschool.AdminApp.StudentInformation.Activity_classlist;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Account.Account_dbhelper;
import quatatra.com.easyschool.Db_fold.Appreciation.Appreciation_dbhelper;
import quatatra.com.easyschool.Db_fold.Assignment.Assignment_dbhelper;
import quatatra.com.easyschool.Db_fold.Assignment.SentAssignment_dbhelper;
import quatatra.com.easyschool.Db_fold.Attendance.CalendarReport_dbhelper;
import quatatra.com.easyschool.Db_fold.ClassRoutine.Routine_dbhelper;
import quatatra.com.easyschool.Db_fold.Classlist.Class_dbhelper;
import quatatra.com.easyschool.Db_fold.Exam.Terminal_dbhelper;
import quatatra.com.easyschool.Db_fold.ExamRoutine.Examroutine_dbhelper;
import quatatra.com.easyschool.Db_fold.Leavenote.Leavenote_dbhelper;
import quatatra.com.easyschool.Db_fold.Marksheet.MarksheetDbhelper;
import quatatra.com.easyschool.Db_fold.MeetingLogDbhelper;
import quatatra.com.easyschool.Db_fold.Notification.Notificationpersonal_dbhelper;
import quatatra.com.easyschool.Db_fold.Suggestion.Suggestion_dbhelper;
import quatatra.com.easyschool.Login_session.Activity_login;
import quatatra.com.easyschool.OnlineClass.Activity_online_class;
import quatatra.com.easyschool.Payment.PaymentActivity;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.TeacherApp.Activity_studentlist;
import quatatra.com.easyschool.TeacherApp.Activity_teacherprofile;
import quatatra.com.easyschool.TeacherApp.Activity_teacherroutine;
import quatatra.com.easyschool.TeacherApp.Activity_uploadassignment;
import quatatra.com.easyschool.TeacherApp.Attendance.Activity_choose_attendance;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.TeacherClassDbhelper;
import quatatra.com.easyschool.TeacherApp.MarksInput.Activity_marks_input;
import quatatra.com.easyschool.Zoom.Activity_join_meeting;

import static android.content.Context.MODE_PRIVATE;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;


/**
 * The role methods below all use the view fields that onCreateView looks up, so they only work
 * after onCreateView has assigned those fields.
 */
public class Fragment_dashboard extends Fragment {
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;
    AppBarLayout appbar;
    TextView mloginsession;
    LinearLayout userprof;
    CircleImageView mschoollogo;
    ImageView msetting;
    /**
     * The same header TextViews show different data per role; sclass, for example, holds the class
     * name for a student, the telephone number for the school view, and the address for a teacher
     * or admin.
     */
    TextView sname, sschool, sclass, ssection, mtext;
    /**
     * One grid is shared by every role: whichever grid method runs sets its adapter and item-click
     * listener, and tile positions only mean something together with that method's arrays and
     * switch.
     */
    ExpandableHeightGridView gridView;
    /**
     * The database helpers are created in onCreateView; the logout confirmation opens writable
     * databases through them to empty local tables.
     */
    CalendarReport_dbhelper calendarReport_dbhelper;
    /**
     * Holds the "Logined" flag read once in onCreateView; it decides between the logged-in and the
     * logged-out branch.
     */
    Boolean Login;
    Account_dbhelper account_dbhelper;
    LinearLayout mlayout;
    Leavenote_dbhelper leavenote_dbhelper;
    Suggestion_dbhelper suggestion_dbhelper;
    Appreciation_dbhelper appreciation_dbhelper;
    Assignment_dbhelper assignment_dbhelper;
    Class_dbhelper class_dbhelper;
    Terminal_dbhelper terminal_dbhelper;
    Notificationpersonal_dbhelper notificationpersonal_dbhelper;
    Examroutine_dbhelper examroutine_dbhelper;
    Routine_dbhelper routine_dbhelper;
    MarksheetDbhelper marksheetDbhelper;
    StdAssignmentDbhelper stdAssignmentDbhelper;
    SentAssignment_dbhelper sentAssignment_dbhelper;
    TeacherClassDbhelper teacherClassDbhelper;
    MeetingLogDbhelper meetingLogDbhelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get menu from fragment
        setHasOptionsMenu(true);

    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself; attaching it here as well would give the view two parents.
        final View v = inflater.inflate(R.layout.fragment_dashboard, container, false);
        mloginsession = v.findViewById(R.id.btn_loginsession);
        userprof = v.findViewById(R.id.userprofile);
        mschoollogo = v.findViewById(R.id.img_stdnprof);
        sname = v.findViewById(R.id.tv_studentname);
        sschool = v.findViewById(R.id.tv_schollname);
        sclass = v.findViewById(R.id.tv_class);
        mlayout = v.findViewById(R.id.ly_developers);
        mtext = v.findViewById(R.id.tv_product);
        ssection = v.findViewById(R.id.tv_section);
        toolbar = v.findViewById(R.id.tool);
        collapsingToolbar = v.findViewById(R.id.collapsing_toolbar);
        appbar = v.findViewById(R.id.appBarLayout1);
        msetting = v.findViewById(R.id.btn_setting);

        // assign title by toolbar's this method.
        toolbar.setTitle(R.string.btn_dashboard);
        collapsingToolbar.setTitleEnabled(false); // variable expand and collapase title name

        gridView = v.findViewById(R.id.customgridview);


        account_dbhelper = new Account_dbhelper(getActivity());
        leavenote_dbhelper = new Leavenote_dbhelper(getActivity());
        suggestion_dbhelper = new Suggestion_dbhelper(getActivity());
        examroutine_dbhelper = new Examroutine_dbhelper(getActivity());
        routine_dbhelper = new Routine_dbhelper(getActivity());
        calendarReport_dbhelper = new CalendarReport_dbhelper(getActivity());
        marksheetDbhelper = new MarksheetDbhelper(getActivity());
        meetingLogDbhelper = new MeetingLogDbhelper(getActivity());

        stdAssignmentDbhelper = new StdAssignmentDbhelper(getActivity());
        sentAssignment_dbhelper = new SentAssignment_dbhelper(getActivity());
        teacherClassDbhelper = new TeacherClassDbhelper(getActivity());

        // get value from student log in session
        SharedPreferences aSharedPrefer = getActivity().getSharedPreferences
                ("stdntlogin_session", MODE_PRIVATE);
        // The default of false sends a fresh install down the logged-out path, and so does a
        // session whose preferences the logout handler has cleared, because the key is then gone.
        Login = aSharedPrefer.getBoolean("Logined", false);


        // Tapping the developer strip at the bottom of the card opens the about-us screen; this
        // listener is set for every role.
        mlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Activity_aboutus.class);
                startActivity(intent);
            }
        });

        assignment_dbhelper = new Assignment_dbhelper(getActivity());
        appreciation_dbhelper = new Appreciation_dbhelper(getActivity());
        class_dbhelper = new Class_dbhelper(getActivity());
        terminal_dbhelper = new Terminal_dbhelper(getActivity());
        mtext.setText("Product of \nExample Vendor Inc.");
        notificationpersonal_dbhelper = new Notificationpersonal_dbhelper(getActivity());

        // The settings shortcut is wired for every branch, but Normal_type hides it, so only
        // logged-in users can reach it from the header.
        msetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Activity_setting.class));
            }
        });

        // The logged-in branch turns the session button into a logout button, then builds the grid
        // and header for the stored user type.
        if (Login) {// if user is log in
            mloginsession.setText(getString(R.string.btn_logout));
            mloginsession.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    // Logout only goes ahead while a connection is present; offline, the else
                    // branch shows a notice and leaves every table and preference as it is.
                    if (CheckNetwork.isConnected(getActivity())) {
                        final AlertDialog.Builder mydialog = new AlertDialog.Builder(getContext());
                        mydialog.setMessage(getString(R.string.btn_logoutmg));
                        mydialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only after the user confirms. Each step opens a writable
                                // database, deletes all rows of one table and closes it again. If
                                // any step throws, the steps after it are skipped, so later tables
                                // and preferences keep their data and the restart below does not
                                // happen.
                                SQLiteDatabase teacherClassDb = teacherClassDbhelper.getWritableDatabase();
                                // A DELETE with no WHERE clause removes every row but keeps the
                                // table, so the next login can fill it again without recreating
                                // the schema.
                                teacherClassDb.execSQL("Delete from teacherclass_tb");
                                teacherClassDb.close();

                                SQLiteDatabase notificationPersonalDb = notificationpersonal_dbhelper.getWritableDatabase();
                                notificationPersonalDb.execSQL("Delete from Notificationpersonal_tb");
                                notificationPersonalDb.close();

                                SQLiteDatabase stdAssignmentDb = stdAssignmentDbhelper.getWritableDatabase();
                                stdAssignmentDb.execSQL("Delete from assignment_tb");
                                stdAssignmentDb.close();

                                SQLiteDatabase suggestionDb = suggestion_dbhelper.getWritableDatabase();
                                suggestionDb.execSQL("Delete from tb_suggestion");
                                suggestionDb.close();

                                SQLiteDatabase leavenoteDb = leavenote_dbhelper.getWritableDatabase();
                                leavenoteDb.execSQL("Delete from tb_leavenote");
                                leavenoteDb.close();

                                // commit() writes the login session synchronously, so "Logined" is
                                // already gone from storage when the restarted dashboard reads it.
                                SharedPreferences.Editor login_session = getActivity().getSharedPreferences
                                        ("stdntlogin_session", MODE_PRIVATE).edit();
                                login_session.clear();
                                login_session.commit();

                                // The user type is also cleared synchronously with commit(); after
                                // that, a read of "Usertype" returns its default.
                                SharedPreferences.Editor login_type = getActivity().getSharedPreferences
                                        ("usertype_login", MODE_PRIVATE).edit();
                                login_type.clear();
                                login_type.commit();

                                // The student profile and both meeting preference files use
                                // apply(), which updates memory at once and writes to disk in the
                                // background.
                                SharedPreferences.Editor student_info = getActivity().getSharedPreferences
                                        ("Student_information", MODE_PRIVATE).edit();
                                student_info.clear();
                                student_info.apply();

                                SharedPreferences.Editor zoom_setting = getActivity().getSharedPreferences
                                        ("zoom_setting_session", MODE_PRIVATE).edit();
                                zoom_setting.clear();
                                zoom_setting.apply();

                                SharedPreferences.Editor zoompreferences = getActivity().getSharedPreferences
                                        ("zoom_preference", MODE_PRIVATE).edit();
                                zoompreferences.clear();
                                zoompreferences.apply();

                                // The table clearing continues after the preferences; the order
                                // has no dependency between steps, and each database is closed
                                // before the next one opens.
                                SQLiteDatabase examroutineDb = examroutine_dbhelper.getWritableDatabase();
                                examroutineDb.execSQL("Delete from examroutine_tb");
                                examroutineDb.close();

                                SQLiteDatabase meetingLog = meetingLogDbhelper.getWritableDatabase();
                                meetingLog.execSQL("Delete from meeting_log_tb");
                                meetingLog.close();

                                SQLiteDatabase routineDb = routine_dbhelper.getWritableDatabase();
                                routineDb.execSQL("Delete from routine_tb");
                                routineDb.close();

                                SQLiteDatabase assignmentDb = assignment_dbhelper.getWritableDatabase();
                                assignmentDb.execSQL("Delete from assignment_tb");
                                assignmentDb.close();

                                SQLiteDatabase appreciationDb = appreciation_dbhelper.getWritableDatabase();
                                appreciationDb.execSQL("Delete from appreciationlist_tb");
                                appreciationDb.close();

                                SQLiteDatabase accountDb = account_dbhelper.getWritableDatabase();
                                accountDb.execSQL("Delete from account_tb");
                                accountDb.close();

                                SQLiteDatabase calendarreport = calendarReport_dbhelper.getWritableDatabase();
                                calendarreport.execSQL("Delete from calendarreport_tb");
                                calendarreport.close();

                                SQLiteDatabase marksheet = marksheetDbhelper.getWritableDatabase();
                                marksheet.execSQL("Delete from marksheet_tb");
                                marksheet.close();

                                SQLiteDatabase classlist = class_dbhelper.getWritableDatabase();
                                classlist.execSQL("Delete from class_tb");
                                classlist.close();

                                SQLiteDatabase sentAssignDb = sentAssignment_dbhelper.getWritableDatabase();
                                sentAssignDb.execSQL("Delete from sentassignment_tb");
                                sentAssignDb.close();

                                // NEW_TASK combined with CLEAR_TASK removes every activity in the
                                // back stack before the dashboard starts again. Back cannot return
                                // to a logged-in screen, and the new fragment reads "Logined" as
                                // false.
                                Intent i = new Intent(getActivity(), Activity_dashboard.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                            }
                        });
                        // Choosing No only closes the dialog; nothing is deleted.
                        mydialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog groupalert01 = mydialog.create();
                        groupalert01.show();

                    } else {
                        // Offline notice with a single Ok button that closes it; the logout is not
                        // queued or retried.
                        final AlertDialog.Builder builder = new AlertDialog.Builder
                                (getContext());
                        builder.setMessage
                                (getString(R.string.btn_nointernetmsg));
                        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener
                                () {
                            @Override
                            public void onClick
                                    (DialogInterface finishDialog, int which) {
                                finishDialog.dismiss();
                            }
                        });

                        AlertDialog alertBox = builder.create();

                        alertBox.show();

                    }
                }

            });
            // "Usertype" picks the role. Its default "0" matches none of the three strings, and
            // neither does any other stored value; in that case no branch runs, the grid gets no
            // adapter and the header keeps its layout text.
            SharedPreferences login_type = getActivity().getSharedPreferences
                    ("usertype_login", MODE_PRIVATE);

            if (login_type.getString("Usertype", "0").equals("Teacher")) {
                teacher_type();
            } else if (login_type.getString("Usertype", "0").equals("Student")) {
                // The student branch builds the grid first and fills the header second.
                // Teacher_type calls its header method itself, before building its grid.
                Student_type();
                logintype_student();
            } else if (login_type.getString("Usertype", "0").equals("Admin")) {
                Admin_type();
                logintype_admin();
            }
        } else {//if user have not log in yet

            // A logged-out user sees a login button, and it opens the login screen.
            mloginsession.setText(getString(R.string.btn_login));
            mloginsession.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), Activity_login.class);
                    startActivity(intent);
                }
            });
            // The logged-out grid is built last, after the button is wired.
            Normal_type();
        }
        return v;
    }

    /**
     * Builds the grid for visitors who are not logged in. The header shows the school profile
     * through logintype_school. Tiles that need an account send the user to the login screen, and
     * public tiles open their screens directly.
     */
    public void Normal_type() {
        logintype_school();

        // The settings shortcut is hidden only in this logged-out view; the logged-in branches
        // leave it in its layout state.
        msetting.setVisibility(View.GONE);

        // Index i of list_text goes with index i of list_image and with case i of the switch
        // below. Both arrays hold 12 entries, so valid positions run from 0 to 11.
        final String list_text[] = {getString(R.string.btn_routine),
                getString(R.string.btn_assignment),
                getString(R.string.btn_attendance),
                getString(R.string.btn_gallery),
                getString(R.string.btn_leavenote),
                getString(R.string.btn_suggestion),
                getString(R.string.btn_download),
                getString(R.string.btn_videos),
                getString(R.string.btn_busroute),
                getString(R.string.btn_profile),
                getString(R.string.btn_about),
                getString(R.string.btn_setting)
        };

        final int list_image[] = {R.drawable.ic_routine,
                R.drawable.ic_asignment,
                R.drawable.ic_attendance,
                R.drawable.ic_photo,
                R.drawable.ic_leaven,
                R.drawable.ic_suggestion,
                R.drawable.ic_study,
                R.drawable.ic_videoo,
                R.drawable.ic_bus,
                R.drawable.ic_user,
                R.drawable.ic_school,
                R.drawable.ic_setting
        };
        // The adapter is given the two arrays side by side, so both must keep the same length and
        // order.
        CustomGridViewAdapter adapter = new CustomGridViewAdapter(getActivity(), list_image, list_text);
        gridView.setExpanded(true);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions 0, 1, 2, 4, 5 and 9 (routine, assignment, attendance, leave note,
                // suggestion, profile) all open Activity_login. The other positions open content
                // screens without a login check; position 3, for example, opens the album.
                switch (i) {
                    case 0:
                        Intent intent = new Intent(getActivity(), Activity_login.class);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(getActivity(), Activity_login.class);
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(getActivity(), Activity_login.class);
                        startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent(getActivity(), Activity_album.class);
                        startActivity(intent3);
                        break;
                    case 4:
                        Intent intent4 = new Intent(getActivity(), Activity_login.class);
                        startActivity(intent4);
                        break;
                    case 5:
                        Intent intent5 = new Intent(getActivity(), Activity_login.class);
                        startActivity(intent5);
                        break;
                    case 6:
                        Intent intent6 = new Intent(getActivity(), Activity_download.class);
                        startActivity(intent6);
                        break;
                    case 7:
                        Intent intent7 = new Intent(getActivity(), Activity_video.class);
                        startActivity(intent7);
                        break;
                    case 8:
                        Intent intent8 = new Intent(getActivity(), Activity_busroute.class);
                        startActivity(intent8);
                        break;
                    case 9:
                        Intent intent9 = new Intent(getActivity(), Activity_login.class);
                        startActivity(intent9);
                        break;
                    case 10:
                        Intent intent10 = new Intent(getActivity(), Activity_about.class);
                        startActivity(intent10);
                        break;
                    case 11:
                        Intent intent12 = new Intent(getActivity(), Activity_setting.class);
                        startActivity(intent12);
                        break;
                }
            }
        });
    }

    /**
     * Student grid with 16 items. Each position in list_text and list_image must match the case
     * with the same number in the switch below. Inserting an entry means renumbering every case
     * after it.
     */
    public void Student_type() {
        final String list_text[] = {getString(R.string.btn_routine),
                getString(R.string.btn_assignment),
                getString(R.string.btn_attendance),
                getString(R.string.btn_reportcard),
                getString(R.string.btn_account),
                getString(R.string.btn_feepayment),
                "Online Class",
                getString(R.string.btn_leavenote),
                getString(R.string.btn_appreciation),
                getString(R.string.btn_gallery),
                getString(R.string.btn_download),
                getString(R.string.btn_videos),
                getString(R.string.btn_busroute),
                getString(R.string.btn_profile),
                getString(R.string.btn_about),
                getString(R.string.btn_suggestion)
        };

        final int list_image[] = {R.drawable.ic_routine,
                R.drawable.ic_asignment,
                R.drawable.ic_attendance,
                R.drawable.ic_report,
                R.drawable.ic_finance,
                R.drawable.ic_pay,
                R.drawable.ic_online_class,
                R.drawable.ic_leaven,
                R.drawable.ic_appreciation,
                R.drawable.ic_photo,
                R.drawable.ic_study,
                R.drawable.ic_videoo,
                R.drawable.ic_bus,
                R.drawable.ic_user,
                R.drawable.ic_school,
                R.drawable.ic_suggestion
        };


        CustomGridViewAdapter adapter = new CustomGridViewAdapter(getActivity(), list_image, list_text);
        gridView.setExpanded(true);
        gridView.setAdapter(adapter);

        // A position with no case does nothing. Case 15 is last, so leaving out its break has no
        // effect.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        Intent intent = new Intent(getActivity(), Activity_routine.class);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(getActivity(), Activity_std_assignment.class);
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(getActivity(), Activity_choose_attendance_report.class);
                        startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent(getActivity(), Actvity_report.class);
                        startActivity(intent3);
                        break;

                    case 4:
                        Intent intent4 = new Intent(getActivity(), Activity_accountdetail.class);
                        startActivity(intent4);
                        break;

                    case 5:
                        Intent intent5 = new Intent(getActivity(), PaymentActivity.class);
                        startActivity(intent5);
                        break;
                    // In the student grid, "Online Class" opens Activity_join_meeting. The teacher
                    // and admin grids open Activity_online_class for the same label instead.
                    case 6:
                        Intent intent6 = new Intent(getActivity(), Activity_join_meeting.class);
                        startActivity(intent6);
                        break;
                    case 7:
                        Intent intent7 = new Intent(getActivity(), Activity_leavenote.class);
                        startActivity(intent7);
                        break;
                    case 8:
                        Intent intent8 = new Intent(getActivity(), Activity_appreciation.class);
                        startActivity(intent8);
                        break;
                    case 9:
                        Intent intent9 = new Intent(getActivity(), Activity_album.class);
                        startActivity(intent9);
                        break;
                    case 10:
                        Intent intent10 = new Intent(getActivity(), Activity_download.class);
                        startActivity(intent10);
                        break;
                    case 11:
                        Intent intent11 = new Intent(getActivity(), Activity_video.class);
                        startActivity(intent11);
                        break;
                    case 12:
                        Intent intent12 = new Intent(getActivity(), Activity_busroute.class);
                        startActivity(intent12);
                        break;
                    case 13:
                        Intent intent13 = new Intent(getActivity(), Activity_profile.class);
                        startActivity(intent13);
                        break;
                    case 14:
                        Intent intent14 = new Intent(getActivity(), Activity_about.class);
                        startActivity(intent14);
                        break;
                    case 15:
                        Intent intent15 = new Intent(getActivity(), Activity_suggestion.class);
                        startActivity(intent15);
                }

            }
        });
    }


    /**
     * Builds the teacher grid. It fills the header through logintype_teacher first, then sets 12
     * tiles, so valid positions run from 0 to 11.
     */
    public void teacher_type() {
        logintype_teacher();

        // Each label must stay at the same index as its icon in list_image and its case in the
        // switch. Inserting an entry shifts every later position.
        final String list_text[] = {getString(R.string.btn_routine),
                getString(R.string.btn_assignment),
                getString(R.string.btn_attendance),
                "Online Class",
                "Marks Input",
                getString(R.string.btn_appreciation),
                getString(R.string.btn_leavenote),
                getString(R.string.btn_gallery),
                getString(R.string.btn_download),
                getString(R.string.btn_videos),
                getString(R.string.btn_profile),
                getString(R.string.btn_about)
        };

        final int list_image[] = {R.drawable.routineicon,
                R.drawable.ic_asignment,
                R.drawable.ic_attendanced,
                R.drawable.ic_online_class,
                R.drawable.ic_marks_input,
                R.drawable.ic_aprreciationicon,
                R.drawable.ic_leave_note,
                R.drawable.ic_gallery,
                R.drawable.ic_downlod,
                R.drawable.ic_video,
                R.drawable.ic_stdprofile,
                R.drawable.ic_info
        };

        CustomGridViewAdapter adapter = new CustomGridViewAdapter(getActivity(), list_image, list_text);
        gridView.setExpanded(true);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each position opens one teacher screen; a position with no case does nothing.
                switch (i) {
                    case 0:
                        Intent intent0 = new Intent(getActivity(), Activity_teacherroutine.class);
                        startActivity(intent0);
                        break;
                    case 1:
                        Intent intent1 = new Intent(getActivity(), Activity_uploadassignment.class);
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(getActivity(), Activity_choose_attendance.class);
                        startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent(getActivity(), Activity_online_class.class);
                        startActivity(intent3);
                        break;
                    case 4:
                        Intent intent4 = new Intent(getActivity(), Activity_marks_input.class);
                        startActivity(intent4);
                        break;

                    // Position 5 carries the btn_appreciation label and icon, and it opens
                    // Activity_studentlist.
                    case 5:
                        Intent intent5 = new Intent(getActivity(), Activity_studentlist.class);
                        startActivity(intent5);
                        break;

                    case 6:
                        Intent intent6 = new Intent(getActivity(), Activity_leavenote.class);
                        startActivity(intent6);
                        break;

                    case 7:
                        Intent intent7 = new Intent(getActivity(), Activity_album.class);
                        startActivity(intent7);
                        break;

                    case 8:
                        Intent intent8 = new Intent(getActivity(), Activity_download.class);
                        startActivity(intent8);
                        break;
                    case 9:
                        Intent intent9 = new Intent(getActivity(), Activity_video.class);
                        startActivity(intent9);
                        break;
                    case 10:
                        Intent intent10 = new Intent(getActivity(), Activity_teacherprofile.class);
                        startActivity(intent10);
                        break;
                    // Case 11 is the last one, so leaving out its break has no effect.
                    case 11:
                        Intent intent11 = new Intent(getActivity(), Activity_about.class);
                        startActivity(intent11);
                }
            }
        });
    }

    //login type student
    public void logintype_student() {
        // Every header value here comes from the "Student_information" preferences; a missing key
        // shows the literal text "NULL".
        SharedPreferences student_info = getActivity().getSharedPreferences
                ("Student_information", MODE_PRIVATE);

        final String name = student_info.getString("UserName", "NULL");

        // The listener swaps the toolbar title. While the app bar is fully collapsed the toolbar
        // shows the user's name, and once it starts expanding the toolbar shows the dashboard
        // title again. Its two fields keep state from one scroll callback to the next.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isVisible = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // -1 marks the scroll range as not yet known. It is read on the first callback,
                // when the layout has been measured, and cached after that.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when the bar is expanded down to minus the total
                // scroll range when it is collapsed. With a range of 300, an offset of -300 gives
                // 0 here, so the name is shown; an offset of -120 gives 180, so the next branch
                // applies.
                if (scrollRange + verticalOffset == 0) {
                    toolbar.setTitle(name);
                    isVisible = true;
                } else if (isVisible) {
                    toolbar.setTitle(R.string.btn_dashboard);
                    isVisible = false;
                }

            }
        });

        //get information from session
        String classname = student_info.getString("ClassName", "NULL");
        // These values also default to the text "NULL" when the key is missing.
        String section = student_info.getString("Section", "NULL");
        String rollno = student_info.getString("Roll_No", "NULL");
        final String photoid = student_info.getString("stdntimage", "NULL");

        // edit user's login status by "stdntlogin_session"
        SharedPreferences.Editor logd = getActivity().getSharedPreferences
                ("stdntlogin_session", MODE_PRIVATE).edit();
        // This writes "Logined" as true. On this path onCreateView has already read it as true, so
        // the stored value stays the same; apply() saves it in the background.
        logd.putBoolean("Logined", true);
        logd.apply();

        sname.setText(name);
        sschool.setText("Student");
        sclass.setText(classname);
        // Section and roll number share one line, joined by a comma: "B" and "14" show as "B,14",
        // and two missing keys show as "NULL,NULL".
        ssection.setText(section + "," + rollno);

        // Picasso shows the placeholder colour while the photo loads. fit() waits until the view
        // has its size and scales the image to it, and centerCrop() fills the circle by trimming
        // the overflow.
        Picasso.get()
                .load(photoid)
                .fit()
                .centerCrop()
                .placeholder(R.color.placeholder)
                .into(mschoollogo);

        // Tapping the photo opens a full preview and passes the same image string under the
        // "photoid" extra. NEW_TASK is added to the intent flags.
        mschoollogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Activity_simplepreview.class)
                        .setFlags(FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("photoid", photoid);
                startActivity(intent);
            }
        });
    }

    //login type school
    public void logintype_school() {
        // get values from session
        SharedPreferences school_profile = getActivity().getSharedPreferences
                ("School_information", MODE_PRIVATE);
        // The school header reads "School_information". Unlike the user headers, it defaults to
        // the text "0" when a key is missing, and the school name also becomes the collapsed
        // toolbar title.
        final String value = school_profile.getString("SchoolName", "0");
        String schooladdress = school_profile.getString("SchoolAddress", "0");
        String schooltelnum = school_profile.getString("SchoolTelNum", "0");
        String schoolcontact = school_profile.getString("SchoolContactPerson", "0");

        // Same collapse logic as in logintype_student, but the collapsed title shows the school
        // name instead of a user name.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isVisible = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    toolbar.setTitle(value);
                    isVisible = true;
                } else if (isVisible) {
                    toolbar.setTitle(R.string.btn_dashboard);
                    isVisible = false;
                }

            }
        });
        // On the logged-out screen the header fields show school data instead of user data; the
        // existing trailing comments say which field is which.
        sname.setText(value);
        sschool.setText(schooladdress); // this value is for school address
        sclass.setText(schooltelnum); // this value is for school telephone number
        ssection.setText(schoolcontact); // this value is for contact person
        // The logo string is read once, into a final variable, so the Picasso load and the preview
        // click below both use the same value.
        final String logourl = school_profile.getString("SchoolLogo", "0");
        Picasso.get()
                .load(logourl)
                .fit()
                .centerCrop()
                .placeholder(R.color.placeholder)
                .into(mschoollogo);

        // The preview intent carries the school logo under the same "photoid" key that the user
        // headers use.
        mschoollogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Activity_simplepreview.class)
                        .setFlags(FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("photoid", logourl);
                startActivity(intent);
            }
        });
    }

    //login type teacher
    @SuppressLint("SetTextI18n")
    public void logintype_teacher() {
        // get value from student information session
        SharedPreferences student_info = getActivity().getSharedPreferences
                ("Student_information", MODE_PRIVATE);
        // Teachers are read from the same "Student_information" file and keys as students. The
        // label in sschool and the address and phone fields are what set the teacher header apart.
        final String value = student_info.getString("UserName", "NULL");
        // Same collapse logic as in logintype_student, with the teacher's name as the collapsed
        // title.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isVisible = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    toolbar.setTitle(value);
                    isVisible = true;
                } else if (isVisible) {
                    toolbar.setTitle(R.string.btn_dashboard);
                    isVisible = false;
                }

            }
        });
        // The photo, address and phone default to "NULL" when their keys are missing.
        final String photoid = student_info.getString("stdntimage", "NULL");
        String address = student_info.getString("UserAddress", "NULL");
        String phone = student_info.getString("PhoneNum", "NULL");
        sname.setText(value);
        // The fixed role label takes the place of the school line; for a student it reads
        // "Student".
        sschool.setText("Teacher");
        sclass.setText(address);
        ssection.setText(phone);

        Picasso.get()
                .load(photoid)
                .fit()
                .centerCrop()
                .placeholder(R.color.placeholder)
                .into(mschoollogo);

        // The photo tap opens the preview in the same way as for the other roles.
        mschoollogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Activity_simplepreview.class)
                        .setFlags(FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("photoid", photoid);
                startActivity(intent);
            }
        });
    }

    //login type admin
    @SuppressLint("SetTextI18n")
    public void logintype_admin() {
        // get value from student information session
        SharedPreferences student_info = getActivity().getSharedPreferences
                ("Student_information", MODE_PRIVATE);
        // The admin header uses the same preference file and keys as the teacher header; only the
        // role label differs.
        final String value = student_info.getString("UserName", "NULL");
        // Same collapse logic as in logintype_student, with the admin's name as the collapsed
        // title.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isVisible = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    toolbar.setTitle(value);
                    isVisible = true;
                } else if (isVisible) {
                    toolbar.setTitle(R.string.btn_dashboard);
                    isVisible = false;
                }

            }
        });
        final String photoid = student_info.getString("stdntimage", "NULL");
        String address = student_info.getString("UserAddress", "NULL");
        String phone = student_info.getString("PhoneNum", "NULL");
        sname.setText(value);
        // The fixed role label "Admin" marks this header; the address and phone fill the next two
        // lines.
        sschool.setText("Admin");
        sclass.setText(address);
        ssection.setText(phone);

        Picasso.get()
                .load(photoid)
                .fit()
                .centerCrop()
                .placeholder(R.color.placeholder)
                .into(mschoollogo);

        // The photo tap opens the preview in the same way as for the other roles.
        mschoollogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Activity_simplepreview.class)
                        .setFlags(FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("photoid", photoid);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the 15-tile admin grid, so valid positions run from 0 to 14. Its header is filled
     * afterwards by logintype_admin, which onCreateView calls next.
     */
    public void Admin_type() {

        // Each label must stay at the same index as its icon in list_image and its case in the
        // switch; a change to one array needs the same change in the other and in the cases.
        final String list_text[] = {getString(R.string.btn_routine),
                getString(R.string.btn_summary),
                "Report",
                getString(R.string.btn_attendance),
                getString(R.string.btn_leavenote),
                getString(R.string.btn_assignment),
                "Online Class",
                getString(R.string.btn_bulksms),
                getString(R.string.btn_notification),
                getString(R.string.btn_gallery),
                getString(R.string.btn_download),
                getString(R.string.btn_videos),
                getString(R.string.btn_busroute),
                getString(R.string.btn_profile),
                getString(R.string.btn_about)
        };

        final int list_image[] = {R.drawable.routineicon,
                R.drawable.ic_invitefriend,
                R.drawable.ic_reportadmin,
                R.drawable.ic_attendanced,
                R.drawable.ic_leave_note,
                R.drawable.ic_asignment,
                R.drawable.ic_online_class,
                R.drawable.ic_sms,
                R.drawable.ic_notification,
                R.drawable.ic_gall,
                R.drawable.ic_downlod,
                R.drawable.ic_video,
                R.drawable.ic_bus_route,
                R.drawable.ic_stdprofile,
                R.drawable.ic_info
        };

        CustomGridViewAdapter adapter = new CustomGridViewAdapter(getActivity(), list_image, list_text);
        gridView.setExpanded(true);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {
                // Only positions 0 and 1 check the network before opening their screen; every
                // other position starts its Activity without a check.
                switch (i) {
                    case 0:
                        // Offline, the class list does not open. A short Toast shows the
                        // no-internet message instead of a dialog, and the user stays on the
                        // dashboard.
                        if (CheckNetwork.isConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_classlist.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.btn_nointernetmsg), Toast.LENGTH_SHORT).show();

                        }
                        break;
                    case 1:
                        // Position 1, the summary tile, opens the all-list screen and uses the
                        // same network gate as position 0.
                        if (CheckNetwork.isConnected(getActivity())) {
                            Intent intent3 = new Intent(getActivity(), Activity_alllist.class);
                            startActivity(intent3);
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.btn_nointernetmsg), Toast.LENGTH_SHORT).show();

                        }
                        break;
                    case 2:
                        Intent intent1 = new Intent(getActivity(), Activity_reportmenu.class);
                        startActivity(intent1);
                        break;
                    case 3:
                        Intent intent2 = new Intent(getActivity(), Activity_choose_attendance.class);
                        startActivity(intent2);
                        break;
                    case 4:
                        Intent intent4 = new Intent(getActivity(), Activity_leavenote.class);
                        startActivity(intent4);
                        break;
                    case 5:
                        Intent intent5 = new Intent(getActivity(), Activity_uploadassignment.class);
                        startActivity(intent5);
                        break;
                    case 6:
                        Intent intent6 = new Intent(getActivity(), Activity_online_class.class);
                        startActivity(intent6);
                        break;
                    case 7:
                        Intent intent7 = new Intent(getActivity(), Activity_sendsms.class);
                        startActivity(intent7);
                        break;
                    case 8:
                        Intent intent8 = new Intent(getActivity(), Activity_Schoolnotification.class);
                        startActivity(intent8);
                        break;
                    case 9:
                        Intent intent9 = new Intent(getActivity(), Activity_album.class);
                        startActivity(intent9);
                        break;
                    case 10:
                        Intent intent10 = new Intent(getActivity(), Activity_download.class);
                        startActivity(intent10);
                        break;
                    case 11:
                        Intent intent11 = new Intent(getActivity(), Activity_video.class);
                        startActivity(intent11);
                        break;
                    case 12:
                        Intent intent12 = new Intent(getActivity(), Activity_busroute.class);
                        startActivity(intent12);
                        break;
                    case 13:
                        Intent intent13 = new Intent(getActivity(), Activity_adminprofile.class);
                        startActivity(intent13);
                        break;
                    // Case 14 is the last one, so leaving out its break has no effect; any other
                    // position does nothing.
                    case 14:
                        Intent intent14 = new Intent(getActivity(), Activity_about.class);
                        startActivity(intent14);
                }
            }
        });
    }
}
