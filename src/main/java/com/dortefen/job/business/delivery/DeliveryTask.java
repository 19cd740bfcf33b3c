/*
 * params is the one piece of shared state. request() reads it on a worker thread, and the
 * certification callback adds keys to it on the main thread before the next start(). Every answer,
 * including a failure, reaches the main thread through handler and is passed to onAnswer. onAnswer
 * either waits for certification and sends again, or hands the result to the listener. cancel()
 * may come at any time: it sets a flag that onAnswer checks and drops the event subscription.
 */
package com.dortefen.job.business.delivery;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.dortefen.commons.WubaSettingCommon;
import com.dortefen.job.activity.JobRNameCertificationActivity;
import com.dortefen.job.business.delivery.beans.VerifyData;
import com.dortefen.job.business.detail.beans.ApplyJobBean;
import com.dortefen.job.secure.certification.JobCertifyEvent;
import com.dortefen.rx.RxDataManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 投递：在后台线程把参数以表单提交到投递服务，结果在主线程交给监听。
 * 服务端要求实名验证时打开验证页，验证成功后带上 encryToken 和 encryTime 再投递一次。
 */
public class DeliveryTask {

    private final Activity activity;
    private final String tag;
    private final Map<String, String> params;
    /**
     * A main-looper handler, so onAnswer and the listener always run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DeliveryResultListener resultListener;
    /**
     * Holds the one-shot certification subscription so that cancel() can dispose of it.
     */
    private Disposable certifyDisposable;
    /**
     * Volatile so that a cancel from any thread is seen by onAnswer. Once set, it is never
     * cleared.
     */
    private volatile boolean canceled;

    /**
     * Gson fills these fields from the reply's code, msg and verifyData keys. Missing keys leave
     * code at 0 and the others null, so a reply without a code reads as success.
     */
    private static class Answer {
        int code;
        String msg;
        VerifyData.RealNameVerifyDataBean verifyData;
    }

    /**
     * infoId 与 applyJobBean 的参数已在 params 中，提交的就是 params
     */
    public DeliveryTask(Activity activity, String infoId, String tag, ApplyJobBean applyJobBean, Map<String, String> params) {
        // The caller's map is kept by reference, not copied, so it must be mutable: the
        // certification step writes encryToken and encryTime into it.
        this.activity = activity;
        this.tag = tag;
        this.params = params;
    }

    public void setResultListener(DeliveryResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void start() {
        // Each call starts a new thread named by tag. The resend after certification calls this
        // again with the updated params.
        new Thread(() -> {
            Answer answer = request();
            // The answer is posted even if cancel() came first; onAnswer then drops it.
            handler.post(() -> onAnswer(answer));
        }, tag).start();
    }

    public void cancel() {
        // A request already in flight is not interrupted; its answer is thrown away in onAnswer.
        canceled = true;
        if (certifyDisposable != null) {
            certifyDisposable.dispose();
        }
    }

    private Answer request() {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Joins encoded pairs as key=value separated by '&', in the map's iteration order.
                // For example, a=1 and b="x y" give a=1&b=x+y. A null value makes encode throw,
                // and the request ends as a failed answer.
                form.append(form.length() == 0 ? "" : "&")
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            // setDoOutput(true) makes HttpURLConnection send the form as a POST body.
            HttpURLConnection connection = (HttpURLConnection) new URL(WubaSettingCommon.APPLY_SERVER_URL + "/apply").openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // An error status of 400 or above makes getInputStream throw an IOException, which
            // turns into a failed answer below.
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(in, Answer.class);
            }
        } catch (IOException | RuntimeException e) {
            // Every failure, whether network, encoding or parsing, becomes code -1 with the
            // exception text, so the listener still gets a result.
            Answer answer = new Answer();
            answer.code = -1;
            answer.msg = "投递失败：" + e;
            return answer;
        }
    }

    private void onAnswer(Answer answer) {
        // A cancelled task drops the answer silently, and the listener is not called.
        if (canceled) {
            return;
        }
        if (answer.verifyData != null) {
            // Subscribing before the activity starts matters because the bus keeps no history, so
            // an earlier event would be lost. take(1) ends the subscription after the first event,
            // so one certification triggers exactly one resend.
            certifyDisposable = RxDataManager.getBus().observeEvents(JobCertifyEvent.class).take(1)
                    .subscribe(event -> {
                        // The new keys are added to the original params, so the resend carries
                        // everything from the first try plus the token and time.
                        params.put("encryToken", event.encryToken);
                        params.put("encryTime", event.encryTime);
                        start();
                    });
            Intent intent = new Intent(activity, JobRNameCertificationActivity.class);
            // verifyData is Serializable, which lets it travel as an Intent extra.
            intent.putExtra("rname_verify_data", answer.verifyData);
            activity.startActivity(intent);
        } else if (resultListener != null) {
            // Without a listener, a final answer is dropped.
            resultListener.onDeliveryResult(answer.code, answer.msg);
        }
    }
}
