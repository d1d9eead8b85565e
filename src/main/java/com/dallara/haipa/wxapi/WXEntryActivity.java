/*
 * Receives WeChat SDK callbacks for sign-in. onCreate and onNewIntent both hand the incoming
 * intent to the IWXAPI, which calls back onReq or onResp on this activity. onResp acts only when
 * MyDate.getWxstate() is "1". On success it broadcasts the returned auth code inside this app
 * under the action "com.example.wxlog", and every branch of onResp ends with finish().
 */
package com.dallara.haipa.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dallara.haipa.util.MyDate;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Dispatches the launching intent to onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this,"请先安装微信应用",Toast.LENGTH_SHORT).show();
        }
        if (!api.isWXAppSupportAPI()) {
            Toast.makeText(this,"请先更新微信应用",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this newest intent instead of the one the
        // activity was created with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if(MyDate.getWxstate().equals("1")){
            int responseCode = resp.errCode;
            switch (responseCode) {
                case 0:
                    // The cast assumes the response is a SendAuth response. Any code other than 0
                    // fails the sign-in and closes the activity.
                    String code = ((SendAuth.Resp) resp).code;
                    Intent it = new Intent("com.example.wxlog");
                    // Limiting the broadcast to this package keeps the auth code from reaching
                    // receivers in other apps.
                    it.setPackage(getPackageName());
                    it.putExtra("code",code);
                    sendBroadcast(it);
                    finish();
                    break;
				case -1:
					Toast.makeText(this,"授权失败",Toast.LENGTH_SHORT).show();
					finish();
					break;
				case -2:
					Toast.makeText(this,"授权失败",Toast.LENGTH_SHORT).show();
					finish();
					break;
				default:
					Toast.makeText(this,"授权失败",Toast.LENGTH_SHORT).show();
					finish();
					break;
			}
        }else {
            // Responses that arrive while the state is not "1" are dropped, and the activity
            // closes.
            finish();
        }
	}
}
