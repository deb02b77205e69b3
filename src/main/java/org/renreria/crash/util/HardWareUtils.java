/*
 * Static probes of device state: free memory, internal and external free space, OS release and API
 * level, model, ROM display id, primary ABI, foreground state, Wi-Fi state and a su-file root
 * check. Each method reads the platform directly on every call, with no caching.
 */
package org.renreria.crash.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class HardWareUtils {

    public static String getMemoryFree(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // availMem is in bytes and is returned as decimal text.
        return String.valueOf(info.availMem);
    }

    public static long getInternalAvailableSpace(Context context) {
        // Free bytes on the file system that holds the app's files directory.
        return new StatFs(context.getFilesDir().getAbsolutePath()).getAvailableBytes();
    }

    public static long getSDAvailableSize(Context context) {
        File sd = Environment.getExternalStorageDirectory();
        // Returns 0 when external storage is not mounted or the directory is missing, so StatFs is
        // never built on an absent path.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && sd.exists()
                ? new StatFs(sd.getAbsolutePath()).getAvailableBytes() : 0;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getAndroidApi() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static boolean isBackground(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        // Any importance other than IMPORTANCE_FOREGROUND counts as background, including visible
        // and service states.
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public static String getRom() {
        return Build.DISPLAY;
    }

    public static String getCPU() {
        // The first supported ABI is the preferred one; Build.HARDWARE is the fallback when the
        // list is empty.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.HARDWARE;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        // A null capabilities result, as with no usable network, reads as false.
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean isRoot() {
        // Checks only for an su file in three fixed directories and returns true as soon as one
        // exists.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
