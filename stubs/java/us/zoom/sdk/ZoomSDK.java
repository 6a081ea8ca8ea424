/*
 * Stand-in for the Zoom SDK, which no registry serves: only the members the app calls, written from
 * its callers. There is no video service behind it and it makes no network call:
 * - initialize() always succeeds when a key and secret are given (the listener is told 0);
 * - loginWithZoom() accepts any non-empty user and password once initialised; the result (0) reaches
 *   the authentication listeners on the main thread, so a listener added right after the call hears
 *   it. Each listener hears one sign-in result: the list is emptied after it is told (the screens
 *   that listen close on success). logoutZoom() signs out at once and tells the listeners 0 later;
 * - the meeting and in-meeting services are described in MeetingService and InMeetingService.
 * The sign-in is kept in the app's private preferences file "zoom_sdk_session", so it outlasts a restart
 * as a real SDK session does; the rest lives in this process only. Initialising with another
 * Application (a new test) starts afresh.
 */
package us.zoom.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ZoomSDK {
    static final int SUCCESS = 0;
    static final int ERROR_NOT_INITIALIZED = 1;
    static final int ERROR_INVALID_PARAMETER = 2;

    private static ZoomSDK instance;

    private Context appContext;
    private boolean initialized;
    private boolean loggedIn;
    private final List<ZoomSDKAuthenticationListener> authListeners = new ArrayList<>();
    private MeetingService meetingService = new MeetingService(this);
    private InMeetingService inMeetingService = new InMeetingService();

    private ZoomSDK() {
    }

    public static synchronized ZoomSDK getInstance() {
        if (instance == null) {
            instance = new ZoomSDK();
        }
        return instance;
    }

    public void initialize(Context context, final ZoomSDKInitializeListener listener, ZoomSDKInitParams params) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext != null && appContext != app) {
            // Another Application: what the old one left behind does not belong to it.
            loggedIn = false;
            authListeners.clear();
            meetingService = new MeetingService(this);
            inMeetingService = new InMeetingService();
        }
        appContext = app;
        loggedIn = loggedIn || session().getBoolean("signed_in", false);
        final int result;
        if (params == null || isEmpty(params.appKey) || isEmpty(params.appSecret)) {
            result = ERROR_INVALID_PARAMETER;
        } else {
            initialized = true;
            result = SUCCESS;
        }
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onZoomSDKInitializeResult(result, 0);
                }
            });
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isLoggedIn() {
        return initialized && loggedIn;
    }

    public int loginWithZoom(String userName, String password) {
        if (!initialized) {
            return ERROR_NOT_INITIALIZED;
        }
        if (isEmpty(userName) || isEmpty(password)) {
            return ERROR_INVALID_PARAMETER;
        }
        post(new Runnable() {
            @Override
            public void run() {
                loggedIn = true;
                session().edit().putBoolean("signed_in", true).apply();
                List<ZoomSDKAuthenticationListener> told = new ArrayList<>(authListeners);
                authListeners.clear();
                for (ZoomSDKAuthenticationListener l : told) {
                    l.onZoomSDKLoginResult(SUCCESS);
                }
            }
        });
        return SUCCESS;
    }

    public boolean logoutZoom() {
        if (!isLoggedIn()) {
            return false;
        }
        loggedIn = false;
        session().edit().putBoolean("signed_in", false).apply();
        final List<ZoomSDKAuthenticationListener> told = new ArrayList<>(authListeners);
        post(new Runnable() {
            @Override
            public void run() {
                for (ZoomSDKAuthenticationListener l : told) {
                    l.onZoomSDKLogoutResult(SUCCESS);
                }
            }
        });
        return true;
    }

    public void addAuthenticationListener(ZoomSDKAuthenticationListener listener) {
        if (listener != null && !authListeners.contains(listener)) {
            authListeners.add(listener);
        }
    }

    public void removeAuthenticationListener(ZoomSDKAuthenticationListener listener) {
        authListeners.remove(listener);
    }

    public MeetingService getMeetingService() {
        return meetingService;
    }

    public InMeetingService getInMeetingService() {
        return inMeetingService;
    }

    private SharedPreferences session() {
        return appContext.getSharedPreferences("zoom_sdk_session", Context.MODE_PRIVATE);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
