/*
 * Reads monthly attendance summaries from a local SQLite table and turns each row into an
 * AttendanceInfo object. The constructor opens the "accountinfo" database and runs a CREATE TABLE
 * IF NOT EXISTS, so the table exists before getattendancereport queries it. onCreate and onUpgrade
 * do nothing. This class only reads the table and inserts no rows.
 */
package quatatra.com.easyschool.Db_fold.Attendance;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import quatatra.com.easyschool.Adapter.Attendance.AttendanceInfo;

import java.util.ArrayList;

public class AttendanceReport_dbhelper extends SQLiteOpenHelper {


    /**
     * CalendarReport_dbhelper uses the same database file name, so both helpers open one file and
     * each adds its own table to it.
     */
    static String name = "accountinfo";
    static int version = 1;


    public AttendanceReport_dbhelper( @Nullable Context context) {
        super(context, name, null, version);

        // Field initializers run after super() returns and before the rest of this body, so
        // tablequery is already set here. If the file is new, getWritableDatabase creates it and
        // calls the empty onCreate.
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL(tablequery);

    }


    /**
     * All four columns are TEXT, so the day counts and the percentage come back as strings with no
     * numeric check.
     */
    String tablequery = "CREATE TABLE if not exists `attendancereport_tb` ( `month` TEXT, `present` TEXT, `absent` TEXT, `percent` TEXT  )";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table is created in the constructor
    }

    /**
     * Returns every row in whatever order SQLite yields, since there is no ORDER BY. An empty
     * table gives an empty list. Each column is looked up by name on every row.
     */
    public ArrayList<AttendanceInfo> getattendancereport(){
        SQLiteDatabase database = this.getReadableDatabase();
        ArrayList<AttendanceInfo> report = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from attendancereport_tb",null);

        while (cursor.moveToNext()){
            AttendanceInfo attendanceInfo = new AttendanceInfo();
            attendanceInfo.setMonthName(cursor.getString(cursor.getColumnIndex("month")));
            attendanceInfo.setDaysPresent(cursor.getString(cursor.getColumnIndex("present")));
            attendanceInfo.setDaysAbsent(cursor.getString(cursor.getColumnIndex("absent")));
            attendanceInfo.setPercentage(cursor.getString(cursor.getColumnIndex("percent")));

            report.add(attendanceInfo);
        }
        cursor.close();
        return report;
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
