/*
 * Keeps a local SQLite table of downloaded files, one row per file with a name and a source, and
 * reads every row back as a list of DownloadfileInfo objects. The constructor makes sure the table
 * exists, so gettittlelist can be called on any newly built instance.
 */
package quatatra.com.easyschool.Db_fold.Download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import quatatra.com.easyschool.Adapter.Download.DownloadfileInfo;

import java.util.ArrayList;

public class Download_dbhelper extends SQLiteOpenHelper {
    static String name = "downloadtittle";
    static int version = 1;
    /**
     * Because of IF NOT EXISTS, editing these columns will not change a table that already exists
     * on the device.
     */
    String tablequery = "CREATE TABLE if not exists `downloadfile_tb` ( `filename` TEXT, `filesource` TEXT)";

    public Download_dbhelper(@Nullable Context context) {
        super(context, name, null, version);
        // The table is created here rather than in onCreate, so it is also added to a database
        // file that already existed without it.
        getWritableDatabase().execSQL(tablequery);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    public ArrayList<DownloadfileInfo> gettittlelist(){
        ArrayList<DownloadfileInfo> fileList = new ArrayList<>();
        String selectallqery = "select * from downloadfile_tb";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectallqery,null);
        DownloadfileInfo infos;
        // Each row becomes one DownloadfileInfo. An empty table yields an empty list, and with no
        // ORDER BY the order is whatever SQLite returns.
        while (cursor.moveToNext()){
            infos = new DownloadfileInfo();
            infos.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
            infos.setFilesource(cursor.getString(cursor.getColumnIndex("filesource")));
            fileList.add(infos);
        }
        cursor.close();
        return fileList;
    }
}
