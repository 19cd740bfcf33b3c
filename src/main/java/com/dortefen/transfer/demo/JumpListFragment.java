/*
 * Lists route actions and jumps to one when it is tapped. newInstance() stores the given actions
 * in a copy of args. When no actions are given, onCreate() falls back to the routes
 * TransferManager has registered under "/" + dev_type + "/". A tap passes that row's string to
 * TransferManager.jump().
 */
package com.dortefen.transfer.demo;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.dortefen.lib.transfer.TransferManager;

import java.util.ArrayList;

/**
 * 跳转列表，点击一项即跳转到它的 action
 */
public class JumpListFragment extends ListFragment {

    /**
     * actions 为 null 时列出 "/" + dev_type + "/" 下注册的路由
     */
    public static JumpListFragment newInstance(ArrayList<String> actions, Bundle args) {
        JumpListFragment fragment = new JumpListFragment();
        // Copying leaves the caller's Bundle unchanged.
        Bundle bundle = args == null ? new Bundle() : new Bundle(args);
        bundle.putStringArrayList("actions", actions);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> actions = getArguments().getStringArrayList("actions");
        if (actions == null) {
            // For example, dev_type "job" lists every route starting with "/job/". A missing
            // dev_type gives the prefix "/null/".
            actions = new ArrayList<>(TransferManager.getRoutes(requireContext(),
                    "/" + getArguments().getString("dev_type") + "/"));
        }
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, actions));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Each row's item is the action string itself.
        TransferManager.jump(requireContext(), (String) l.getItemAtPosition(position));
    }
}
