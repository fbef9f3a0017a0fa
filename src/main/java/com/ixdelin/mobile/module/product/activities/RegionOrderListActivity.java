/*
 * Hosts a RegionOrderListFragment under a toolbar whose navigation button closes the screen.
 * onCreate inflates the layout and adds the fragment with the order type taken from the intent. It
 * then posts the toolbar setup to the main thread's queue, so that setup runs only after onCreate
 * has returned.
 */
package com.ixdelin.mobile.module.product.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ixdelin.mobile.module.common.activities.BaseActivity;
import com.ixdelin.mobile.module.product.R;
import com.ixdelin.mobile.module.product.fragments.RegionOrderListFragment;

public class RegionOrderListActivity extends BaseActivity {

    private void initToolbar()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.region_agent_order_list_title);
        setSupportActionBar(toolbar);
        // getSupportActionBar() cannot be null here because setSupportActionBar ran on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Finishes this activity instead of navigating to a declared parent, so the user
                // returns to whatever screen started it.
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.morder_activity_region_order_list);
        // The fragment is added only on first creation, since the fragment manager restores it
        // after recreation. The toolbar is set up on every creation.
        if(savedInstanceState == null)
        {
            // When the intent carries no "orderType" extra, the fragment receives 100.
            int orderType = getIntent().getIntExtra("orderType", 100);
            RegionOrderListFragment fragment = RegionOrderListFragment.newInstance(orderType);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
        (new Handler()).post(new Runnable() {
            public void run()
            {
                initToolbar();
            }
        });
    }
}
