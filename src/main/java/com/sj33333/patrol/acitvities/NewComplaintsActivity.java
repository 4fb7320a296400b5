package com.sj33333.patrol.acitvities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.sj33333.patrol.R;
import com.sj33333.patrol.adapters.MyFragmentPagerAdapter;
import com.sj33333.patrol.fragments.NewPageFragment;

/**
 * The users' complaints in three tabs, each a NewPageFragment that pages its own status from the
 * server; a status changed in one of them refreshes them all.
 */
public class NewComplaintsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_complaints);
        Toolbar toolbar = findViewById(R.id.toolbar_activity_new_complaints);
        toolbar.setTitle("投诉列表");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ViewPager viewpager = findViewById(R.id.viewpager_activity_new_complaints);
        // The complaint list's tabs and titles, each page a NewPageFragment.
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(this, getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return NewPageFragment.newInstance(position);
            }
        };
        viewpager.setAdapter(adapter);
        // Every page stays created, so each keeps its EventBus registration and hears a refresh.
        viewpager.setOffscreenPageLimit(adapter.getCount() - 1);
        ((TabLayout) findViewById(R.id.tab_activity_new_complaints)).setupWithViewPager(viewpager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
