/*
 * Handles JPush broadcasts. For a custom message, it reads the title, content and JSON extras,
 * opens the JpushDialog activity with the title and content, and then tells EventBus subscribers.
 * Subscribers receive a JpushdataBean and a "jpush" tag 500 ms later, and a "beenscanfinsh" tag
 * right away when the extras' badge is 0. An opened notification posts a "noticeopen" tag after 50
 * ms. Registration and plain received-notification actions do nothing beyond logging.
 */
package com.dallara.haipa.Public;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.dallara.haipa.bean.JpushdataBean;
import com.dallara.haipa.dialog.JpushDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        // Stays -1 when the extras lack a "badge" int or are not valid JSON, so the badge check
        // below is skipped.
        int badge=-1;
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            System.out.println("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            final String title=bundle.getString(JPushInterface.EXTRA_TITLE);
            String content=bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras= bundle.getString(JPushInterface.EXTRA_EXTRA);
            String type= bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
            System.out.println("收到了自定义消息。title:" +title);
            System.out.println("收到了自定义消息。content:" +content);
            System.out.println("收到了自定义消息。extras:" +extras);
            System.out.println("收到了自定义消息。type:" +type);
            try{
                JSONObject obj=new JSONObject(extras);
                badge =obj.getInt("badge");
                System.out.println("badge:" +badge);
            }catch (JSONException e) {
                e.printStackTrace();
            }
            final JpushdataBean bean=new JpushdataBean();
            Intent dialogIntent = new Intent(context, JpushDialog.class);
            // Needed because this receiver's context is not an Activity, so the new activity must
            // start in its own task.
            dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialogIntent.putExtra("title",title);
            dialogIntent.putExtra("content",content);
            context.startActivity(dialogIntent);
            bean.setTitle(title);
            bean.setContent(content);
            // The Handler uses the looper of the thread running onReceive. The delayed posts
            // arrive after the dialog launch and after any immediate "beenscanfinsh" post.
            final Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(bean);
                    EventBus.getDefault().post(new EventBusMsg("jpush"));
                }
            }, 500);
            // Posted at once, so it reaches subscribers before the delayed bean and "jpush"
            // events.
            if(badge==0){
                EventBus.getDefault().post(new EventBusMsg("beenscanfinsh"));
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            System.out.println("收到了通知");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            System.out.println("用户点击打开了通知");
            final Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new EventBusMsg("noticeopen"));
                }
            }, 50);

        }
    }

}
