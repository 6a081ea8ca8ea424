/*
 * Reads assignments from the SQLite database assignment, whose table the constructor creates if
 * missing. getAllNames walks the rows in ascending NepaliDate text order and turns characters 5–6
 * of each date into a Nepali month name, adding each name once. getday returns the raw dates in
 * the same order. Both methods close the helper's database when done, so the next call reopens it.
 */
package quatatra.com.easyschool.Db_fold.Assignment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class Assignment_dbhelper extends SQLiteOpenHelper
{
    static String name = "assignment";        // db name
    /**
     * Raising the version only runs the empty onUpgrade; the constructor's CREATE IF NOT EXISTS
     * leaves an existing table's columns unchanged.
     */
    static int version = 3;              // db version
    String tablequery="CREATE TABLE if not exists `assignment_tb` ( `NepaliDate` TEXT, `DeadLineDate` TEXT, " +
            "`AssignmentSubject` TEXT, `AssignmentTitle` TEXT, `AssignmentDetail` TEXT, `AssignmentImage` TEXT  )";

    public Assignment_dbhelper(@Nullable Context context)
    {
        super(context, name, null, version);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(tablequery);

    }

    /**
     * Returns month names in order of first appearance among the ascending dates, so rows
     * 2076-12-05 then 2077-01-03 give Chaitra before Baishakh; an empty table gives an empty list,
     * and the list never exceeds twelve names.
     */
    public List<String> getAllNames()
    {
        List<String> names = new ArrayList<String>();

        String selectQuery = "SELECT  * FROM assignment_tb order by NepaliDate asc";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor      = db.rawQuery(selectQuery, null);

        // moveToFirst is false for an empty table, which skips the do-while so it never reads from
        // a cursor with no row.
        if (cursor.moveToFirst())
        {
            do
            {

                String dateis= cursor.getString(cursor.getColumnIndex("NepaliDate"));

                // Assumes a yyyy-mm-dd layout: for 2077-04-15 this yields "04" and so "Sharawan".
                // A date shorter than seven characters throws StringIndexOutOfBoundsException, and
                // a null date throws NullPointerException.
                String monthNumber=dateis.substring(5,7);

                // monthNumber is exactly two characters, so contains here behaves like equals; a
                // value outside 01–12 matches no branch and adds nothing.
                if (monthNumber.contains("01"))
                {
                    // The contains check on the list is what keeps each month name to a single
                    // entry across many rows of that month.
                    if (names.contains("Baishakh"))
                    {
                        //do nothing
                    }
                    else
                    {
                        names.add("Baishakh");
                    }
                }

                if (monthNumber.contains("02"))
                {
                    if (names.contains("Jestha"))
                    {
                        //do nothing
                    }
                    else
                    {
                        names.add("Jestha");
                    }

                }

                if (monthNumber.contains("03"))
                {
                    if (names.contains("Asar"))
                    {
                        //do nothing
                    }
                    else
                    {
                        names.add("Asar");
                    }

                }

                if (monthNumber.contains("04"))
                {
                    if (names.contains("Sharawan"))
                    {
                        //do nothing
                    }
                    else
                    {
                        names.add("Sharawan");
                    }

                }
                if (monthNumber.contains("05"))
                {
                    if (names.contains("Bhadra"))
                    {
                        //do nothing
                    }
                    else
                    {
                        names.add("Bhadra");
                    }

                }

                if (monthNumber.contains("06"))
                {
                    if (names.contains("Aswin"))
                    {
                        //do nothing
                    }
                    else
                    {
                        names.add("Aswin");
                    }

                }

                if (monthNumber.contains("07"))
                {
                    if (names.contains("Kartik"))
                    {
                        //do nothing
                    }
                    else
                    {
                        names.add("Kartik");
                    }

                }

                if (monthNumber.contains("08"))
                {
                    if (names.contains("Magshir"))
                    {
                        //do nothing
                    }
                    else
                    {
                        names.add("Magshir");
                    }

                }

                if (monthNumber.contains("09"))
                {
                    if (names.contains("Poush"))
                    {
                        //do nothing
                    }
                    else
                    {
                        names.add("Poush");
                    }

                }

                if (monthNumber.contains("10"))
                {
                    if (names.contains("Magh"))
                    {
                        //do nothing
                    }
                    else
                    {
                        names.add("Magh");
                    }

                }

                if (monthNumber.contains("11"))
                {
                    if (names.contains("Falgun"))
                    {
                        //do nothing
                    }
                    else
                    {
                        names.add("Falgun");
                    }

                }

                if (monthNumber.contains("12"))
                {
                    if (names.contains("Chaitra"))
                    {
                        //do nothing
                    }
                    else
                    {
                        names.add("Chaitra");
                    }

                }


            } while (cursor.moveToNext());
        }

        cursor.close();
        // Closing the database here closes the helper's cached instance, so the next
        // getReadableDatabase call opens it again.
        db.close();

        // return names list
        return names;
    }

    /**
     * Returns every NepaliDate in ascending text order, duplicates included, one entry per row; an
     * empty table gives an empty list.
     */
    public List<String> getday()
    {
        List<String> dates = new ArrayList<String>();

        String selectQuery = "SELECT  * FROM assignment_tb order by NepaliDate asc";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor      = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst())
        {
            do
            {

                // A null date is added to the list as null.
                dates.add(cursor.getString(cursor.getColumnIndex("NepaliDate")));


            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // return dates list
        return dates;
    }





    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
