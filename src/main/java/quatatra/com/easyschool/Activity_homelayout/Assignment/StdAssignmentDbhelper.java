/*
 * Stores assignment rows in a local SQLite table and reads them back as NepaliDate lists, as month
 * names derived from those dates, or as AssignmentInfo objects for one date. The constructor opens
 * a writable database and runs the CREATE TABLE statement itself, because onCreate and onUpgrade
 * do nothing; every reader therefore depends on a constructed helper. All queries sort by
 * NepaliDate as text, newest first, and the status-filtered variants bind the status as a query
 * parameter. getAll and getAllAssign match NepaliDate exactly, so they take a date string in the
 * same form the date readers return.
 */
package quatatra.com.easyschool.Activity_homelayout.Assignment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import quatatra.com.easyschool.Adapter.homework.AssignmentInfo;

import java.util.ArrayList;
import java.util.List;

public class StdAssignmentDbhelper extends SQLiteOpenHelper {
    /**
     * Every column is TEXT, so dates, points and the submission flag are stored and compared as
     * strings; there is no primary key, so the same assignmentID inserted twice keeps both rows.
     */
    String tablequery = "CREATE TABLE if not exists `assignment_tb` (`assignmentID` TEXT,`NepaliDate` TEXT,`DeadLineDate` TEXT,`AssignmentTitle` TEXT," +
            "`AssignmentImg` TEXT,`Link` TEXT,`Points` TEXT,`IsReqSubmission` TEXT,`SubjectName` TEXT,`Status` TEXT)";
    /**
     * Database file name and schema version handed to SQLiteOpenHelper; raising version would send
     * existing databases through the empty onUpgrade, leaving their table as it is.
     */
    static String name = "rashaifsdvaslDB";
    static int version = 1;
    public StdAssignmentDbhelper(@Nullable Context context) {
        super(context, name, null, version);
        // getWritableDatabase opens or creates the file, and the IF NOT EXISTS clause lets every
        // new helper run the statement again without error once the table exists.
        SQLiteDatabase db=getWritableDatabase();
        db.execSQL(tablequery);
    }

    /**
     * Left empty because the table is created in the constructor; a column added to tablequery
     * will not reach an existing table, since IF NOT EXISTS does not alter it.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Returns the NepaliDate of every row, one entry per row, so a date shared by three
     * assignments appears three times; an empty table gives an empty list.
     */
    public List<String> getAllday(){
        List<String> dates = new ArrayList<String>();
        // Select All Query
        String selectQuery = "SELECT  * FROM assignment_tb order by NepaliDate desc";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // Entered only when moveToFirst found a row, so an empty result goes straight to
            // closing the cursor.
            do {
                String date = cursor.getString(cursor.getColumnIndex("NepaliDate"));
                dates.add(date);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return dates;
    }

    /**
     * Same as getAllday but only for rows whose Status equals the argument exactly; String.valueOf
     * on a null status binds the text "null", which matches only rows storing that word.
     */
    public List<String> getAlldayOf(String status){
        List<String> dates = new ArrayList<String>();

        String selectQuery = "SELECT  * FROM assignment_tb where Status=? order by NepaliDate desc;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(status)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                String date = cursor.getString(cursor.getColumnIndex("NepaliDate"));
                dates.add(date);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return dates;
    }

    /**
     * Builds one AssignmentInfo per row whose NepaliDate equals d and whose Status equals status;
     * the arguments arrive as (status, d) but are bound in placeholder order, d first.
     */
    public ArrayList<AssignmentInfo> getAllAssign(String status,String d){
        String query = "select * from assignment_tb where NepaliDate=? and Status=? order by NepaliDate desc;";
        ArrayList<AssignmentInfo> assignments = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(d), String.valueOf(status)});
        // A fresh cursor sits before the first row, so moveToNext alone visits every row and an
        // empty result leaves the list empty.
        while (cursor.moveToNext()){
            AssignmentInfo ss = new AssignmentInfo();
            // Columns are read by name, so each name here must match a column in tablequery, while
            // their order in the table does not matter.
            ss.setAsignid(cursor.getString(cursor.getColumnIndex("assignmentID")));
            ss.setSubject(cursor.getString(cursor.getColumnIndex("SubjectName")));
            ss.setStart_date(cursor.getString(cursor.getColumnIndex("NepaliDate")));
            ss.setEnd_date(cursor.getString(cursor.getColumnIndex("DeadLineDate")));
            ss.setTitle(cursor.getString(cursor.getColumnIndex("AssignmentTitle")));
            ss.setLink(cursor.getString(cursor.getColumnIndex("Link")));
            ss.setPoint(cursor.getString(cursor.getColumnIndex("Points")));
            ss.setImageName(cursor.getString(cursor.getColumnIndex("AssignmentImg")));
            ss.setIssumbreq(cursor.getString(cursor.getColumnIndex("IsReqSubmission")));
            ss.setAssignStatus(cursor.getString(cursor.getColumnIndex("Status")));
            assignments.add(ss);
        }

        cursor.close();

        return assignments;
    }

    /**
     * Turns each matching row's NepaliDate into a month name, keeping each name once in the order
     * first met; with dates "2077/05/10", "2077/05/01" and "2077/04/20", the rows arrive in that
     * order and give Bhadra, then Sharawan.
     */
    public List<String> getAllNamesOf(String status){
        List<String> monthNames = new ArrayList<String>();
        String selectQuery = "SELECT  * FROM assignment_tb where Status=? order by NepaliDate desc";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(status)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                String date = cursor.getString(cursor.getColumnIndex("NepaliDate"));
                // Characters 5 and 6 are taken as the two-digit month, so every date needs at
                // least seven characters; a shorter or null value throws and ends the whole
                // method.
                String month=date.substring(5,7);
                // On a two-character string contains acts as equality, so only "01" to "12" map to
                // a name; any other pair adds nothing. The list check keeps the result at twelve
                // names or fewer.
                if(month.contains("01")) {
                    if(!monthNames.contains("Baishakh")) {
                        monthNames.add("Baishakh");
                    }
                }
                if(month.contains("02")){
                    if(!monthNames.contains("Jestha")) {
                        monthNames.add("Jestha");
                    }
                }
                if(month.contains("03")){
                    if(!monthNames.contains("Asar")) {
                        monthNames.add("Asar");
                    }
                }
                if(month.contains("04")){
                    if(!monthNames.contains("Sharawan")) {
                        monthNames.add("Sharawan");
                    }
                }
                if(month.contains("05")){
                    if(!monthNames.contains("Bhadra")) {
                        monthNames.add("Bhadra");
                    }
                }
                if(month.contains("06")){
                    if(!monthNames.contains("Aswin")) {
                        monthNames.add("Aswin");
                    }
                }
                if(month.contains("07")){
                    if(!monthNames.contains("Kartik")) {
                        monthNames.add("Kartik");
                    }
                }if(month.contains("08")){
                    if(!monthNames.contains("Magshir")) {
                        monthNames.add("Magshir");
                    }
                }
                if(month.contains("09")){
                    if(!monthNames.contains("Poush")) {
                        monthNames.add("Poush");
                    }
                }
                if(month.contains("10")){
                    if(!monthNames.contains("Magh")) {
                        monthNames.add("Magh");
                    }
                }
                if(month.contains("11")){
                    if(!monthNames.contains("Falgun")) {
                        monthNames.add("Falgun");
                    }
                }
                if(month.contains("12")){
                    if(!monthNames.contains("Chaitra")) {
                        monthNames.add("Chaitra");
                    }
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return monthNames;
    }

    /**
     * Same month mapping as getAllNamesOf, but over every row regardless of Status.
     */
    public List<String> getAllNames(){
        List<String> monthNames = new ArrayList<String>();
        // Select All Query
        String selectQuery = "SELECT  * FROM assignment_tb order by NepaliDate desc";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                String date = cursor.getString(cursor.getColumnIndex("NepaliDate"));
                // The same seven-character requirement applies here.
                String month=date.substring(5,7);
                if(month.contains("01")) {
                    if(!monthNames.contains("Baishakh")) {
                        monthNames.add("Baishakh");
                    }
                }
                if(month.contains("02")){
                    if(!monthNames.contains("Jestha")) {
                        monthNames.add("Jestha");
                    }
                }
                if(month.contains("03")){
                    if(!monthNames.contains("Asar")) {
                        monthNames.add("Asar");
                    }
                }
                if(month.contains("04")){
                    if(!monthNames.contains("Sharawan")) {
                        monthNames.add("Sharawan");
                    }
                }
                if(month.contains("05")){
                    if(!monthNames.contains("Bhadra")) {
                        monthNames.add("Bhadra");
                    }
                }
                if(month.contains("06")){
                    if(!monthNames.contains("Aswin")) {
                        monthNames.add("Aswin");
                    }
                }
                if(month.contains("07")){
                    if(!monthNames.contains("Kartik")) {
                        monthNames.add("Kartik");
                    }
                }if(month.contains("08")){
                    if(!monthNames.contains("Magshir")) {
                        monthNames.add("Magshir");
                    }
                }
                if(month.contains("09")){
                    if(!monthNames.contains("Poush")) {
                        monthNames.add("Poush");
                    }
                }
                if(month.contains("10")){
                    if(!monthNames.contains("Magh")) {
                        monthNames.add("Magh");
                    }
                }
                if(month.contains("11")){
                    if(!monthNames.contains("Falgun")) {
                        monthNames.add("Falgun");
                    }
                }
                if(month.contains("12")){
                    if(!monthNames.contains("Chaitra")) {
                        monthNames.add("Chaitra");
                    }
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return monthNames;
    }

    /**
     * Same row mapping as getAllAssign without the Status filter, returning every assignment
     * stored under date d.
     */
    public ArrayList<AssignmentInfo> getAll(String d){
        String query = "select * from assignment_tb where NepaliDate=? order by NepaliDate desc;";
        ArrayList<AssignmentInfo> assignments = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(d)});
        while (cursor.moveToNext()){
            AssignmentInfo ss = new AssignmentInfo();
            ss.setAsignid(cursor.getString(cursor.getColumnIndex("assignmentID")));
            ss.setSubject(cursor.getString(cursor.getColumnIndex("SubjectName")));
            ss.setStart_date(cursor.getString(cursor.getColumnIndex("NepaliDate")));
            ss.setEnd_date(cursor.getString(cursor.getColumnIndex("DeadLineDate")));
            ss.setTitle(cursor.getString(cursor.getColumnIndex("AssignmentTitle")));
            ss.setLink(cursor.getString(cursor.getColumnIndex("Link")));
            ss.setPoint(cursor.getString(cursor.getColumnIndex("Points")));
            ss.setIssumbreq(cursor.getString(cursor.getColumnIndex("IsReqSubmission")));
            ss.setImageName(cursor.getString(cursor.getColumnIndex("AssignmentImg")));
            ss.setAssignStatus(cursor.getString(cursor.getColumnIndex("Status")));
            assignments.add(ss);
        }

        cursor.close();
        return assignments;
    }

}
