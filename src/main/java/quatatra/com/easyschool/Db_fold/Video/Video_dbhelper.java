/*
 * Keeps a local SQLite record of downloaded videos, each with a file name, a source and a video
 * id, and reads all of them back as DownloadfileInfo objects. The constructor opens a writable
 * database and runs the CREATE TABLE IF NOT EXISTS statement, so the table exists before
 * getvideolist runs even though onCreate is empty.
 */
package quatatra.com.easyschool.Db_fold.Video;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import quatatra.com.easyschool.Adapter.Download.DownloadfileInfo;

import java.util.ArrayList;

public class Video_dbhelper extends SQLiteOpenHelper {
    static String name = "downloadtittle";
    static int version = 1;
    /**
     * The columns are untyped TEXT with no key or uniqueness rule, so duplicate rows can be
     * stored, and each one is returned.
     */
    String tablequery = "CREATE TABLE if not exists  `video_tb` ( " +
            " `filename` TEXT," +
            " `filesource` TEXT," +
            " `Videoid` TEXT)";



    public Video_dbhelper(@Nullable Context context) {
        super(context, name, null, version);
        // Running the statement on every construction is harmless because of IF NOT EXISTS.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(tablequery);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns every row in cursor order, or an empty list for an empty table. Columns are looked
     * up by name, so these strings must match the table definition exactly, including the capital
     * V in Videoid.
     */
    public ArrayList<DownloadfileInfo> getvideolist() {
        ArrayList<DownloadfileInfo> list = new ArrayList<>();
        String query = "select * from video_tb";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()) {
            DownloadfileInfo fileinfo = new DownloadfileInfo();
            fileinfo.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
            fileinfo.setFilesource(cursor.getString(cursor.getColumnIndex("filesource")));
            fileinfo.setVideoid(cursor.getString(cursor.getColumnIndex("Videoid")));
            list.add(fileinfo);

        }
        // Only the cursor is closed here; the helper's database stays open.
        cursor.close();
        return list;
    }


}
