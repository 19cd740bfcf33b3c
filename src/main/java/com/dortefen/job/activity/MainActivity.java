/*
 * Demo page reached by the /job/demo and /job/demoWeb routes; it fills its container with one
 * fragment chosen from the launch extras. A "pagetype" of "demoWeb" shows TestCategoryFragment
 * with the extras as arguments. Anything else shows JumpListFragment with the extras, or a new
 * Bundle when there are none, tagged with dev_type "job".
 */
package com.dortefen.job.activity;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.play.core.splitinstall.n;
import com.dortefen.job.R;
import com.dortefen.tradeline.fragment.TestCategoryFragment;
import com.dortefen.transfer.demo.JumpListFragment;
import com.dortefen.wbrouter.annotation.Route;
import com.dortefen.wbrouter.annotation.Routes;

@Routes({@Route("/job/demo"), @Route("/job/demoWeb")})
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && "demoWeb".equals(bundle.getString("pagetype"))) {
            Fragment fragment = new TestCategoryFragment();
            fragment.setArguments(bundle);
            transaction.replace(R.id.layout_container, fragment);
            transaction.commit();
            // Returning here keeps the code below from committing the same transaction a second
            // time, which a FragmentTransaction does not allow.
            return;
        }
        if (bundle == null) {
            // Created only so that dev_type can always be added.
            bundle = new Bundle();
        }
        bundle.putString("dev_type", "job");
        Fragment fragment = JumpListFragment.newInstance(null, bundle);
        transaction.replace(R.id.layout_container, fragment);
        transaction.commit();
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
}
