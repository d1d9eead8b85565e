/*
 * Builds and shows a centered dialog with a grid password field, two buttons and an underlined
 * tip, and forwards each tap to a DialogClickLister along with the dialog and the password view.
 * dialogShow does the shared setup, then calls prepare so that a subclass fills in the title, tips
 * and button texts. prepare is package-private, so subclasses must sit in this package. Each call
 * to dialogShow creates a new Dialog and overwrites the dialog field.
 */
package com.dallara.haipa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dallara.haipa.Public.DialogClickLister;
import com.dallara.haipa.R;
import com.jungly.gridpasswordview.GridPasswordView;

public abstract class CustomPassDialog {
    Dialog dialog;
    Context mContext;
    Button lbutton;
    Button rbutton;
    DialogClickLister lister;
    GridPasswordView passwordView;

    public CustomPassDialog(Context context, DialogClickLister mlister) {
        mContext = context;
        lister = mlister;
    }

    public void dialogShow() {
        dialog = new Dialog(mContext, R.style.mydialog);
        dialog.setContentView(R.layout.customdialog);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialog.getWindow().setAttributes(p); // 设置生效
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
        // 获取Dialog布局参数设置宽度
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.CENTER); // 设置位置
        // The width is 90% of the screen width, truncated: a display 1080 pixels wide gives 972.
        lp.width = (int) (display.getWidth() * 0.9); // 设置宽度
        lp.dimAmount = 0.5f;// 设置背景变暗程度
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        TextView title = dialog.findViewById(R.id.title);
        passwordView = dialog.findViewById(R.id.text);
        TextView tip1 = dialog.findViewById(R.id.tip1);
        TextView tip2 = dialog.findViewById(R.id.tip2);
        tip2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tip2.setTextColor(Color.RED);
        tip2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listeners read dialog, passwordView and the buttons from the fields at tap
                // time, so after a later dialogShow call, taps in an older dialog pass the newest
                // objects.
                lister.onTipClick(dialog, passwordView);
            }
        });
        lbutton = dialog.findViewById(R.id.left_button);
        lbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lister.onLeftClick(dialog, lbutton, passwordView);
            }
        });
        rbutton = dialog.findViewById(R.id.right_button);
        rbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lister.onRightClick(dialog, rbutton, passwordView);
            }
        });
        // prepare runs after show(), so the texts it sets appear on a dialog that is already on
        // screen.
        prepare(dialog, title, lister, tip1, tip2, lbutton, rbutton);
    }

    abstract void prepare(Dialog dialog, TextView title, DialogClickLister lister, TextView tip1, TextView tip2, Button lbutton, Button rbutton);
}
