/*
 * Gives Robolectric tests three shared tools. Two connected NetworkInfo values can be installed as
 * the active network through the ConnectivityManager shadow. A polling wait keeps draining the
 * paused main looper, so work posted from other threads can finish. The last reads the messages
 * ShadowLog kept for one tag.
 */
package com.dortefen.job;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What several tests need: the active network, waiting for work done off the main thread, and the
 * log records of one tag.
 */
public class TestUtil {

    public static final NetworkInfo WIFI = network(ConnectivityManager.TYPE_WIFI);
    public static final NetworkInfo MOBILE = network(ConnectivityManager.TYPE_MOBILE);

    private static NetworkInfo network(int type) {
        // Both values are CONNECTED and available with subtype 0, so the only difference between
        // them is the connection type.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
    }

    /**
     * null: no network.
     */
    public static void setNetwork(Context context, NetworkInfo network) {
        // The shadow's active network is what ConnectivityManager reports to the code under test,
        // so call this before building a page that checks the network.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
    }

    /**
     * Checks up to 500 times, 10 ms apart (about 5 seconds), and fails with "timed out" if the
     * condition never holds. A condition that is already true returns without sleeping.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling runs the callbacks queued on the main looper, so answers posted back to the
            // main thread reach listeners between checks.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Messages come in the order they were logged, so tests index them, for example 0 for the
     * first log of a page. A tag with no logs gives an empty list.
     */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
