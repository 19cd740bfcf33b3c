/*
 * Binds a Group of verification rows to a RecyclerView. Each item gets one built-in single-line
 * text row showing its title. Tapping a row passes that item to the activity's ItemClickListener.
 * The list can be replaced later through setData.
 */
package com.dortefen.job.secure.certification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortefen.commons.entity.Group;
import com.dortefen.job.activity.JobRNameCertificationActivity;
import com.dortefen.job.beans.IJobBaseBean;
import com.dortefen.job.business.delivery.beans.VerifyData;

/**
 * 实名验证方式列表，每行显示一种方式的标题
 */
public class JobCertificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Not final, because setData replaces the list.
     */
    private Group<IJobBaseBean> data;
    private final JobRNameCertificationActivity.ItemClickListener listener;

    public JobCertificationAdapter(Context context, Group<IJobBaseBean> data,
                                   JobRNameCertificationActivity.ItemClickListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    /**
     * Does not notify the RecyclerView. The caller has to call a notify method before the new rows
     * appear.
     */
    public void setData(Group<IJobBaseBean> data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of simple_list_item_1 is a TextView, which onBindViewHolder relies on when it
        // casts itemView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every item has to be a DataArrayBean, or the cast on the next line throws
        // ClassCastException.
        IJobBaseBean item = data.get(position);
        ((TextView) holder.itemView).setText(((VerifyData.RealNameVerifyDataBean.DataArrayBean) item).title);
        // The listener is set again on every bind, so a recycled row reports the item it currently
        // shows.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        // The data list must not be null; an empty Group gives zero rows.
        return data.size();
    }
}
