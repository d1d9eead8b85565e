/*
 * Hosts a bottom navigation bar, a row of three deal tabs and one container in which a single
 * fragment shows at a time. onCreate caches a location, builds the tabs and shows the nearby list.
 * Bar clicks go through onClick, which sends the other items to the login screen while the stored
 * id is "0", and opens a separate screen for position 2. The remaining items go to show() and post
 * an EventBus notice. The deal item hands off to onTabSelected, so both the bar and the tabs
 * switch fragments through show(), which records the visible one in `shown`. A "Logout" message
 * arrives only between the registration in onCreate and the unregistration in onDestroy.
 */
package com.dallara.haipa.view.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dallara.haipa.Public.EventBusMsg;
import com.dallara.haipa.R;
import com.dallara.haipa.dialog.NearbyFilterDialog;
import com.dallara.haipa.util.MyDate;
import com.dallara.haipa.view.BaseActivity;
import com.dallara.haipa.view.fragment.DealWithEndedFragment;
import com.dallara.haipa.view.fragment.DealWithInProgressFragment;
import com.dallara.haipa.view.fragment.DealWithNotStartFragment;
import com.dallara.haipa.view.fragment.LeftFragment;
import com.dallara.haipa.view.fragment.MsgRightFragment;
import com.dallara.haipa.view.fragment.PersonalFragment;
import com.dallara.util.CacheUtil;
import com.dallara.view.navigation.NavigationSelectListener;
import com.dallara.view.navigation.ProtrudingBottomNavigationView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;

/**
 * The start: the bottom bar over the screen of the chosen item. Every item but the nearby list
 * asks to log in first.
 */
public class MainActivity extends BaseActivity implements NavigationSelectListener, TabLayout.OnTabSelectedListener {

    /**
     * Hidden unless bar position 1 is chosen; its selected tab decides which of the three deal
     * fragments show() receives.
     */
    private TabLayout dealTabs;
    private ProtrudingBottomNavigationView navigation;
    /**
     * Null until the first show() in onCreate; show() compares against it to skip repeats and
     * hides it before revealing another.
     */
    private Fragment shown;
    /**
     * Stays null after onCreate, because the first fragment is shown without marking any bar item;
     * the login redirect and position 2 return before this is touched.
     */
    private LinearLayout selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Any failure inside is only printed, so the screen still builds when no location is
        // available.
        saveLocation();
        dealTabs = findViewById(R.id.deal_tabs);
        dealTabs.addTab(dealTabs.newTab().setText("我发起的"));
        dealTabs.addTab(dealTabs.newTab().setText("我参与的"));
        dealTabs.addTab(dealTabs.newTab().setText("已完成"));
        dealTabs.addOnTabSelectedListener(this);
        navigation = findViewById(R.id.navigation);
        navigation.setNavigationSelectListener(this);
        show(LeftFragment.getInstance());
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusMsg event) {
        // Any other message, including the click notices this activity posts itself, is ignored
        // here.
        if (event.getMsg().equals("Logout")) {
            // Backed out of the login screen: the bar's first item, 身边, the one open to all.
            ((ViewGroup) navigation.getChildAt(0)).getChildAt(0).performClick();
        }
    }

    @Override
    public void onClick(int position, LinearLayout line) {
        // An id of "0" counts as logged out, and position 0 is exempt. For example, tapping
        // position 4 with id "0" opens LoginActivity and leaves the fragment and highlight
        // unchanged.
        if (position != 0 && MyDate.getId(this).contentEquals("0")) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // This item opens its own screen, so the highlight, tabs and visible fragment stay as they
        // were.
        if (position == 2) {
            startActivity(new Intent(this, DistributionActivitiy.class));
            return;
        }
        if (selected != null) {
            selected.setSelected(false);
        }
        selected = line;
        line.setSelected(true);
        // The tabs show only with the deal item. Moving from position 1 to 3 hides them again.
        dealTabs.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        switch (position) {
            case 0:
                show(LeftFragment.getInstance());
                EventBus.getDefault().post(new EventBusMsg("clicknearby"));
                break;
            case 1:
                // Goes back to whichever tab TabLayout marks selected, so returning to deals
                // restores the last tab picked.
                onTabSelected(dealTabs.getTabAt(dealTabs.getSelectedTabPosition()));
                EventBus.getDefault().post(new EventBusMsg("clickdeal"));
                break;
            case 3:
                show(MsgRightFragment.getInstance());
                EventBus.getDefault().post(new EventBusMsg("clickmess"));
                break;
            case 4:
                show(PersonalFragment.getInstance());
                EventBus.getDefault().post(new EventBusMsg("clickperson"));
                break;
        }
    }

    /**
     * The nearby list's 筛选 button (fragment_left).
     */
    public void onFilterClick(View view) {
        // A new dialog is built on every tap.
        new NearbyFilterDialog(this).show();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Positions 0 and 1 each post a notice; position 2 only refreshes and shows.
        switch (tab.getPosition()) {
            case 0:
                show(DealWithNotStartFragment.getInstance());
                EventBus.getDefault().post(new EventBusMsg("clickdealleft"));
                break;
            case 1:
                show(DealWithInProgressFragment.getInstance());
                EventBus.getDefault().post(new EventBusMsg("clickdealright"));
                break;
            case 2:
                DealWithEndedFragment ended = DealWithEndedFragment.getInstance();
                // On the first visit show() adds the fragment fresh, so its view is created anyway
                // and no refresh is needed.
                if (ended.isAdded()) {
                    // 已完成 loads when its view is created: made again, it shows the current list.
                    getSupportFragmentManager().beginTransaction().detach(ended).commitNow();
                    getSupportFragmentManager().beginTransaction().attach(ended).commitNow();
                }
                show(ended);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * The messages screen's "我的好友" (fragment_msg_right) opens the friends list.
     */
    public void onFriendsClick(View view) {
        startActivity(new Intent(this, MsgListActivity.class));
    }

    /**
     * Shows the fragment, adding it the first time; the others stay, hidden.
     */
    private void show(Fragment fragment) {
        // Asking again for the visible fragment does nothing, so no empty transaction is
        // committed.
        if (fragment == shown) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (shown != null) {
            transaction.hide(shown);
        }
        // Once added, a fragment stays added and is only hidden. It keeps its view and state,
        // which is why 已完成 needs the detach and attach.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_container, fragment);
        }
        // Applied synchronously, so isAdded() is already true on the next call and `shown` matches
        // the screen.
        transaction.commitNow();
        shown = fragment;
    }

    /**
     * Keeps the device's last known location, which every request sends.
     */
    private void saveLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // Only enabled providers are tried. The first one with a non-null last location is
            // stored; if none has one, nothing is stored.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    CacheUtil.getInstance().setLocation(this, location.getLatitude(), location.getLongitude());
                    return;
                }
            }
        } catch (SecurityException | IOException e) {
            e.printStackTrace();
        }
    }
}
