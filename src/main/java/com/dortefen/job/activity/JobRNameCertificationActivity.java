/*
 * Lets the user pick one real-name verification method from a list passed in the
 * "rname_verify_data" extra, runs the certification SDK for it and reports the outcome. onCreate
 * loads the extra and closes at once when it yields no items; otherwise it builds the views and
 * the adapter, whose item clicks store typeCode and start certification. The result returns
 * through onActivityResult: success posts a JobCertifyEvent on the Rx bus and closes, cancel keeps
 * the list open, and any other code is reported as a failure. Show, item click, success and close
 * are each traced under the JLRISK page type.
 */
package com.dortefen.job.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.splitinstall.n;
import com.dortefen.certify.CertifyApp;
import com.dortefen.certify.CertifyItem;
import com.dortefen.certify.ErrorCode;
import com.dortefen.commons.WubaSettingCommon;
import com.dortefen.commons.entity.Group;
import com.dortefen.job.R;
import com.dortefen.job.beans.IJobBaseBean;
import com.dortefen.job.business.delivery.beans.VerifyData;
import com.dortefen.job.log.LogContract;
import com.dortefen.job.log.builder.JobLogBuilder;
import com.dortefen.job.secure.certification.JobCertificationAdapter;
import com.dortefen.job.secure.certification.JobCertificationManager;
import com.dortefen.job.secure.certification.JobCertifyEvent;
import com.dortefen.rx.RxDataManager;
import com.dortefen.tradeline.BaseActivity;
import com.dortefen.walle.ext.login.LoginClient;
import com.dortefen.wmda.autobury.WmdaAgent;

public class JobRNameCertificationActivity extends BaseActivity implements View.OnClickListener {
    private JobCertificationAdapter adapter;
    private ImageView closeButton;
    private TextView titleView;
    private RecyclerView recyclerView;
    /**
     * Filled once from the intent extra in onCreate; the adapter reads its rows from this list.
     */
    private Group<IJobBaseBean> dataList = new Group<>();
    private String typeCode; //当前实名验证的类型
    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(IJobBaseBean dataBeans) {
            if (dataBeans == null) {
                return;
            }
            // Every list item must be a DataArrayBean; any other bean type makes this cast throw.
            VerifyData.RealNameVerifyDataBean.DataArrayBean dataBean = (VerifyData.RealNameVerifyDataBean.DataArrayBean) dataBeans;
            // Kept in a field so the success log in onActivityResult can name the chosen type.
            typeCode = dataBean.typeCode;
            startCertify(typeCode);

            new JobLogBuilder(JobRNameCertificationActivity.this)
                    .pageType(LogContract.PageType.JLRISK)
                    .actionType("auth_click")
                    .params(new String[]{typeCode})
                    .trace();

        }
    };
    private View contentView;
    private VerifyData.RealNameVerifyDataBean verifyData;

    private void initAdapter() {
        // The first call creates and attaches the adapter; later calls reuse it and refresh it
        // with the current list.
        if (adapter == null) {
            adapter = new JobCertificationAdapter(this, dataList, itemClickListener);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(dataList);
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        // Must run after setContentView, since every view is looked up here.
        closeButton = findViewById(R.id.rname_verify_close);
        closeButton.setOnClickListener(this);
        titleView = findViewById(R.id.rname_verify_title);
        recyclerView = findViewById(R.id.rname_verify_recycler);
        if (verifyData != null) {
            titleView.setText(verifyData.title);
        }
        //设置垂直排列
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 启动实名验证界面
     */

    private void startCertify(String type) {
        CertifyItem item = CertifyItem.value(type);
        // Starts only when the lookup returns an item whose id equals the type exactly; otherwise
        // the tap is only logged.
        if (item != null && item.getId().equals(type)) {
            // The SDK is configured with the app id and the current user's id and ticket before
            // every start.
            CertifyApp.getInstance().config(WubaSettingCommon.CERTIFY_APP_ID,
                    LoginClient.getUserId(),
                    LoginClient.getUserTicket());
            CertifyApp.startCertify(this, item, null);
        }
    }

    /**
     * 获取实名验证的参数
     */
    private boolean initDataFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            // True means there is nothing to show and onCreate finishes; a missing intent counts
            // as that case.
            return true;
        }
        verifyData = (VerifyData.RealNameVerifyDataBean) intent.getSerializableExtra("rname_verify_data");
        if (verifyData != null) {
            dataList.addAll(verifyData.dataArray);
        }
        // Stays empty when the extra is absent or its dataArray adds no items.
        return dataList.size() == 0;
    }

    public interface ItemClickListener {
        void onItemClick(IJobBaseBean dataBeans);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the certification request code are handled here; all others are left to
        // the base class.
        if (requestCode != CertifyApp.REQUEST_CODE) {
            return;
        }
        if (resultCode == ErrorCode.SUCCESS.getCode()) {

            new JobLogBuilder(this)
                    .pageType(LogContract.PageType.JLRISK)
                    .actionType("authsuccess")
                    .params(new String[]{"type=" + typeCode})
                    .trace();

            JobCertifyEvent event = new JobCertifyEvent();
            // Token and time are copied from the data the page was opened with, not from the
            // certification result.
            if (verifyData != null) {
                event.encryToken = verifyData.encryToken;
                event.encryTime = verifyData.encryTime;
            }
            event.resultCode = resultCode;
            RxDataManager.getBus().post(event);
            // Closes only on success; after a cancel the list stays open for another try.
            finish();
        } else if (resultCode == ErrorCode.CANCEL.getCode()) {
            //取消--不做处理
        } else {
            //其余失败上报失败码
            JobCertificationManager.getInstance().sendFailedCode(resultCode);
        }
    }


    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        int viewId = v.getId();
        // Any other clicked view is recorded by WmdaAgent and otherwise ignored.
        if (viewId == R.id.rname_verify_close) {
            new JobLogBuilder(this)
                    .pageType(LogContract.PageType.JLRISK)
                    .actionType("authclose_click")
                    .trace();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean intentNotValid = initDataFromIntent();
        if (intentNotValid) {
            finish();
            return;
        }
        setContentView(R.layout.job_rname_verify_activity);
        initView();
        initAdapter();

        new JobLogBuilder(this)
                .pageType(LogContract.PageType.JLRISK)
                .actionType("authshow")
                .trace();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public AssetManager getAssets() {
        // Both lookups first pass this activity and the base Resources to n.b, then return what
        // the base class gives.
        n.b(this, super.getResources());
        return super.getAssets();
    }

    @Override
    public Resources getResources() {
        n.b(this, super.getResources());
        return super.getResources();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
