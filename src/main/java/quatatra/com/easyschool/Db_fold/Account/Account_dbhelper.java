/*
 * Opens the SQLite database accountinfo and reads its single ledger table into AccountInfo
 * objects. The constructor runs the table's CREATE statement on a writable handle itself, so the
 * table exists once construction returns, while onCreate and onUpgrade do nothing. getaccountlist
 * then reads every row, newest date first, copying each column into a new AccountInfo.
 */
package quatatra.com.easyschool.Db_fold.Account;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class Account_dbhelper extends SQLiteOpenHelper
{

    static String name = "accountinfo";        // db name
    static int version = 1;     // db version
    /**
     * IF NOT EXISTS lets the constructor run this on every instantiation without failing when the
     * table is already there.
     */
    String tablequery="CREATE TABLE if not exists `account_tb` ( `nepalidate` TEXT, `particular` TEXT," +
            "`debit` TEXT, `credit` TEXT )";

    public Account_dbhelper(@Nullable Context context)
    {
        super(context, name, null, version);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(tablequery);

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1)
    {

    }


    public ArrayList<AccountInfo> getaccountlist()
    {
        ArrayList<AccountInfo> accounts=new ArrayList<>();
        SQLiteDatabase db=this.getReadableDatabase();
        // Dates are TEXT, so this sort compares characters; it matches calendar order only for a
        // fixed-width form such as 2077-04-15.
        Cursor cursor= db.rawQuery("select * from account_tb ORDER BY nepalidate DESC",null);
        while (cursor.moveToNext())
        {

             AccountInfo accountInfo=new AccountInfo();
            accountInfo.setNepaliDate(cursor.getString(cursor.getColumnIndex("nepalidate")));
            accountInfo.setParticulars(cursor.getString(cursor.getColumnIndex("particular")));
            accountInfo.setDebit(cursor.getString(cursor.getColumnIndex("debit")));
            accountInfo.setCredit(cursor.getString(cursor.getColumnIndex("credit")));

            accounts.add(accountInfo);

        }
        // Only the cursor is closed; the database stays open inside the helper for later calls.
        cursor.close();
        return  accounts;
    }
}
