package com.dallara.haipa.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallara.haipa.AppTest;
import com.dallara.haipa.R;
import com.dallara.standin.Store;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the deal screens: the main screen's deal tabs, lists, grids, menus and dialogs. */
public abstract class DealTest extends AppTest {

    /** The member's main screen on the deal tab, once the list shows the text. */
    protected static MainActivity dealTab(int member, String tab, String shown) {
        logIn(member);
        MainActivity main = launch(MainActivity.class);
        tap(main, "邀约");
        showTab(main, tab);
        awaitShown(main, shown);
        settle();
        return main;
    }

    protected static void showTab(MainActivity main, String tab) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.deal_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tab.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
            }
        }
    }

    /** 小雨's own invitation, as her release list opens it. */
    protected static ChooseRspPersonActivity release(int deal, int type) {
        logIn(2);
        return open(new Intent(RuntimeEnvironment.getApplication(), ChooseRspPersonActivity.class)
                .putExtra("id", String.valueOf(deal)).putExtra("transactionType", String.valueOf(type)));
    }

    /** The text that the QR code on the screen carries. */
    protected static String qrText(ErWeiMaActivity screen) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.ewm)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** Taps the avatar of the list row that shows the text. */
    protected static void tapAvatar(Activity screen, String text) {
        View at = withText(screen.getWindow().getDecorView(), text);
        while (at.getId() != R.id.adapter_main_root) {
            at = (View) at.getParent();
        }
        at.findViewById(R.id.header_image).performClick();
        idle();
    }

    /** The grid or list item at the position, once it is laid out. */
    protected static View item(Activity screen, int list, int position) {
        AdapterView<?> items = (AdapterView<?>) screen.findViewById(list);
        await("item " + position, () -> items.getChildCount() > position);
        return items.getChildAt(position);
    }

    protected static void tapItem(Activity screen, int list, int position) {
        ((AdapterView<?>) screen.findViewById(list)).performItemClick(item(screen, list, position), position, position);
        idle();
    }

    /** What the responder grid says of the responder at the position. */
    protected static String gridText(Activity screen, int position) {
        later();
        return ((TextView) item(screen, R.id.gv, position).findViewById(R.id.context)).getText().toString();
    }

    /** Opens the overflow menu and taps the one item it offers, which must be the one named. */
    protected static void menu(Activity screen, String offered) {
        shadowOf(screen).clickMenuItem(R.id.menu_overflow);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView item = (TextView) popup.getContentView().findViewById(R.id.tv);
        assertEquals(offered, item.getText().toString());
        item.performClick();
        idle();
    }

    /** Answers the dialog on screen with its positive button. */
    protected static void agree() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A member's answer to an invitation, as the server keeps it. */
    protected Store.Participation joins(int member, int deal, int isStatus, int isAgree) {
        Store.Participation participation = new Store.Participation();
        participation.tpId = server.store.newId();
        participation.transactionId = deal;
        participation.memberId = member;
        participation.isStatus = isStatus;
        participation.isAgree = isAgree;
        participation.lastUpdateTime = System.currentTimeMillis();
        server.store.participations.add(participation);
        return participation;
    }

    protected double balance(int member) {
        return server.store.member(member).balance;
    }
}
