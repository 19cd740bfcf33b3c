/*
 * Checks the real-name verification page end to end. Each test opens it with a
 * RealNameVerifyDataBean under "rname_verify_data" and reads its title and type rows. Tapping a
 * known type starts an activity for result with request code 23000. The tests feed results back
 * through onActivityResult and watch three outputs: the JobLogBuilder log lines, JobCertifyEvent
 * on the Rx bus and whether the page finishes. Sign-in state is set through LoginClient and
 * cleared after every test.
 */
package com.dortefen.job.activity;

import static com.dortefen.job.TestUtil.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortefen.commons.WubaSettingCommon;
import com.dortefen.job.R;
import com.dortefen.job.business.delivery.beans.VerifyData;
import com.dortefen.job.log.builder.JobLogBuilder;
import com.dortefen.job.secure.certification.JobCertifyEvent;
import com.dortefen.rx.RxDataManager;
import com.dortefen.walle.ext.login.LoginClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class JobRNameCertificationActivityTest {

    private static VerifyData.RealNameVerifyDataBean.DataArrayBean type(String typeCode, String title) {
        VerifyData.RealNameVerifyDataBean.DataArrayBean type = new VerifyData.RealNameVerifyDataBean.DataArrayBean();
        type.typeCode = typeCode;
        type.title = title;
        return type;
    }

    /**
     * The title, token and time are fixed, so the success event can be checked against token1 and
     * time1. With no types the page finishes during setup.
     */
    private static JobRNameCertificationActivity open(VerifyData.RealNameVerifyDataBean.DataArrayBean... types) {
        VerifyData.RealNameVerifyDataBean bean = new VerifyData.RealNameVerifyDataBean();
        bean.title = "实名认证";
        bean.encryToken = "token1";
        bean.encryTime = "time1";
        bean.dataArray = List.of(types);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobRNameCertificationActivity.class)
                .putExtra("rname_verify_data", bean);
        return Robolectric.buildActivity(JobRNameCertificationActivity.class, intent).setup().get();
    }

    /**
     * A RecyclerView creates no row views until it is measured and laid out. The 480x800 area is
     * enough for the rows these tests tap.
     */
    private static View row(JobRNameCertificationActivity activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.rname_verify_recycler);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 800);
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    @After
    public void signOut() {
        // Sign-in state outlives a test, so it is cleared here to keep one test's user out of the
        // next.
        LoginClient.signOut();
    }

    @Test
    public void showsTheTypesAndStartsTheTappedOne() {
        // The user id and ticket given here are the ones the started intent must carry.
        LoginClient.signIn("u1", "ticket1", "nick");
        JobRNameCertificationActivity activity = open(type("zhima", "芝麻认证"), type("face", "人脸识别"));
        assertEquals("实名认证", ((TextView) activity.findViewById(R.id.rname_verify_title)).getText().toString());
        assertEquals("人脸识别", ((TextView) row(activity, 1)).getText().toString());
        // Opening the page writes an authshow log first, so the click log that follows is at index
        // 1.
        assertTrue(logs(JobLogBuilder.TAG).get(0).contains("pageType=jlrisk page=null actionType=authshow"));

        row(activity, 0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(23000, started.requestCode);
        assertEquals("zhima", started.intent.getStringExtra("type"));
        // Besides the type code, the intent carries the fixed CERTIFY_APP_ID and the signed-in
        // user's id and ticket.
        assertEquals(WubaSettingCommon.CERTIFY_APP_ID, started.intent.getStringExtra("appId"));
        assertEquals("u1", started.intent.getStringExtra("userId"));
        assertEquals("ticket1", started.intent.getStringExtra("ticket"));
        assertTrue(logs(JobLogBuilder.TAG).get(1).contains("actionType=auth_click params=[zhima]"));
    }

    @Test
    public void typeCodesTheSdkDoesNotKnowExactlyStartNothing() {
        // Type codes must match exactly and case counts, so "ZHIMA" and "none" start nothing.
        JobRNameCertificationActivity activity = open(type("ZHIMA", "芝麻认证"), type("none", "其他"));
        row(activity, 0).performClick();
        row(activity, 1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void resultsSucceedCancelFailOrAreIgnored() {
        // Subscribing before the page opens means no event can be missed.
        TestObserver<JobCertifyEvent> events = RxDataManager.getBus().observeEvents(JobCertifyEvent.class).test();
        JobRNameCertificationActivity activity = open(type("zhima", "芝麻认证"));

        // A request code other than 23000 is ignored. Cancel neither finishes the page nor logs
        // anything. Any other result code, here 7, logs authfail with the code. None of these
        // posts an event.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        activity.onActivityResult(23000, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        activity.onActivityResult(23000, 7, null);
        // Index 1 because authshow is at 0 and the two calls above logged nothing.
        assertTrue(logs(JobLogBuilder.TAG).get(1).contains("actionType=authfail params=[code=7]"));
        events.assertNoValues();

        // Only OK for request 23000 posts the event carrying the intent's token and time, logs
        // authsuccess and finishes the page.
        activity.onActivityResult(23000, Activity.RESULT_OK, null);
        JobCertifyEvent event = events.values().get(0);
        assertEquals("token1", event.encryToken);
        assertEquals("time1", event.encryTime);
        assertEquals(Activity.RESULT_OK, event.resultCode);
        assertTrue(logs(JobLogBuilder.TAG).get(2).contains("actionType=authsuccess"));
        assertTrue(activity.isFinishing());
        // Ends the subscription so later tests' events do not reach it.
        events.dispose();
    }

    @Test
    public void closeImageAndEmptyDataCloseThePage() {
        JobRNameCertificationActivity activity = open(type("zhima", "芝麻认证"));
        activity.findViewById(R.id.rname_verify_close).performClick();
        assertTrue(logs(JobLogBuilder.TAG).get(1).contains("actionType=authclose_click"));
        assertTrue(activity.isFinishing());

        // An empty type list and an intent with no data both close the page during setup.
        assertTrue(open().isFinishing());
        assertTrue(Robolectric.buildActivity(JobRNameCertificationActivity.class).setup().get().isFinishing());
    }
}
