/*
 * Stores meeting log rows in a single SQLite table and reads them back either as full records or
 * as lists of distinct class, section and subject names. The table is created in the constructor
 * with "if not exists", so onCreate and onUpgrade have nothing to do and the version number never
 * triggers a schema change. The name queries narrow step by step: distinct classes, then sections
 * for a class, then subjects for a class and section. Each reader opens a cursor, copies the
 * column text into a new list and closes the cursor. With no rows, each one returns an empty list.
 */
package quatatra.com.easyschool.Db_fold;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class MeetingLogDbhelper extends SQLiteOpenHelper {

    static String name = "meeting_Tb";
    static int version = 1;

    /**
     * Every column, including counts, times and duration, is stored as TEXT, so readers get
     * strings back.
     */
    String tablequery = "CREATE TABLE if not exists `meeting_log_tb` (`cdate` TEXT,`classid` TEXT,`sectionid` TEXT,`subjectid` TEXT, `starttime` TEXT, `endtime` TEXT,`pre` TEXT, `abs` TEXT, `duration` TEXT, `schoolid` TEXT, `roomid` TEXT, `teachername` TEXT, `class` TEXT, `section` TEXT, `subject` TEXT)";


    public MeetingLogDbhelper(@Nullable Context context) {
        super(context, name, null, version);

        // Opens the writable database on each construction and runs the create statement, which
        // does nothing when the table already exists.
        getWritableDatabase().execSQL(tablequery);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Copies 13 of the 15 columns into each ZoomLogInfo, leaving schoolid and roomid unread, so
     * those fields stay null on the returned objects.
     */
    public ArrayList<ZoomLogInfo> getMeetingList() {
        ArrayList<ZoomLogInfo> arrayList = new ArrayList<>();
        // The query has no ORDER BY, so the list follows whatever row order SQLite returns.
        Cursor cursor = getReadableDatabase().rawQuery("select * from meeting_log_tb;", null);
        while (cursor.moveToNext()) {
            ZoomLogInfo zoomLogInfo = new ZoomLogInfo();

            zoomLogInfo.setStartTime(cursor.getString(cursor.getColumnIndex("starttime")));
            zoomLogInfo.setEndTime(cursor.getString(cursor.getColumnIndex("endtime")));
            zoomLogInfo.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
            zoomLogInfo.setTeacherName(cursor.getString(cursor.getColumnIndex("teachername")));
            zoomLogInfo.setClassName(cursor.getString(cursor.getColumnIndex("class")));
            zoomLogInfo.setSectionName(cursor.getString(cursor.getColumnIndex("section")));
            zoomLogInfo.setSubjectName(cursor.getString(cursor.getColumnIndex("subject")));
            zoomLogInfo.setPresent(cursor.getString(cursor.getColumnIndex("pre")));
            zoomLogInfo.setAbsent(cursor.getString(cursor.getColumnIndex("abs")));
            zoomLogInfo.setClassID(cursor.getString(cursor.getColumnIndex("classid")));
            zoomLogInfo.setSectionID(cursor.getString(cursor.getColumnIndex("sectionid")));
            zoomLogInfo.setSubjectID(cursor.getString(cursor.getColumnIndex("subjectid")));
            zoomLogInfo.setCdate(cursor.getString(cursor.getColumnIndex("cdate")));

            arrayList.add(zoomLogInfo);


        }
        cursor.close();
        return arrayList;
    }

    public ArrayList<String> getClassName() {

        ArrayList<String> arrayList = new ArrayList<>();
        // Duplicate class names collapse to one entry through DISTINCT, and the result order is
        // not fixed.
        Cursor cursor = getReadableDatabase().rawQuery("select distinct class from meeting_log_tb", null);
        while (cursor.moveToNext()) {

            arrayList.add(cursor.getString(cursor.getColumnIndex("class")));
        }
        cursor.close();
        return arrayList;
    }


    /**
     * className is matched against the class column. String.valueOf turns a null argument into
     * the text "null".
     */
    public ArrayList<String> getSectionName(String className) {
        String query = "select distinct section from meeting_log_tb where class=?";
        ArrayList<String> section = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(query, new String[]{String.valueOf(className)});
        while (cursor.moveToNext()) {

            section.add(cursor.getString(cursor.getColumnIndex("section")));
        }
        cursor.close();
        return section;
    }

    /**
     * Both arguments are bound as parameters, so only rows whose class and section both match
     * exactly contribute a subject, each listed once.
     */
    public ArrayList<String> getSubjectName(String className, String sectionName) {
        String query = "select distinct subject from meeting_log_tb where class=? and section=?";
        ArrayList<String> subjects = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(query, new String[]{String.valueOf(className), String.valueOf(sectionName)});
        while (cursor.moveToNext()) {

            subjects.add(cursor.getString(cursor.getColumnIndex("subject")));
        }
        cursor.close();
        return subjects;

    }


}
