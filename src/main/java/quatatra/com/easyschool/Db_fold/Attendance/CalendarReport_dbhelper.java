/*
 * Reads day-by-day attendance rows from a local SQLite table into CalendarReportInfo objects. The
 * constructor opens the "accountinfo" database, the same file that AttendanceReport_dbhelper uses,
 * and creates calendarreport_tb if it is missing. getcalendareport then copies each row's
 * NepaliDate and atten columns into the date and status fields.
 */
package quatatra.com.easyschool.Db_fold.Attendance;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class CalendarReport_dbhelper extends SQLiteOpenHelper {

    static String name = "accountinfo";
    static int version = 1;


    public CalendarReport_dbhelper( @Nullable Context context) {
        super(context, name, null, version);

        SQLiteDatabase database = this.getWritableDatabase();
        // onCreate runs only when the file is first made, and this file is shared with another
        // helper. Creating the table here, on every construction, means this table exists
        // whichever helper happened to create the file first.
        database.execSQL(tablequery);

    }


    String tablequery = "CREATE TABLE if not exists `calendarreport_tb` ( `NepaliDate` TEXT, `atten` TEXT )";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table is created in the constructor
    }

    /**
     * Returns all rows in unspecified order. An empty table gives an empty list, and a NULL column
     * becomes a null field.
     */
    public ArrayList<CalendarReportInfo> getcalendareport(){
        SQLiteDatabase database = this.getReadableDatabase();
        ArrayList<CalendarReportInfo> report = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from calendarreport_tb",null);

        while (cursor.moveToNext()){
            CalendarReportInfo attendanceInfo = new CalendarReportInfo();
            attendanceInfo.setCalendar_Date(cursor.getString(cursor.getColumnIndex("NepaliDate")));
            attendanceInfo.setStatus(cursor.getString(cursor.getColumnIndex("atten")));

            report.add(attendanceInfo);
        }
        cursor.close();
        return report;
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
