/*
 * isNetworkAvailable treats the device as online only when the active network reports that it is
 * connected. getClientIp goes through the interfaces in enumeration order and returns the first
 * IPv4 address that is not loopback.
 */
package app.util.misc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Whether the device is online, and its IPv4 address as the backend's clientIP.
 */
public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or a missing active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getClientIp() {
        try {
            // getNetworkInterfaces can return null; Collections.list then throws, and the catch
            // below turns that into an empty string.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // An error and finding no address both return an empty string, so callers cannot tell
            // the two apart.
            return "";
        }
        return "";
    }
}
