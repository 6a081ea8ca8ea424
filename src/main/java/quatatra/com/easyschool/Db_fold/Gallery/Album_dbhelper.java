/*
 * Stores album entries in a local SQLite table of code, description and photo strings, and reads
 * them all back as TermInfo objects. The constructor makes sure album_tb exists before
 * getalbumlist queries it. MarksheetDbhelper uses the same database file name, so both tables live
 * in one file at one version.
 */
package quatatra.com.easyschool.Db_fold.Gallery;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import quatatra.com.easyschool.Db_fold.Exam.TermInfo;

import java.util.ArrayList;

public class Album_dbhelper extends SQLiteOpenHelper {
    static String name = "albuminfo";
    static int version = 1;
    /**
     * getalbumlist looks up Refphoto by this exact name, so renaming the column here requires
     * changing that lookup as well.
     */
    String tablequery = "CREATE TABLE if not exists `album_tb` ( `RefCode` TEXT, `RefDesc` TEXT,`Refphoto` TEXT )";

    public Album_dbhelper(@Nullable Context context) {
        super(context, name, null, version);
        getWritableDatabase().execSQL(tablequery);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    public ArrayList<TermInfo> getalbumlist(){
        ArrayList<TermInfo> listalbuminfo = new ArrayList<>();
        String selectallqery = "select * from album_tb";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectallqery,null);
        TermInfo infos;
        // One TermInfo is built per row. No rows gives an empty list, and without ORDER BY the row
        // order is left to SQLite.
        while (cursor.moveToNext()){
            infos = new TermInfo();
            infos.setRefCode(cursor.getString(cursor.getColumnIndex("RefCode")));
            infos.setRefDesc(cursor.getString(cursor.getColumnIndex("RefDesc")));
            infos.setRefphoto(cursor.getString(cursor.getColumnIndex("Refphoto")));
            listalbuminfo.add(infos);
        }
        cursor.close();
        return listalbuminfo;
    }
}
