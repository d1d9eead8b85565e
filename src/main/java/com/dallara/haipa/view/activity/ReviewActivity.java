/*
 * Shows a details screen of three swipeable pages, 全部, 收入 and 支出, each served by its own fragment.
 * setupWithViewPager builds the tabs from the adapter's page titles and keeps tab and page
 * selection in step.
 */
package com.dallara.haipa.view.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dallara.haipa.R;
import com.dallara.haipa.view.BaseActivity;
import com.dallara.haipa.view.fragment.CostCashFragment;
import com.dallara.haipa.view.fragment.ReciveCashFragment;
import com.dallara.haipa.view.fragment.TotalCashFragment;

/**
 * 明细：全部、收入、支出三个标签
 */
public class ReviewActivity extends BaseActivity {
    protected TabLayout tabs;
    protected ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_review);
        setToolbar("明细");
        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new ReviewPagerAdapter(getSupportFragmentManager()));
        // The adapter must already be set here, because the tabs are created from its getCount and
        // getPageTitle.
        tabs.setupWithViewPager(viewPager);
    }

    private class ReviewPagerAdapter extends FragmentPagerAdapter {
        /**
         * getCount reads this array's length, so the page count and the titles stay in step. A
         * fourth title would add a page served by the default branch.
         */
        private String[] titles = {"全部", "收入", "支出"};

        public ReviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return TotalCashFragment.getInstance();
                case 1:
                    return ReciveCashFragment.getInstance();
                // Position 2 lands here, along with any position beyond the titles.
                default:
                    return CostCashFragment.getInstance();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
