/*
 * Tests the main screen's nearby list. Rows come newest first and show their distance from a
 * location set on the device. The list loads more on scroll and reloads on pull. The filter
 * dialog's choices are checked, including a set that matches nothing. Opening an invitation needs
 * a login, and from it the cover and creator open. Extra deals are built by deal() and added to
 * the server store before the screen opens.
 */
package com.dallara.haipa.view.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.dallara.haipa.R;
import com.dallara.standin.Store.Deal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NearbyTest extends MainScreenTest {

    @Test
    public void listsInvitationsNewestFirstWithTheirDistanceThenLoadsMoreAndRefreshes() {
        // The four extra deals are 1 to 4 ms older than deal 101, so they sort right after it in
        // the newest-first order, and the awaited counts of 5 and then 7 include them.
        for (int i = 1; i <= 4; i++) {
            server.store.deals.add(deal(200 + i, "散步" + i, server.store.deal(101).createTime - i));
        }
        // The location is set before openMain, so the first request already carries it and the
        // first row's distance can be checked.
        standAt(30.259, 120.164);
        MainActivity main = openMain();
        RecyclerView list = nearbyList(main);
        // Both conditions are needed because the adapter can count 5 items before any row is laid
        // out.
        await("the first page", () -> list.getAdapter().getItemCount() == 5 && !shownTitles(main).isEmpty());
        View first = list.getChildAt(0);
        assertEquals("咖啡", ((TextView) first.findViewById(R.id.itemtitle)).getText().toString());
        assertEquals("小雨", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("20.00元/人", ((TextView) first.findViewById(R.id.adapter_main_price)).getText().toString());
        assertEquals("0/3", ((TextView) first.findViewById(R.id.num)).getText().toString());
        String distance = ((TextView) first.findViewById(R.id.dis)).getText().toString();
        // Only the end of the distance text is checked, after its two leading spaces, because the
        // row puts other text before it.
        assertTrue(distance, distance.endsWith("  0.22km"));

        // Scrolling far past the last row is what triggers loading the second page.
        list.scrollBy(0, 100000);
        await("the second page", () -> list.getAdapter().getItemCount() == 7);

        // A deal created now sorts first, and refreshing drops back to one page of 5 rows.
        server.store.deals.add(deal(300, "唱歌", System.currentTimeMillis()));
        ((PtrClassicFrameLayout) main.findViewById(R.id.test_recycler_view_frame)).autoRefresh(true);
        await("the refreshed first page", () -> list.getAdapter().getItemCount() == 5);
        // The list was scrolled down, so it must return to the top before the first shown title is
        // read.
        list.scrollToPosition(0);
        idle();
        assertEquals("唱歌", shownTitles(main).get(0));
    }

    @Test
    public void filtersByTypeSexAgeAndPriceAndEmptiesTheListWhenNothingMatches() {
        // The four extras are published by member 2, like the deal that stays shown, so the filter
        // has to leave them out on some other field.
        for (int i = 1; i <= 4; i++) {
            Deal paidByHer = deal(200 + i, "散步" + i, server.store.deal(101).createTime - i);
            paidByHer.memberId = 2;
            server.store.deals.add(paidByHer);
        }
        MainActivity main = openMain();
        await("the list", () -> !shownTitles(main).isEmpty());

        tap(main, "筛选");
        tapInDialog("发起人收");
        tapInDialog("女");
        tapInDialog("26-30岁");
        tapInDialog("31-35岁");
        tapInDialog("0-50元");
        tapInDialog("确定");
        await("the filtered list", () -> shownTitles(main).equals(Collections.singletonList("咖啡")));
        // Pulling up asks for another page, and the list must still hold only "咖啡", so the added
        // page keeps the filter.
        dragUp(main.findViewById(R.id.test_recycler_view_frame));
        settle();
        assertEquals("no unfiltered rows loaded", Collections.singletonList("咖啡"), shownTitles(main));

        // The second set of choices matches no deal, so the screen shows "没有更多了" and the list ends
        // up empty.
        tap(main, "筛选");
        tapInDialog("发起人付");
        tapInDialog("男");
        tapInDialog("确定");
        awaitToast("没有更多了");
        idle();
        assertEquals(Collections.emptyList(), shownTitles(main));
    }

    @Test
    public void opensAnInvitationOnceLoggedInAndFromItItsCoverAndCreator() {
        // Deal 103 is given a cover path, so the cover intent's "url" extra can be compared
        // against it.
        server.store.deal(103).activityPictures = "upload/hp/1_cafe.jpg";
        MainActivity main = openMain();
        await("the list", () -> shownTitles(main).contains("咖啡"));
        tap(main, "咖啡");
        // Without a login, tapping a row starts the login screen instead of the invitation.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // After logIn, the same main screen is tapped again and now opens the invitation's detail.
        logIn(1);
        tap(main, "咖啡");
        DetailActivity detail = openNext(main);
        await("the invitation", () -> text(detail, R.id.name).equals("小雨"));
        // The title is compared with a trailing space, exactly as the detail shows it.
        assertEquals(Arrays.asList("咖啡 ", "¥20.00元/人", "湖滨咖啡馆", "邀约人员：要求3人|0人已响应", "扫码后30分钟内我收取您酬金"),
                Arrays.asList(text(detail, R.id.yaoyuetitle), text(detail, R.id.jine), text(detail, R.id.location),
                        text(detail, R.id.number), text(detail, R.id.scantext)));

        click(detail, R.id.hk);
        Intent cover = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageShowerActivity.class.getName(), cover.getComponent().getClassName());
        assertEquals("upload/hp/1_cafe.jpg", cover.getStringExtra("url"));
        // Opening the cover intent checks that the image screen starts with the extra it was
        // given.
        open(cover);

        click(detail, R.id.headic);
        Intent creator = shadowOf(detail).getNextStartedActivity();
        assertEquals(MemberDetailActivity.class.getName(), creator.getComponent().getClassName());
        assertEquals("2", creator.getStringExtra("id"));
    }

    /**
     * Builds an open deal: member 3, type 2, a price of 50, one person wanted, a 30-minute
     * settlement, dated one day (86400000 ms) after creation, placed near the test location.
     */
    private static Deal deal(int id, String title, long createTime) {
        Deal deal = new Deal();
        deal.id = id;
        deal.memberId = 3;
        deal.transactionType = 2;
        deal.transactionPrice = 50;
        deal.participantsyqNumber = 1;
        deal.settlementLength = 30;
        deal.transactionTitle = title;
        deal.transactionAddress = "西湖";
        deal.transactionDate = createTime + 86400000L;
        deal.activityLatitude = 30.26;
        deal.activityLongitude = 120.16;
        deal.createTime = createTime;
        deal.status = Deal.OPEN;
        return deal;
    }

    /** The device's last known place, which the main screen keeps for every request. */
    private static void standAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted and the GPS provider enabled so the last known location can be
        // read through that provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }
}
