/*
 * Tests of publishing an invitation on DistributionActivitiy, opened by the bar's publish button.
 * The form's type, price, time, address, theme, places, length, content and cover are filled in,
 * then the screen goes on to PayMoneyActivity. The test checks the total there and the deal saved
 * last in server.store. Low or unreadable prices must be refused without saving. The private
 * helpers drive the type dialog, the date-and-time picker fragment and the cover pick.
 */
package com.dallara.haipa.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TimePicker;

import com.dallara.haipa.R;
import com.dallara.standin.Store.Deal;
import com.jzxiang.pickerview.TimePickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublishTest extends MainScreenTest {

    @Test
    public void publishesFromTheBarWithDateAddressThemeAndCoverThenAsksToPay() throws Exception {
        logIn(1);
        MainActivity main = openMain();
        tap(main, "发布");
        DistributionActivitiy publish = openNext(main);

        chooseType(publish, "我付");
        type(publish, R.id.dealprice, "100");
        // Tomorrow at 19:30 with seconds and milliseconds zeroed: the picker sets only date, hour
        // and minute, and the stored date must equal getTimeInMillis exactly.
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, 1);
        when.set(Calendar.HOUR_OF_DAY, 19);
        when.set(Calendar.MINUTE, 30);
        when.set(Calendar.SECOND, 0);
        when.set(Calendar.MILLISECOND, 0);
        pickTime(publish, when);

        click(publish, R.id.dealaddress);
        AddselectActivity address = openNext(publish);
        type(address, R.id.loc_input, "湖滨银泰");
        click(address, R.id.confirm);
        // answer hands the address screen's result back to the publish screen.
        answer(publish, address);

        click(publish, R.id.dealtitle);
        SelectThemeActivity theme = openNext(publish);
        GridView themes = (GridView) theme.findViewById(R.id.gv);
        // The theme is found by its text in the adapter instead of at a fixed position; if "美食"
        // were missing, getItem would run past the end.
        int food = 0;
        while (!themes.getAdapter().getItem(food).equals("美食")) {
            food++;
        }
        themes.performItemClick(null, food, food);
        answer(publish, theme);

        type(publish, R.id.dealnum, "2");
        type(publish, R.id.dealshichang, "30");
        type(publish, R.id.content, "一起吃火锅");
        chooseCoverFromGallery(publish);
        // cross_text empties once a cover is set, which marks the picture as chosen.
        await("the cover", () -> text(publish, R.id.cross_text).isEmpty());

        click(publish, R.id.confirm);
        await("the pay screen", () -> shadowOf(publish).peekNextStartedActivity() != null);
        PayMoneyActivity pay = openNext(publish);
        // With "我付", price 100 and 2 places, the total reads 110.00, unlike the 10.00 PayTest sees
        // for a type 1 release.
        assertEquals("共计：110.00元", text(pay, R.id.cash));

        // The new deal is appended, so it is the last one in the list.
        Deal deal = server.store.deals.get(server.store.deals.size() - 1);
        // "我付" is saved as transactionType 2, and the deal stays UNPAID until the pay screen
        // succeeds.
        assertEquals(Arrays.asList(1, 2, 2, 30, Deal.UNPAID), Arrays.asList(deal.memberId, deal.transactionType,
                deal.participantsyqNumber, deal.settlementLength, deal.status));
        assertEquals(Arrays.asList("美食", "湖滨银泰", "一起吃火锅"),
                Arrays.asList(deal.transactionTitle, deal.transactionAddress, deal.transactionContent));
        assertEquals(100, deal.transactionPrice, 0);
        assertEquals(when.getTimeInMillis(), deal.transactionDate);
        // The path is the assertion message, so a failure shows which file was missing.
        assertTrue(deal.activityPictures, server.store.files.containsKey(deal.activityPictures));
    }

    @Test
    public void refusesAPriceBelowTen() {
        logIn(1);
        MainActivity main = openMain();
        tap(main, "发布");
        DistributionActivitiy publish = openNext(main);
        chooseType(publish, "我收");
        // A lone "." cannot be read as a number and gets the same refusal as a low price.
        type(publish, R.id.dealprice, ".");
        click(publish, R.id.confirm);
        awaitToast("价格不能小于10元");
        // The reset stops the second wait from passing on the first toast.
        ShadowToast.reset();
        type(publish, R.id.dealprice, "9.5");
        click(publish, R.id.confirm);
        awaitToast("价格不能小于10元");
        // The deal count stays at 3, so neither refused attempt saved a deal.
        assertEquals(3, server.store.deals.size());
    }

    private static void chooseType(DistributionActivitiy publish, String type) {
        click(publish, R.id.dealtype);
        // "我收" is item 0 of the type dialog, and anything else picks item 1.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(type.equals("我收") ? 0 : 1);
        assertEquals(type, text(publish, R.id.dealtype));
    }

    private static void pickTime(DistributionActivitiy publish, Calendar when) {
        click(publish, R.id.dealtime);
        // The picker is a DialogFragment added under its class name as its tag.
        TimePickerDialog picker = (TimePickerDialog) publish.getSupportFragmentManager()
                .findFragmentByTag(TimePickerDialog.class.getName());
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) picker.getDialog();
        find(dialog.getWindow().getDecorView(), DatePicker.class)
                .updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        TimePicker time = find(dialog.getWindow().getDecorView(), TimePicker.class);
        // setHour and setMinute need API 23 or later on the TimePicker.
        time.setHour(when.get(Calendar.HOUR_OF_DAY));
        time.setMinute(when.get(Calendar.MINUTE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The gallery and the crop are other apps: their answers are given here, the crop's file made. */
    private static void chooseCoverFromGallery(DistributionActivitiy publish) throws Exception {
        // cross_bg opens the picture choice, and pickPicture then answers for the gallery and the
        // crop.
        click(publish, R.id.cross_bg);
        pickPicture(publish);
    }
}
