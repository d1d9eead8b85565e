/*
 * Password-entry dialog that keeps CustomPassDialog's layout and listener wiring and, in prepare,
 * only sets its own title text and the texts of its left and right buttons.
 */
package com.dallara.haipa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.dallara.haipa.Public.DialogClickLister;

public class SecPssDialog extends CustomPassDialog{
	Context mcontext;

	public SecPssDialog(Context context, DialogClickLister mlister) {
		super(context, mlister);
		this.mcontext = context;
	}

	@Override
	void prepare(Dialog alert,TextView title,DialogClickLister listener,TextView tip1,TextView tip2,Button lbutton,Button rbutton) {
		title.setText("请输入安全密码");
		lbutton.setText("确认");
		rbutton.setText("取消");
	}

}
