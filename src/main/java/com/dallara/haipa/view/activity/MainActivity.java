package com.dallara.haipa.view.activity;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.dallara.haipa.R;
import com.dallara.haipa.view.BaseActivity;
import com.dallara.util.CacheUtil;
import com.dallara.view.navigation.NavigationSelectListener;
import com.dallara.view.navigation.ProtrudingBottomNavigationView;

import java.io.IOException;

/**
 * The start: the bottom bar over the screen of the chosen item.
 */
public class MainActivity extends BaseActivity implements NavigationSelectListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        saveLocation();
        ProtrudingBottomNavigationView navigation = (ProtrudingBottomNavigationView) findViewById(R.id.navigation);
        navigation.setNavigationSelectListener(this);
    }

    @Override
    public void onClick(int position, LinearLayout line) {
    }

    /**
     * Keeps the device's last known location, which every request sends.
     */
    private void saveLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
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
