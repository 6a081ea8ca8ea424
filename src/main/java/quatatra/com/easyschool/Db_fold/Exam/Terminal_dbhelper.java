package quatatra.com.easyschool.Db_fold.Exam;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

/**
 * Helper of the exam-term database "terminal". Screens only construct it, which opens the file
 * and makes sure terminal_tb (RefCode, RefDesc: a term's code and name, as in TermInfo) exists;
 * nothing in the app writes or reads the table yet.
 */
public class Terminal_dbhelper extends SQLiteOpenHelper {
    static String name = "terminal";
    static int version = 1;
    String tablequery = "CREATE TABLE if not exists `terminal_tb` ( `RefCode` TEXT, `RefDesc` TEXT )";

    public Terminal_dbhelper(@Nullable Context context) {
        super(context, name, null, version);
        getWritableDatabase().execSQL(tablequery);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
