/*
 * Drives the bus-route screen through AppHost under Robolectric and checks what it shows. It
 * covers the bus spinner, the stop rows in the "container" layout, the driver call intent, routes
 * kept while the network is off, and the markers the two map screens place. Each test starts
 * AppHost before it and stops it after, so server rows and screens do not carry over. map() builds
 * a GoogleMap over proxies whose addMarker and clear calls feed the shared markers list, which the
 * map tests read after handing that map to the screen's onMapReady.
 */
package quatatra.com.easyschool.Activity_homelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import quatatra.com.easyschool.GPS.Activity_gps_tracker;
import quatatra.com.easyschool.GoogleMap.Activity_busmap;
import quatatra.com.easyschool.dev.AppHost;

/** Bus routes with their stops and driver, the stops on the map, and the live bus position. */
@RunWith(RobolectricTestRunner.class)
public class BusRouteTest {
    /** The markers the screen put on the map (Google's map can't draw here; its calls are recorded). */
    private final List<MarkerOptions> markers = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void start() throws Exception {
        AppHost.start();
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    /**
     * Both delegates are java.lang.reflect.Proxy instances. On the map proxy, addMarker appends
     * its MarkerOptions argument to markers and clear empties the list. Every call, these
     * included, returns null, so the screen gets no Marker object back.
     */
    private GoogleMap map() {
        // CameraUpdateFactory is handed, through zza, a proxy delegate that answers every call
        // with an ObjectWrapper of the called method's name, so camera updates carry no real
        // camera data.
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ICameraUpdateFactoryDelegate.class}, (proxy, method, args) -> ObjectWrapper.wrap(method.getName())));
        return new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IGoogleMapDelegate.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addMarker")) {
                        markers.add((MarkerOptions) args[0]);
                    } else if (method.getName().equals("clear")) {
                        markers.clear();
                    }
                    return null;
                }));
    }

    /**
     * Picks item gridPosition of "customgridview" on tab 3 of "tab_layout", then follows to the
     * screen it starts. Here position 8 is used after signInSchool and 12 after a user sign-in.
     */
    private static void openBusRoute(int gridPosition) throws Exception {
        AppHost.tab("tab_layout", 3);
        AppHost.item("customgridview", gridPosition, null);
        AppHost.follow();
    }

    /**
     * Joins each row of "container" as "location pick-drop;", so one assertEquals checks every
     * stop in order. For example, a row with "Patan Dhoka", "07:10" and "15:40" becomes "Patan
     * Dhoka 07:10-15:40;". An empty container gives "".
     */
    private static String stops() {
        StringBuilder text = new StringBuilder();
        LinearLayout container = (LinearLayout) AppHost.view("container");
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            text.append(((TextView) row.findViewById(quatatra.com.easyschool.R.id.tv_locationn)).getText()).append(' ')
                    .append(((TextView) row.findViewById(quatatra.com.easyschool.R.id.tv_picktimee)).getText()).append('-')
                    .append(((TextView) row.findViewById(quatatra.com.easyschool.R.id.tv_droptimee)).getText()).append(';');
        }
        return text.toString();
    }

    @Test
    public void guestPicksBusSeesStopsAndCallsTheDriverOnce() throws Exception {
        AppHost.signInSchool();
        openBusRoute(8);
        assertTrue(AppHost.current() instanceof Activity_busroute);
        Spinner buses = (Spinner) AppHost.view("spinner_bus");
        // One spinner entry per bus. The first entry is selected on opening, so the stops read
        // next belong to bus 1.
        assertEquals(2, buses.getCount());
        assertEquals("1 ( Ba 1 Kha 101 )", buses.getSelectedItem());
        assertEquals("Patan Dhoka 07:10-15:40;Jawalakhel 07:20-15:30;Pulchowk 07:30-15:20;", stops());

        // settle(100) lets the selection reach the screen before the stop rows and driver name are
        // read again.
        buses.setSelection(1);
        AppHost.settle(100);
        assertEquals("Satdobato 07:05-15:45;Gwarko 07:15-15:35;", stops());
        assertEquals(" Driver name : Ram Gurung", ((TextView) AppHost.view("tv_dvname")).getText().toString());

        // CALL_PHONE is granted before the click so the button can start the call. The loop that
        // follows drains what was started on opening, so the next started activity is the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        while (shadowOf(AppHost.current()).getNextStartedActivity() != null) {
            // the permission request made on opening
        }
        AppHost.click("btn_call");
        Intent call = shadowOf(AppHost.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9841000002", call.getDataString());
        // Nothing else was started, so one tap makes exactly one call.
        assertNull(shadowOf(AppHost.current()).getNextStartedActivity());
    }

    @Test
    public void routesStayCachedOfflineAndGoWhenTheSchoolHasNone() throws Exception {
        AppHost.signInSchool();
        openBusRoute(8);
        AppHost.current().onBackPressed();
        AppHost.follow();

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The mobile NetworkInfo is kept so it can be restored later in the test.
        NetworkInfo mobile = network.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Setting both wifi and mobile to null leaves the screen with no network.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        openBusRoute(8);
        // With no network, the 2 buses and the 3 stops of the first bus still appear, so the route
        // shown comes from what the first opening stored.
        assertEquals(2, ((Spinner) AppHost.view("spinner_bus")).getCount());
        assertEquals(3, ((LinearLayout) AppHost.view("container")).getChildCount());
        AppHost.current().onBackPressed();
        AppHost.follow();

        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // With the network back and the school's rows removed on the server, the spinner ends up
        // empty and the empty text shows. A fresh empty answer replaces the stored routes.
        AppHost.server.store.remove("busroutes", "SchID", "DEMO01");
        openBusRoute(8);
        assertEquals(0, ((Spinner) AppHost.view("spinner_bus")).getCount());
        assertEquals(View.VISIBLE, AppHost.view("emptytext").getVisibility());
    }

    @Test
    public void mapShowsEveryStopAsAMarker() throws Exception {
        // Adds a bus-2 row whose LocationMap holds only "27.6591,". The test still expects 5
        // markers.
        AppHost.server.store.add("busroutes", schoolserver.Store.row("SchID", "DEMO01", "BusID", "2",
                "BusRouteDetails", "Satdobato", "LocationMap", "27.6591,", "DriverName", "Ram Lama"));
        AppHost.signIn("adm301", "pass301");
        openBusRoute(12);
        AppHost.click("fab_map");
        assertTrue(AppHost.follow() instanceof Activity_busmap);

        ((Activity_busmap) AppHost.current()).onMapReady(map());
        // Markers are read by index in the order addMarker was called: index 0 is the first stop
        // of bus 1 and index 4 is the last one checked.
        assertEquals(5, markers.size());
        assertEquals("Patan Dhoka", markers.get(0).getTitle());
        assertEquals(27.6781, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(85.3206, markers.get(0).getPosition().longitude, 1e-6);
        assertEquals("Gwarko", markers.get(4).getTitle());
        assertEquals(85.3323, markers.get(4).getPosition().longitude, 1e-6);
    }

    @Test
    public void liveBusPositionIsPolledForTheSchoolAndShownInBusStatus() throws Exception {
        AppHost.signIn("std101", "pass101");
        openBusRoute(12);
        AppHost.click("btn_trackbus");
        assertTrue(AppHost.follow() instanceof Activity_gps_tracker);
        ((Activity_gps_tracker) AppHost.current()).onMapReady(map());

        // The position arrives after an unknown delay, so the loop settles the app until a marker
        // appears or 8 seconds pass. On timeout, the size check below fails with 0.
        long until = System.currentTimeMillis() + 8000;
        while (markers.isEmpty() && System.currentTimeMillis() < until) {
            AppHost.settle(0);
        }
        // One marker, titled with the school name, stands at the polled position.
        assertEquals(1, markers.size());
        assertEquals("Sunrise Secondary School", markers.get(0).getTitle());
        assertEquals(27.6752, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(85.3150, markers.get(0).getPosition().longitude, 1e-6);

        AppHost.click("btn_setting");
        // The status dialog lists bus number, status and speed, one per line.
        assertEquals("Bus no. : Ba 1 Kha 101\nStatus : on\nSpeed : 24\n", AppHost.alert());
        AppHost.dialog("positive");
        AppHost.current().onBackPressed();
        // Back finishes the tracker screen.
        assertTrue(AppHost.current().isFinishing());
    }
}
