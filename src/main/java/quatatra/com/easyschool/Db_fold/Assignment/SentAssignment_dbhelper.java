/*
 * Keeps sent assignments in the SQLite database assigmnetsent and answers which classes and
 * sections they went to. The constructor creates sentassignment_tb if missing; onCreate and
 * onUpgrade are empty. getclass lists distinct class names, and getsection lists distinct section
 * names for one class. Each reading method closes the helper's database at the end, so the next
 * call reopens it.
 */
package quatatra.com.easyschool.Db_fold.Assignment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class SentAssignment_dbhelper extends SQLiteOpenHelper
{
    static String name = "assigmnetsent";        // db name
    static int version = 3;              // db version
    /**
     * IF NOT EXISTS means a changed column list here does not reach a table that already exists.
     */
    String tablequery="CREATE TABLE if not exists `sentassignment_tb` ( `NepaliDate` TEXT, `DeadLineDate` TEXT," +
            "`AssignmentSubject` TEXT, `AssignmentTitle` TEXT, `AssignmentDetail` TEXT," +
            "`Classname` TEXT, `Sectionname` TEXT, `Assignmentimage` TEXT  )";


    public SentAssignment_dbhelper(@Nullable Context context)
    {
        super(context, name, null, version);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(tablequery);

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * DISTINCT returns each class once, with all NULL classes folded into a single null entry; no
     * ORDER BY, so order is unspecified, and an empty table gives an empty list.
     */
    public List<String> getclass()
    {
        List<String> names = new ArrayList<String>();

        String selectQuery = "SELECT  DISTINCT Classname FROM sentassignment_tb";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor      = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst())
        {
            do
            {

                names.add(cursor.getString(cursor.getColumnIndex("Classname")));


            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // return names list
        return names;
    }


    /**
     * Matches className exactly with =, which is case-sensitive for TEXT by default, so "Five" and
     * "five" select different rows.
     */
    public List<String> getsection(String className)
    {
        List<String> names = new ArrayList<String>();

        String selectQuery = "SELECT  DISTINCT Sectionname FROM sentassignment_tb where Classname = ? ";

        SQLiteDatabase db = this.getReadableDatabase();
        // bound as a parameter; null is bound as the text "null"
        Cursor cursor      = db.rawQuery(selectQuery, new String[]{String.valueOf(className)});

        // No matching class leaves the cursor empty, so the loop is skipped and an empty list is
        // returned.
        if (cursor.moveToFirst())
        {
            do
            {

                names.add(cursor.getString(cursor.getColumnIndex("Sectionname")));


            } while (cursor.moveToNext());
        }

        cursor.close();
        // Closes the shared database handle; a caller using getclass then getsection gets a fresh
        // handle each time.
        db.close();

        // return names list
        return names;
    }
}
