/*
 * Shows the school's about screen: a collapsing app bar with the school photo, and a tabbed pager
 * with introduction, message, staff and contact pages. onCreate reads the school photo and id from
 * the School_information preferences, builds the tabs and, when a Wi-Fi or mobile connection is
 * up, starts staff_apisync. That task calls the GetStaffList SOAP method off the main thread. Back
 * on the main thread, it rewrites the local staff_tb table from the reply. When offline, the table
 * keeps whatever rows it already holds.
 */
package quatatra.com.easyschool.Activity_homelayout;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import quatatra.com.easyschool.Adapter.Staff.Adapter_staff;
import quatatra.com.easyschool.Adapter.Staff.PojoOfJsonArray;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Staff.Staff_dbhelper;
import quatatra.com.easyschool.Fragment_about.Fragment_contact;
import quatatra.com.easyschool.Fragment_about.Fragment_introduction;
import quatatra.com.easyschool.Fragment_about.Fragment_message;
import quatatra.com.easyschool.Fragment_about.Fragment_staff;
import quatatra.com.easyschool.R;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_about extends AppCompatActivity {

        ImageView mimage; CollapsingToolbarLayout c;
        Toolbar tool;
        private ViewPager viewPager;
        private TabLayout tabLayout;
    Staff_dbhelper staff_dbhelper;
    /**
     * Both are read once in onCreate. SchoolFoto falls back to "0" and Schoolid to an empty string
     * when the preference is missing, and Schoolid is sent as the SchID request property.
     */
    String SchoolFoto,Schoolid;
    ArrayList<PojoOfJsonArray> list = new ArrayList<>();
    Adapter_staff adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appbar_about);

        staff_dbhelper = new Staff_dbhelper(this);
        tool = findViewById(R.id.mtoolbar);
        mimage = findViewById(R.id.schoolimage);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.content_tabs);
        AppBarLayout apb = findViewById(R.id.app_bar);

        SharedPreferences  sharedPreferences = getSharedPreferences("School_information",MODE_PRIVATE);
        SchoolFoto = sharedPreferences.getString("SchoolFoto","0");
        Schoolid=getSharedPreferences("School_information",MODE_PRIVATE).getString("SchoolId","");
        // Linking the tabs before the pager has an adapter still works, because TabLayout listens
        // for adapter changes and builds one tab per page title once setupViewPager sets the
        // adapter.
        tabLayout.setupWithViewPager(viewPager);
        setupViewPager(viewPager);

        // Picasso fits the image to the view and shows a gray placeholder until it loads. Tapping
        // the image opens a preview of the same photo path through the photoid extra.
        Picasso.get().load(SchoolFoto).fit().placeholder(android.R.color.darker_gray).into(mimage);
        mimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Activity_about.this,Activity_simplepreview.class);
               i.putExtra("photoid",SchoolFoto);
                startActivity(i);
            }
        });

        c= findViewById(R.id.toolbar_layout);
        // The staff fetch runs only when CheckNetwork reports a connected Wi-Fi or mobile network,
        // and nothing in this activity retries it later.
        if(CheckNetwork.isConnected(this)) {
            new staff_apisync().execute();
        }
            // The collapsing layout's own title is turned off, so only the toolbar shows a title,
            // and the offset listener below clears or restores it.
            tool.setTitle("");
            setSupportActionBar(tool);
            c.setTitleEnabled(false);
            tool.setTitle(R.string.btn_about);
            tool.setNavigationIcon(R.drawable.wback);
            tool.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // verticalOffset runs from 0 when fully expanded down to minus the total scroll range
            // when fully collapsed. With a range of 300, an offset of -300 sums to 0 and shows the
            // title, while an offset of -120 sums to 180 and clears it.
            apb.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                boolean isVisible = true;
                int scrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // The range is read on the first callback, after layout, and then cached; -1
                    // marks it as not yet measured.
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    if (scrollRange + verticalOffset == 0) {
                        tool.setTitle(R.string.btn_about);
                        isVisible = true;
                    } else if (isVisible) {
                        // isVisible stops the title from being cleared again on every scroll step
                        // while the bar stays partly open.
                        tool.setTitle("");
                        isVisible = false;
                    }

                }
            });

        }
        /**
         * Pages appear in the order they are added, and that order indexes both the fragment list
         * and the title list.
         */
        private void setupViewPager(ViewPager viewPager) {

            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
            Fragment_introduction f_introduction = new Fragment_introduction();
            adapter.addFragment(f_introduction,getString(R.string.btn_intro));
            Fragment_message f_message = new Fragment_message();
            adapter.addFragment(f_message,getString(R.string.btn_message));
            Fragment_staff f_staff = new Fragment_staff();
            adapter.addFragment(f_staff,getString(R.string.btn_staff));
            Fragment_contact f_contact = new Fragment_contact();
            adapter.addFragment(f_contact,getString(R.string.btn_contact));

            viewPager.setAdapter(adapter);
        }

        /**
         * addFragment keeps two parallel lists at the same length, so one position picks a
         * fragment and its tab title together; a position past the added pages throws from the
         * list.
         */
        class ViewPagerAdapter extends FragmentPagerAdapter {
            private final List<Fragment> mFragmentList = new ArrayList<>();
            private final List<String> mFragmentTitleList = new ArrayList<>();

            public ViewPagerAdapter(FragmentManager manager) {
                super(manager);
            }

            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            public void addFragment(Fragment fragment, String title) {
                mFragmentList.add(fragment);
                mFragmentTitleList.add(title);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mFragmentTitleList.get(position);
            }
        }
    /**
     * The result is the raw SOAP response, or null when the call throws. onPostExecute ignores a
     * null result, so a failed request leaves staff_tb unchanged.
     */
    @SuppressLint("StaticFieldLeak")
   private class staff_apisync extends AsyncTask<String,Void, SoapObject>{
          private final String URL= AppUrl.mainurl;
          private static final String NAMESPACE="WebServices";
          private final String SOAP_ACTION_GetStaffList ="WebServices/GetStaffList";
          private final String METHOD_NAME_GetStaffList ="GetStaffList";
          HttpTransportSE androidHttpTransport;

            @Override
            protected SoapObject doInBackground(String... strings) {

                SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME_GetStaffList);
                request.addProperty("SchID",Schoolid);
                SoapSerializationEnvelope envolope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                // dotNet is the ksoap2 switch for services built on .NET, and debug makes the
                // transport keep the request and response text.
                envolope.dotNet = true;
                envolope.setOutputSoapObject(request);
                androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug = true;

                try {
                    androidHttpTransport.call(SOAP_ACTION_GetStaffList, envolope);
                    // A reply that is not a SoapObject throws ClassCastException here, and the
                    // catch turns that into a null result, like any transport or parse failure.
                    return   (SoapObject)envolope.getResponse();

                } catch (Exception e) {
                    e.printStackTrace();

                }
                return  null;
           }

        @Override
        protected void onPostExecute(SoapObject response) {
            super.onPostExecute(response);
            if(response!=null){
                try{
                    // The reply carries a status object at index 0 with STATUS_CODE and MESSAGE
                    // and, on success, the staff records at index 1.
                    SoapObject resObj = (SoapObject) response.getProperty(0);
                    String statusCode = resObj.getProperty("STATUS_CODE").toString();

                    // Only the code "0" counts as success. Any other code goes to the No Data
                    // Found check, and a code with a different message leaves the table as it is.
                    if (statusCode.equals("0")) {
                        SoapObject mainobj = (SoapObject) response.getProperty(1);
                        SQLiteDatabase sqLiteDatabase = staff_dbhelper.getWritableDatabase();
                        // The whole table is cleared before rows are inserted, so the result
                        // mirrors the response. An exception midway rolls back and leaves the
                        // previous rows in place.
                        sqLiteDatabase.beginTransaction();
                        try {
                        sqLiteDatabase.execSQL("Delete from staff_tb");
                        for (int i = 0; i < mainobj.getPropertyCount(); i++) {

                            SoapObject infoobj = (SoapObject) mainobj.getProperty(i);
                            // A field that comes back as the text anyType{} is stored as "-", so
                            // each column gets a non-empty value. A record missing one of the five
                            // properties throws, and the transaction then undoes the delete.
                            String name=infoobj.getProperty("FullName").toString().equals("anyType{}") ? "-" : infoobj.getProperty("FullName").toString();
                            String faclty=infoobj.getProperty("StaffFaculty").toString().equals("anyType{}") ? "-" : infoobj.getProperty("StaffFaculty").toString();
                            String staffcategory=infoobj.getProperty("StaffCategory").toString().equals("anyType{}") ? "-" : infoobj.getProperty("StaffCategory").toString();
                            String image_uri=infoobj.getProperty("StaffImg").toString().equals("anyType{}") ? "-" : infoobj.getProperty("StaffImg").toString();
                            String staffphone=infoobj.getProperty("StaffPhNum").toString().equals("anyType{}") ? "-" : infoobj.getProperty("StaffPhNum").toString();

                            // The values are bound as parameters, so quotes or other SQL
                            // characters in names and numbers are stored as plain text.
                            String query = "insert into staff_tb(name,faculty,category,image,number) values(?,?,?,?,?)";
                            sqLiteDatabase.execSQL(query, new Object[]{name, faclty, staffcategory, image_uri, staffphone});
                        }
                        sqLiteDatabase.setTransactionSuccessful();
                        } finally {
                            sqLiteDatabase.endTransaction();
                            sqLiteDatabase.close();
                        }

                    }
                    else if(resObj.getProperty("MESSAGE").toString().equals("No Data Found")){
                       // When the server reports No Data Found, the stored rows are deleted
                       // without a transaction, so staff_tb matches the empty reply.
                       SQLiteDatabase ssq = staff_dbhelper.getWritableDatabase();
                       ssq.execSQL("Delete from staff_tb");
                       ssq.close();
                    }
                }catch (Exception e){
                    // Any cast, missing-property or database error ends up here and is shown to
                    // the user as a short toast carrying the exception message.
                    if (getApplicationContext()!=null) {
                        Toast.makeText(Activity_about.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                }
            }

        }
    }


}
