/*
 * Reports whether Wi-Fi or, failing that, mobile data is both available and connected, using the
 * per-type NetworkInfo lookup from ConnectivityManager.
 */
package quatatra.com.easyschool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetwork {

    private static NetworkInfo networkInfo;

    public static boolean isConnected(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        try {
            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (networkInfo != null && networkInfo.isAvailable()
                && networkInfo.isConnected()) {
            return true;
        }

        // This is reached only when Wi-Fi is absent or down. The mobile result decides the answer,
        // so with both networks down the method returns false.
        networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        return networkInfo != null && networkInfo.isAvailable()
                && networkInfo.isConnected();
    }
}
