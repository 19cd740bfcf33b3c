/*
 * Drives ApplyDeliveryHelper against a local HTTP server and checks both what the server received
 * and what the helper reported. Before each test a server starts on a free port, the apply URL
 * setting is pointed at it and a MainActivity is built to host dialogs and started pages. Every
 * result the helper reports is stored as "code msg", and apply() waits for the next one to arrive.
 * The server's deliveries list holds each posted form in order, so tests check the sent fields by
 * index.
 */
package com.dortefen.job.activity;

import static com.dortefen.job.TestUtil.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dortefen.applyserver.ApplyServer;
import com.dortefen.commons.WubaSettingCommon;
import com.dortefen.commons.utils.PublicPreferencesUtils;
import com.dortefen.job.business.apply.ApplyTipsManager;
import com.dortefen.job.business.apply.dialog.ApplyTrainingTipBean;
import com.dortefen.job.business.detail.beans.ApplyJobBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApplyDeliveryHelperTest {

    private ApplyServer server;
    private MainActivity activity;
    private final List<String> results = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port. The server answers infoId 1001 with
        // verification data until a delivery carries the token it issued, which the verification
        // test relies on.
        server = new ApplyServer(0, "1001");
        // The helpers post to this URL, so it must point at this test's server before any apply.
        WubaSettingCommon.APPLY_SERVER_URL = "http://127.0.0.1:" + server.getPort();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        // Frees the port after each test. The last test also stops the server itself before this
        // runs.
        server.stop();
    }

    /**
     * Shows and dismisses the first-apply tips dialog up front, so the test's later applies go
     * straight to delivery instead of waiting on the dialog as in the first test.
     */
    private void skipTips() {
        ApplyTipsManager.Companion.showTipsDialog(activity).dismiss();
    }

    private ApplyDeliveryHelper helper(String chargeUrl) {
        return new ApplyDeliveryHelper(activity, "detail", chargeUrl);
    }

    private void listen(ApplyDeliveryHelper helper) {
        // A result is stored as "code msg", for example "0 投递成功" for a delivery the server
        // accepted.
        helper.setResultListener((code, msg) -> results.add(code + " " + msg));
    }

    /**
     * The listener is set after apply(). This still catches the answer because the reply only
     * reaches the listener once the main looper is idled.
     */
    private ApplyDeliveryHelper start(ApplyDeliveryHelper helper, String infoId) {
        helper.apply(infoId, "");
        listen(helper);
        return helper;
    }

    /**
     * Counts the results before the call so it returns only the one this call adds. For example,
     * with one result already stored it waits for a second and returns results.get(1).
     */
    private String apply(ApplyDeliveryHelper helper, String infoId) throws Exception {
        int before = results.size();
        start(helper, infoId);
        await(() -> results.size() > before);
        return results.get(before);
    }

    @Test
    public void firstApplyShowsTheTipsThenDelivers() throws Exception {
        ApplyDeliveryHelper helper = helper(null);
        helper.apply("2001", "list");
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tips.isShowing());
        tips.dismiss();
        // Queued behind the dismissal that starts the delivery, so it is set before the answer.
        new Handler(Looper.getMainLooper()).post(() -> listen(helper));
        await(() -> results.size() == 1);
        assertEquals("0 投递成功", results.get(0));
        // Shows where the sent fields come from: pt is 0 when nothing sets it, deliverySource is
        // the helper's constructor argument and tjfrom is the second apply() argument.
        Map<String, String> sent = server.deliveries.get(0);
        assertEquals("2001", sent.get("infoId"));
        assertEquals("0", sent.get("pt"));
        assertEquals("detail", sent.get("deliverySource"));
        assertEquals("list", sent.get("tjfrom"));

        // The same infoId gets code 2 and an empty one gets code 1. Neither shows the tips again,
        // so the dialog count stays at one.
        assertEquals("2 已投递过该职位", apply(helper, "2001"));
        assertEquals("1 缺少职位", apply(helper, ""));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void helperFieldsOverrideTheBeanAndChargeUrlIsReported() throws Exception {
        skipTips();
        // The stored city id 12 is what the helper sends as ct, replacing the bean's value.
        activity.getSharedPreferences(PublicPreferencesUtils.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(PublicPreferencesUtils.KEY_CITY_ID, "12").commit();
        ApplyDeliveryHelper helper = helper(WubaSettingCommon.APPLY_SERVER_URL + "/charge?id=1");
        helper.setSidDict("sid");
        ApplyJobBean bean = new ApplyJobBean();
        // The bean's pt and slot are sent unchanged. Its ct, sidDict and tjfrom are replaced by
        // the city id, setSidDict's value and applyJob's tjfrom argument.
        bean.params = Map.of("pt", "1", "ct", "bean", "sidDict", "bean", "tjfrom", "bean", "slot", "top");
        helper.applyJob("2002", "list", bean);
        // The charge URL is requested as well as the delivery, so both conditions are awaited.
        await(() -> server.deliveries.size() == 1 && server.requests.contains("/charge?id=1"));
        assertEquals(Map.of("infoId", "2002", "pt", "1", "ct", "12", "sidDict", "sid", "tjfrom", "list",
                "slot", "top", "deliverySource", "detail"), server.deliveries.get(0));

        // With an empty charge URL no charge request is made: the three requests are two /apply
        // posts and the one earlier charge.
        apply(helper(""), "2003");
        assertEquals(3, server.requests.size());
        assertEquals(1, Collections.frequency(server.requests, "/charge?id=1"));
    }

    @Test
    public void trainingTipShowsThenDelivers() throws Exception {
        skipTips();
        ApplyTrainingTipBean tip = new ApplyTrainingTipBean();
        tip.title = "培训提示";
        tip.content = "该职位需要岗前培训";
        ApplyDeliveryHelper helper = helper(null);
        // A training tip holds back the delivery until its positive button is clicked. The
        // assertion on an empty deliveries list checks this.
        helper.setAlertTip(tip);
        helper.apply("2004", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("培训提示", shadowOf(dialog).getTitle());
        assertEquals("该职位需要岗前培训", shadowOf(dialog).getMessage());
        assertTrue(server.deliveries.isEmpty());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's dismissal and the delivery it starts are queued on the main looper and run
        // only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        await(() -> server.deliveries.size() == 1);
    }

    @Test
    public void verificationIsAskedThenTheDeliveryIsSentAgainWithTheToken() throws Exception {
        skipTips();
        // infoId 1001 draws a verification answer, and the helper then starts a page for it. The
        // test builds that page from the started intent as JobRNameCertificationActivity.
        start(helper(null), "1001");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent verify = shadowOf(activity).getNextStartedActivity();
        JobRNameCertificationActivity page = Robolectric.buildActivity(JobRNameCertificationActivity.class, verify)
                .setup().get();
        // 23000 with RESULT_OK is what the page treats as a successful verification. The page
        // passes its token on, and the helper posts the delivery again.
        page.onActivityResult(23000, Activity.RESULT_OK, null);
        await(() -> results.size() == 1);
        assertEquals("0 投递成功", results.get(0));
        // The first post carries no token. The second carries the token and time from the server's
        // verification data, and the server then accepts it with code 0.
        assertNull(server.deliveries.get(0).get("encryToken"));
        assertTrue(server.deliveries.get(1).get("encryToken").length() > 0);
        assertTrue(server.deliveries.get(1).get("encryTime").length() > 0);
    }

    @Test
    public void unreachableServerFailsAndCancelSilences() throws Exception {
        skipTips();
        ApplyDeliveryHelper helper = start(helper(null), "2005");
        // Cancelling right after start still lets the post reach the server. The 300 ms sleep and
        // the idle give a late answer time to arrive, and no result may be reported.
        helper.cancelDelivery();
        await(() -> server.deliveries.size() == 1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());

        // With the server stopped the connection fails, and the helper reports code -1.
        server.stop();
        assertTrue(apply(helper, "2006").startsWith("-1 "));
    }
}
