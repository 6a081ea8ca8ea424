/*
 * Exercises the settings screen reached from the dashboard's gear. Each test picks a row of
 * list_view: 0 resets the school, 1 opens the user choices, 2 invites, 3 sets the language and 4
 * opens about us. Tests check alerts, started activities, rows in the server store, and the app's
 * named SharedPreferences files, which prefs reads directly. DashboardTest.offline and
 * DashboardTest.online switch the network between steps. AppHost.start and AppHost.stop bracket
 * every test.
 */
package quatatra.com.easyschool.Activity_homelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import quatatra.com.easyschool.Db_fold.Notification.Notificationgeneral_dbhelper;
import quatatra.com.easyschool.Db_fold.Notification.Notificationpersonal_dbhelper;
import quatatra.com.easyschool.Fragment_home.DashboardTest;
import quatatra.com.easyschool.Login_session.Activity_changepwd;
import quatatra.com.easyschool.Login_session.Activity_schlogin;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.dev.AppHost;

/** Settings from the dashboard: reset school, change password, logout, invite, language, about us. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void start() throws Exception {
        AppHost.start();
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    /**
     * The Robolectric application, used by the helpers and tests below for preferences, string
     * resources and the notification database helpers.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A missing key reads as the caller's default. So "" or false here means the value was cleared
     * or never written.
     */
    static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Signed in as std101, the dashboard's gear opens the settings. */
    static void studentSettings() throws Exception {
        // Tab 3 of the dashboard holds the gear. The final assertion stops the test early if the
        // tap opened some other screen.
        AppHost.signIn("std101", "pass101");
        AppHost.tab("tab_layout", 3);
        AppHost.click("btn_setting");
        assertTrue(AppHost.follow() instanceof Activity_setting);
    }

    @Test
    public void resetSchoolClearsEverythingAndReturnsToSchoolLogin() throws Exception {
        studentSettings();
        // Offline first: the reset row only shows the no-internet alert. After declining it, the
        // school login flag is still true.
        DashboardTest.offline();
        AppHost.item("list_view", 0, null);
        assertEquals("Sorry !! No internet Connection", AppHost.alert());
        AppHost.dialog("negative");
        assertTrue(prefs("Schoollogin_session").getBoolean("Logined", false));

        DashboardTest.online();
        // Online, the confirm dialog's positive button leads to school login. It clears both login
        // flags and the school name, and leaves both notification tables empty.
        AppHost.item("list_view", 0, null);
        assertEquals(app().getString(R.string.btn_resetschoolmsg), AppHost.alert());
        AppHost.dialog("positive");
        assertTrue(AppHost.follow() instanceof Activity_schlogin);
        assertFalse(prefs("Schoollogin_session").getBoolean("Logined", false));
        assertFalse(prefs("stdntlogin_session").getBoolean("Logined", false));
        assertEquals("", prefs("School_information").getString("SchoolName", ""));
        assertTrue(new Notificationgeneral_dbhelper(app()).geteventlist().isEmpty());
        assertTrue(new Notificationpersonal_dbhelper(app()).getpersonalnotificationlist().isEmpty());
    }

    @Test
    public void changePasswordStoresTheNewOneAndRefusesAWrongOldOne() throws Exception {
        studentSettings();
        // Row 1 opens a choice list. Choice 0 is change password; choice 1, used in the logout
        // test, is logout.
        AppHost.item("list_view", 1, null);
        AppHost.choose(0);
        assertTrue(AppHost.follow() instanceof Activity_changepwd);
        AppHost.type("et_oldpwd", "wrong");
        AppHost.type("et_newpwd", "fresh101");
        AppHost.click("btn_changepwd");
        // A wrong old password gives an alert, and the server row keeps "pass101".
        assertEquals("Old password does not match", AppHost.alert());
        AppHost.dialog("positive");
        assertEquals("pass101", AppHost.server.store.first("users", "UserName", "std101").get("PwdCode"));

        // Only the old field is retyped. et_newpwd still holds "fresh101" from the first attempt.
        AppHost.type("et_oldpwd", "pass101");
        AppHost.click("btn_changepwd");
        assertEquals(app().getString(R.string.btn_pwdchange), AppHost.alert());
        assertEquals("fresh101", AppHost.server.store.first("users", "UserName", "std101").get("PwdCode"));
        // After a successful change the stored Password preference is the literal "NULL", and the
        // new-password field is emptied.
        assertEquals("NULL", prefs("stdntlogin_session").getString("Password", ""));
        assertEquals("", ((TextView) AppHost.view("et_newpwd")).getText().toString());
        AppHost.dialog("positive");

        // With the network off, the same button answers with the no-internet string and does not
        // reach the password check.
        DashboardTest.offline();
        AppHost.click("btn_changepwd");
        assertEquals(app().getString(R.string.btn_nointernetmsg), AppHost.alert());
    }

    @Test
    public void userSettingsNeedALoginAndLogoutClearsTheUser() throws Exception {
        // Signed in to the school only, with no student. Grid item 11 opens settings, and row 1 is
        // refused with the not-logged-in toast.
        AppHost.signInSchool();
        AppHost.tab("tab_layout", 3);
        AppHost.item("customgridview", 11, null);
        AppHost.follow();
        AppHost.item("list_view", 1, null);
        assertEquals(app().getString(R.string.btn_usernotlogged), ShadowToast.getTextOfLatestToast());
        AppHost.current().onBackPressed();
        AppHost.follow();

        // The login button on dashboard tab 3 leads to the student login form. A successful login
        // returns to the dashboard.
        AppHost.click("btn_loginsession");
        AppHost.follow();
        AppHost.type("et_stdid", "std101");
        AppHost.type("et_stdpwd", "pass101");
        AppHost.click("btn_login");
        AppHost.settle(1100);
        AppHost.follow();
        AppHost.tab("tab_layout", 3);
        AppHost.click("btn_setting");
        AppHost.follow();
        AppHost.item("list_view", 1, null);
        AppHost.choose(1);
        assertEquals(app().getString(R.string.btn_logoutmg), AppHost.alert());
        // Confirming logout restarts the dashboard. It clears the student login flag, the user
        // type and the student ID, but keeps the school login.
        AppHost.dialog("positive");
        assertTrue(AppHost.follow() instanceof Activity_dashboard);
        assertFalse(prefs("stdntlogin_session").getBoolean("Logined", false));
        assertEquals("", prefs("usertype_login").getString("Usertype", ""));
        assertEquals("", prefs("Student_information").getString("ID", ""));
        assertTrue(prefs("Schoollogin_session").getBoolean("Logined", false));
        AppHost.tab("tab_layout", 3);
        // Tab 3 shows the login label again once no student is signed in.
        assertEquals(app().getString(R.string.btn_login), ((TextView) AppHost.view("btn_loginsession")).getText().toString());
    }

    @Test
    public void inviteSharesTheSchoolAndAboutUsOpens() throws Exception {
        studentSettings();
        AppHost.item("list_view", 2, null);
        // Invite starts a chooser that wraps an ACTION_SEND. Its text must hold the school name,
        // the school id line and the store link. The text is passed as the failure message so a
        // mismatch prints it.
        Intent chooser = shadowOf(AppHost.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Sunrise Secondary School") && text.contains("School id : DEMO01")
                && text.contains("https://play.google.com/store/apps/details?id=quatatra.com.easyschool"));

        AppHost.item("list_view", 4, null);
        assertTrue(AppHost.follow() instanceof Activity_aboutus);
    }

    @Test
    public void languageChoiceRestartsTheDashboardInThatLanguage() throws Exception {
        studentSettings();
        // Row 3 is the language choice. Choice 1 writes "np" and restarts the dashboard, whose tab
        // 3 dump then holds the expected Devanagari labels.
        AppHost.item("list_view", 3, null);
        AppHost.choose(1);
        assertTrue(AppHost.follow() instanceof Activity_dashboard);
        assertEquals("np", prefs("app_language").getString("language", ""));
        AppHost.tab("tab_layout", 3);
        String screen = AppHost.screen();
        assertTrue(screen, screen.contains("\"तालिका\"") && screen.contains("\"लगआउट\""));

        AppHost.click("btn_setting");
        AppHost.follow();
        AppHost.item("list_view", 3, null);
        // Choice 0 writes "en" back, and the same tab shows the English "Routine" label again.
        AppHost.choose(0);
        AppHost.follow();
        AppHost.tab("tab_layout", 3);
        assertEquals("en", prefs("app_language").getString("language", ""));
        assertTrue(AppHost.screen().contains("\"Routine\""));
    }
}
