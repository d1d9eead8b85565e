/*
 * A callback for a dialog with a grid password view, notified on left, right and tip clicks.
 */
package com.dallara.haipa.Public;

import android.app.Dialog;
import android.widget.Button;

import com.jungly.gridpasswordview.GridPasswordView;

public interface DialogClickLister {
    void onLeftClick(Dialog dialog, Button button, GridPasswordView passwordView);

    void onRightClick(Dialog dialog, Button button, GridPasswordView passwordView);

    void onTipClick(Dialog dialog, GridPasswordView passwordView);
}
