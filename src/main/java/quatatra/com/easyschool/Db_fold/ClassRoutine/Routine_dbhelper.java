/*
 * Reads a class timetable from routine_tb in the "appreciationinfo" SQLite database and returns it
 * split by weekday, with one getter for each day from Sunday to Friday. The constructor creates
 * the table if it is missing. Each getter selects the rows whose Weekday equals one fixed English
 * day name, sorts them by period and maps them to RoutineInfo objects. The subjectteacher column
 * is stored but no getter copies it, and this class writes no rows.
 */
package quatatra.com.easyschool.Db_fold.ClassRoutine;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class Routine_dbhelper extends SQLiteOpenHelper {



    /**
     * The version stays at 1 and onUpgrade is empty. The constructor's CREATE IF NOT EXISTS never
     * alters a table that already exists, so a column added to tablequery would not reach an
     * existing table.
     */
    static String  name = "appreciationinfo";
    static int version = 1;

    public Routine_dbhelper(@Nullable Context context) {
        super(context, name, null, version);
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL(tablequery);
    }

    /**
     * The getters match Weekday by exact, case-sensitive equality with 'Sunday', 'Monday' and the
     * other day names. A row stored as 'sunday' or with a trailing space appears in no list.
     */
    String tablequery = "CREATE TABLE if not exists `routine_tb` ( " +
            "`Weekday` TEXT, `starttime` TEXT, `endtime` TEXT, `period` TEXT, `subjectteacher` TEXT, `Subjectname` TEXT " +
            ", `classname` TEXT, `sectionname` TEXT " +
            ")";


    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table is created in the constructor
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Period is TEXT, so "order by period asc" compares strings. For example, periods "1", "2" and
     * "10" come back as "1", "10", "2". The six day getters differ only in the day literal and the
     * list name, so a mapping change has to be repeated in all six loops.
     */
    public ArrayList<RoutineInfo> getsundaylist() {
        SQLiteDatabase database = this.getReadableDatabase();

        ArrayList<RoutineInfo> sunday = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from routine_tb  where Weekday='Sunday' order by period asc ",null);

        while (cursor.moveToNext()) {
            RoutineInfo routineInfo = new RoutineInfo();
            // Six of the eight columns are copied. Weekday is already fixed by the query, and
            // subjectteacher is not read.
            routineInfo.setClassname(cursor.getString(cursor.getColumnIndex("classname")));
            routineInfo.setSectionname(cursor.getString(cursor.getColumnIndex("sectionname")));
            routineInfo.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
            routineInfo.setSubject(cursor.getString(cursor.getColumnIndex("Subjectname")));
            routineInfo.setTimestarting(cursor.getString(cursor.getColumnIndex("starttime")));
            routineInfo.setTimeending(cursor.getString(cursor.getColumnIndex("endtime")));
            sunday.add(routineInfo);
        }



        // Only the cursor is closed here. The helper keeps the database open, and the other day
        // getters reuse it.
        cursor.close();
        return sunday;
    }

    /**
     * Same query and mapping as getsundaylist, with Weekday='Monday'. With no Monday rows the loop
     * never runs, and an empty list is returned after the cursor is closed.
     */
    public ArrayList<RoutineInfo> getmondaylist() {
        SQLiteDatabase database = this.getReadableDatabase();

        ArrayList<RoutineInfo> monday = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from routine_tb where Weekday='Monday' order by period asc",null);

        while (cursor.moveToNext()) {
            RoutineInfo routineInfo = new RoutineInfo();
            routineInfo.setClassname(cursor.getString(cursor.getColumnIndex("classname")));
            routineInfo.setSectionname(cursor.getString(cursor.getColumnIndex("sectionname")));
            routineInfo.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
            routineInfo.setSubject(cursor.getString(cursor.getColumnIndex("Subjectname")));
            routineInfo.setTimestarting(cursor.getString(cursor.getColumnIndex("starttime")));
            routineInfo.setTimeending(cursor.getString(cursor.getColumnIndex("endtime")));
            monday.add(routineInfo);
        }


        cursor.close();
        return monday;
    }

    /**
     * Tuesday version of the same query. Rows come back sorted by period as text, so "10" sorts
     * before "2".
     */
    public ArrayList<RoutineInfo>  gettuesday() {
        SQLiteDatabase database = this.getReadableDatabase();

        ArrayList<RoutineInfo> tuesday = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from routine_tb where Weekday='Tuesday' order by period asc",null);

        while (cursor.moveToNext()) {
            RoutineInfo routineInfo = new RoutineInfo();
            routineInfo.setClassname(cursor.getString(cursor.getColumnIndex("classname")));
            routineInfo.setSectionname(cursor.getString(cursor.getColumnIndex("sectionname")));
            routineInfo.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
            routineInfo.setSubject(cursor.getString(cursor.getColumnIndex("Subjectname")));
            routineInfo.setTimestarting(cursor.getString(cursor.getColumnIndex("starttime")));
            routineInfo.setTimeending(cursor.getString(cursor.getColumnIndex("endtime")));
            tuesday.add(routineInfo);
        }


        cursor.close();
        return tuesday;
    }


    /**
     * Wednesday version of the same query and column mapping. A NULL column in a row becomes a
     * null field in its RoutineInfo.
     */
    public ArrayList<RoutineInfo> getwednesday() {
        SQLiteDatabase database = this.getReadableDatabase();

        ArrayList<RoutineInfo> wednesday = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from routine_tb where Weekday='Wednesday' order by period asc",null);

        while (cursor.moveToNext()) {
            RoutineInfo routineInfo = new RoutineInfo();
            routineInfo.setClassname(cursor.getString(cursor.getColumnIndex("classname")));
            routineInfo.setSectionname(cursor.getString(cursor.getColumnIndex("sectionname")));
            routineInfo.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
            routineInfo.setSubject(cursor.getString(cursor.getColumnIndex("Subjectname")));
            routineInfo.setTimestarting(cursor.getString(cursor.getColumnIndex("starttime")));
            routineInfo.setTimeending(cursor.getString(cursor.getColumnIndex("endtime")));
            wednesday.add(routineInfo);
        }


        cursor.close();
        return wednesday;
    }


    /**
     * Thursday version of the same query. Each call runs a fresh query, so rows added between
     * calls show up on the next call.
     */
    public ArrayList<RoutineInfo> getthursday() {
        SQLiteDatabase database = this.getReadableDatabase();

        ArrayList<RoutineInfo> thursday = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from routine_tb where Weekday='Thursday' order by period asc",null);

        while (cursor.moveToNext()) {
            RoutineInfo routineInfo = new RoutineInfo();
            routineInfo.setClassname(cursor.getString(cursor.getColumnIndex("classname")));
            routineInfo.setSectionname(cursor.getString(cursor.getColumnIndex("sectionname")));
            routineInfo.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
            routineInfo.setSubject(cursor.getString(cursor.getColumnIndex("Subjectname")));
            routineInfo.setTimestarting(cursor.getString(cursor.getColumnIndex("starttime")));
            routineInfo.setTimeending(cursor.getString(cursor.getColumnIndex("endtime")));
            thursday.add(routineInfo);
        }


        cursor.close();
        return thursday;
    }

    /**
     * Friday version of the same query. No method in this class returns Saturday rows, so rows
     * whose Weekday is 'Saturday' are never returned.
     */
    public ArrayList<RoutineInfo> getfridaylist() {
        SQLiteDatabase database = this.getReadableDatabase();

        ArrayList<RoutineInfo> friday = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from routine_tb where Weekday='Friday' order by period asc",null);

        while (cursor.moveToNext()) {
            RoutineInfo routineInfo = new RoutineInfo();
            routineInfo.setClassname(cursor.getString(cursor.getColumnIndex("classname")));
            routineInfo.setSectionname(cursor.getString(cursor.getColumnIndex("sectionname")));
            routineInfo.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
            routineInfo.setSubject(cursor.getString(cursor.getColumnIndex("Subjectname")));
            routineInfo.setTimestarting(cursor.getString(cursor.getColumnIndex("starttime")));
            routineInfo.setTimeending(cursor.getString(cursor.getColumnIndex("endtime")));
            friday.add(routineInfo);
        }


        cursor.close();
        return friday;
    }

}
