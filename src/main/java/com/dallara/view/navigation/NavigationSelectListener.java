/*
 * Receives the clicked item's position and its container layout.
 */
package com.dallara.view.navigation;

import android.widget.LinearLayout;

public interface NavigationSelectListener {
    void onClick(int position, LinearLayout line);
}
