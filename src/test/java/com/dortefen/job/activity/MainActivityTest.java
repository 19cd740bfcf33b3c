/*
 * Checks the demo launcher and the router. MainActivity lists the job routes in a
 * JumpListFragment, and TransferManager.jump turns a route string into a started activity. The
 * route's last segment becomes the "pagetype" extra and every query parameter becomes a decoded
 * extra. MainActivity started with pagetype demoWeb shows a WebView page for its url parameter.
 */
package com.dortefen.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dortefen.job.R;
import com.dortefen.lib.transfer.TransferManager;
import com.dortefen.tradeline.fragment.TestCategoryFragment;
import com.dortefen.transfer.demo.JumpListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Fragment shownFragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout_container);
    }

    /**
     * The list adapter holds route strings, so each item is cast and collected in display order.
     */
    private static List<String> listed(ListView listView) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < listView.getCount(); i++) {
            items.add((String) listView.getItemAtPosition(i));
        }
        return items;
    }

    @Test
    public void launcherShowsTheJobRoutes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        JumpListFragment list = (JumpListFragment) shownFragment(activity);
        // The launcher lists exactly these three routes, in this order.
        assertEquals(List.of("/job/demo", "/job/demoWeb", "/job/videoGuide"), listed(list.getListView()));
    }

    @Test
    public void tappingAndJumpingOpenThePages() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView listView = ((JumpListFragment) shownFragment(activity)).getListView();
        // The row is found by its text rather than a fixed index. Building the started page checks
        // it can start with no protocol extra.
        shadowOf(listView).performItemClick(listed(listView).indexOf("/job/videoGuide"));
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(JobVideoGuideActivity.class.getName(), guide.getComponent().getClassName());
        Robolectric.buildActivity(JobVideoGuideActivity.class, guide).setup();

        // The space in the url survives encoding: the web page loads the decoded string unchanged.
        String url = "file:///tmp/demo page.html";
        TransferManager.jump(activity, "/job/demoWeb?url=" + URLEncoder.encode(url, "UTF-8"));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("demoWeb", web.getStringExtra("pagetype"));
        MainActivity webPage = Robolectric.buildActivity(MainActivity.class, web).setup().get();
        WebView webView = (WebView) ((TestCategoryFragment) shownFragment(webPage)).getView();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // An empty route and an unknown one both start nothing.
        TransferManager.jump(activity, "");
        TransferManager.jump(activity, "/job/none");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void routerPassesPageTypeAndEveryQueryParameter() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Percent-encoded values arrive decoded, for example %7B%22a%22%3A1%7D becomes {"a":1}.
        // The pagetype is the route's last segment.
        TransferManager.jump(activity, "/job/videoGuide?protocol=%7B%22a%22%3A1%7D&from=list");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("videoGuide", intent.getStringExtra("pagetype"));
        assertEquals("{\"a\":1}", intent.getStringExtra("protocol"));
        assertEquals("list", intent.getStringExtra("from"));

        // Jumping from the application context adds FLAG_ACTIVITY_NEW_TASK, and the start is
        // recorded on the application's shadow rather than the activity's.
        TransferManager.jump(activity.getApplicationContext(), "/job/demo");
        Intent demo = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), demo.getComponent().getClassName());
        assertTrue((demo.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // getRoutes matches by prefix, so "/job/demo" also returns "/job/demoWeb" but not
        // "/job/videoGuide".
        assertEquals(List.of("/job/demo", "/job/demoWeb"), TransferManager.getRoutes(activity, "/job/demo"));
    }
}
