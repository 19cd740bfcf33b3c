/*
 * Sends a job application in two stages: it reports the charge URL, then either shows one tip
 * dialog and waits for it to close, or delivers at once. Delivery builds a request map from the
 * job id, the bean's params, the source, the city and the optional sidDict and tjFrom, and starts
 * a DeliveryTask that the helper keeps. setAlertTip and setSidDict must be called before applying
 * to take effect, and setResultListener and cancelDelivery only reach a task that delivery has
 * already created.
 */
package com.dortefen.job.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortefen.commons.utils.PublicPreferencesUtils;
import com.dortefen.job.business.apply.ApplyTipsManager;
import com.dortefen.job.business.apply.dialog.ApplyTrainingTipBean;
import com.dortefen.job.business.apply.dialog.ApplyTrainingTipDialog;
import com.dortefen.job.business.charge.ChargeUtil;
import com.dortefen.job.business.delivery.DeliveryResultListener;
import com.dortefen.job.business.delivery.DeliveryTask;
import com.dortefen.job.business.detail.beans.ApplyJobBean;
import com.dortefen.job.utils.JobDialogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 职位投递：先展示提示弹窗，关闭后再发起投递
 */
public class ApplyDeliveryHelper {

    private final Activity activity;
    private final String deliverySource;
    @Nullable
    private final String chargeUrl;
    /**
     * Replaced by each delivery, so setResultListener and cancelDelivery act only on the latest
     * task and do nothing before the first one exists.
     */
    private DeliveryTask deliveryTask;
    private ApplyTrainingTipBean alertTip;
    private String sidDict;

    public ApplyDeliveryHelper(Activity activity, String deliverySource, @Nullable String chargeUrl) {
        this.activity = activity;
        this.deliverySource = deliverySource;
        this.chargeUrl = chargeUrl;
    }

    private void deliverWithTips(String infoId, @NonNull String tjFrom, ApplyJobBean applyJobBean) {
        // Runs before the branch, so the charge URL is reported on every apply whether or not a
        // dialog appears.
        ChargeUtil.reportChargeUrl(chargeUrl);
        ApplyTipsManager.Companion tipsManager = ApplyTipsManager.Companion;
        // The managed tips take priority over alertTip, so at most one dialog is shown per apply.
        // Delivery starts from its dismiss listener, which fires on any close, including back
        // presses and outside taps.
        if (tipsManager.shouldShowTips()) {
            tipsManager.showTipsDialog(activity)
                    .setOnDismissListener(dialogInterface -> onTipDismissed(infoId, tjFrom, applyJobBean, dialogInterface));
        } else if (alertTip != null) {
            Dialog dialog = new ApplyTrainingTipDialog(activity, alertTip);
            JobDialogUtils.showDialog(dialog, activity);
            dialog.setOnDismissListener(dialogInterface -> {
                onTrainingTipDismissed(infoId, tjFrom, applyJobBean, dialogInterface);
            });
        } else {
            deliver(infoId, tjFrom, applyJobBean);
        }
    }

    private void deliver(String infoId, @NonNull String tjFrom, ApplyJobBean applyJobBean) {
        Map<String, String> extraRequestMap = new HashMap<>();
        extraRequestMap.put("infoId", infoId);
        extraRequestMap.put("pt", "0");
        if (applyJobBean != null) {
            // Bean params are merged after infoId and pt but before the fixed keys. They can
            // override those two but not deliverySource, ct, sidDict or tjfrom: params {pt=1} send
            // pt=1, while a deliverySource in params is replaced.
            Map<String, String> params = applyJobBean.params;
            if (params != null) {
                extraRequestMap.putAll(params);
            }
        }

        extraRequestMap.put("deliverySource", deliverySource);
        extraRequestMap.put("ct", PublicPreferencesUtils.getCityId());
        // Null or empty values leave the key out of the request entirely.
        if (!TextUtils.isEmpty(sidDict)) {
            extraRequestMap.put("sidDict", sidDict);
        }
        if (!TextUtils.isEmpty(tjFrom)) {
            extraRequestMap.put("tjfrom", tjFrom);
        }

        deliveryTask = new DeliveryTask(activity, infoId, "job_tag_apply_pre", applyJobBean, extraRequestMap);
        deliveryTask.start();
    }

    public void apply(String infoId, @NonNull String tjFrom) {
        // Uses a new ApplyJobBean, so the request gets only what that bean's defaults carry plus
        // the fixed keys.
        applyJob(infoId, tjFrom, new ApplyJobBean());
    }

    /**
     * Takes effect only once a task exists; if a tip dialog is still open, the task is created
     * later and this listener is not applied to it.
     */
    public void setResultListener(DeliveryResultListener resultListener) {
        if (deliveryTask != null) {
            deliveryTask.setResultListener(resultListener);
        }
    }

    public void cancelDelivery() {
        if (deliveryTask != null) {
            deliveryTask.cancel();
        }
    }

    /**
     * The dialog handle is unused; both dismiss paths end in the same delivery.
     */
    private void onTipDismissed(String infoId, String tjFrom, ApplyJobBean applyJobBean, DialogInterface dialogInterface) {
        deliver(infoId, tjFrom, applyJobBean);
    }

    private void onTrainingTipDismissed(String infoId, String tjFrom, ApplyJobBean applyJobBean, DialogInterface dialogInterface) {
        deliver(infoId, tjFrom, applyJobBean);
    }

    public void applyJob(String infoId, @NonNull String tjFrom, @NonNull ApplyJobBean applyJobBean) {
        deliverWithTips(infoId, tjFrom, applyJobBean);
    }

    public void setAlertTip(@Nullable ApplyTrainingTipBean alertTip) {
        this.alertTip = alertTip;
    }

    public void setSidDict(String sidDict) {
        this.sidDict = sidDict;
    }
}
