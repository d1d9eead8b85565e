/*
 * Tests of my page (PersonalFragment inside MainActivity) and the screens it opens: profile
 * editing, background and avatar pictures, and album management. They build on MyPageScreens
 * helpers: myPage opens the page for a member, page() returns its view, and pickPicture or
 * takePhoto answer the gallery or camera. Each test seeds member 1 in server.store, acts on the
 * views, then checks both the views and the store's member fields and uploaded files. Uploads are
 * asynchronous, so results are awaited rather than asserted at once.
 */
package com.dallara.haipa.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dallara.haipa.R;
import com.dallara.haipa.view.fragment.PersonalFragment;
import com.dallara.standin.Store;
import com.jzxiang.pickerview.TimePickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalPageTest extends MyPageScreens {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void showsTheMembersPageAndOpensItsPhotos() throws Exception {
        Store.Member me = server.store.member(1);
        // 30 × 366 = 10,980 days is more than 30 years (about 10,957.5 days) and less than 31
        // (about 11,322.75), so the age reads 30 whatever leap years fall between.
        me.memberBrith = System.currentTimeMillis() - 30 * 366 * DAY;
        // Slots 0 and 2 hold photos and slot 1 stays empty, which decides which img views show
        // below.
        me.photoAlbum[0] = "upload/hp/1_a.jpg";
        me.photoAlbum[2] = "upload/hp/2_b.jpg";
        Store.Comment comment = new Store.Comment();
        comment.fromId = 2;
        comment.toId = 1;
        // The six scores 4, 4, 4, 4, 5 and 3 sum to 24, and 24 / 6 = 4 matches the 4f rating
        // asserted below.
        comment.conversation = comment.economics = comment.humor = comment.facescore = 4;
        comment.temperament = 5;
        comment.characterfs = 3;
        server.store.comments.add(comment);

        MainActivity main = myPage(1);
        // The age text keeps its leading space: " 30岁".
        assertEquals(" 30岁", ((TextView) page().findViewById(R.id.age)).getText().toString());
        assertEquals("500.0元", ((TextView) page().findViewById(R.id.wallet_btn)).getText().toString());
        assertEquals(R.mipmap.man, shadowOf(((ImageView) page().findViewById(R.id.sex_img)).getDrawable()).getCreatedFromResId());
        assertEquals(4f, ((RatingBar) page().findViewById(R.id.rate)).getRating(), 0);
        assertEquals("[气质, 经济, 性格, 谈吐, 颜值, 幽默]", texts((ViewGroup) page().findViewById(R.id.circular)).toString());
        // The per-category scores live in the fragment's private percents array, so reflection
        // reads them. Index 0 is temperament (5) and index 2 is character (3), in the same order
        // as the labels in circular.
        Field scores = PersonalFragment.class.getDeclaredField("percents");
        scores.setAccessible(true);
        float[] web = (float[]) scores.get(PersonalFragment.getInstance());
        assertEquals("气质 5, 性格 3", "气质 " + (int) web[0] + ", 性格 " + (int) web[2]);
        // Each img view follows its album slot: slot 1 is empty, so img2 is gone while img3 shows
        // slot 2.
        assertEquals(View.VISIBLE, page().findViewById(R.id.img1).getVisibility());
        assertEquals(View.GONE, page().findViewById(R.id.img2).getVisibility());

        page().findViewById(R.id.img3).performClick();
        ZoomMainActivity photos = openNext(main);
        // The zoom screen lists only the two non-empty photos.
        assertEquals(2, ((LinearLayout) photos.findViewById(R.id.image_list)).getChildCount());
    }

    @Test
    public void changesTheBackgroundPictureAndTheAvatar() throws IOException {
        MainActivity main = myPage(1);
        page().findViewById(R.id.usr_bg).performClick();
        pickPicture(main);
        final Store.Member me = server.store.member(1);
        // mapImg changes only once the upload finishes, so the test waits; the saved path must
        // name a file the store received.
        await("the background saved", () -> !me.mapImg.isEmpty());
        assertTrue(me.mapImg.startsWith("upload/hp/") && server.store.files.containsKey(me.mapImg));

        // The first path is kept so the next wait can tell the camera photo replaced it.
        String picked = me.mapImg;
        page().findViewById(R.id.usr_bg).performClick();
        takePhoto(main);
        await("the photo saved", () -> !me.mapImg.equals(picked) && server.store.files.containsKey(me.mapImg));

        String head = me.headImg;
        page().findViewById(R.id.head_img).performClick();
        pickPicture(main);
        await("the avatar saved", () -> !me.headImg.equals(head) && server.store.files.containsKey(me.headImg));
    }

    @Test
    public void editsTheProfileAndMyPageShowsIt() throws Exception {
        MainActivity main = myPage(1);
        tap(main, "编辑资料");
        final PersonalInfoActivity info = openNext(main);
        assertEquals("小林", ((TextView) info.findViewById(R.id.name_btn)).getText().toString());
        tap(info, "编辑");
        type(info, R.id.name_btn, "林林");
        type(info, R.id.sign_btn, "周末去爬山");

        click(info, R.id.sex_btn);
        // Item 1 of the sex dialog is saved as mebmerSex 0 and later shows the woman icon.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();

        click(info, R.id.birth_btn);
        DialogFragment picker = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag(TimePickerDialog.class.getName());
        AlertDialog dates = (AlertDialog) picker.getDialog();
        ((DatePicker) find(dates.getWindow().getDecorView(), DatePicker.class)).updateDate(1995, 5, 15);
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        click(info, R.id.add_btn);
        // The region dialog loads each level asynchronously, so the test waits for each name to
        // appear before tapping it.
        for (String region : new String[]{"江苏省", "南京市"}) {
            await(region, () -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), region) != null);
            tapInDialog(region);
        }
        await("玄武区", () -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "玄武区") != null);
        // radio_text_1 leads back to the province list; the final address text proves the first
        // choice was replaced by Zhejiang.
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_text_1).performClick();
        for (String region : new String[]{"浙江省", "杭州市", "滨江区"}) {
            await(region, () -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), region) != null);
            tapInDialog(region);
        }
        assertEquals("浙江省杭州市滨江区", ((TextView) info.findViewById(R.id.add_btn)).getText().toString());

        click(info, R.id.edit_info_btn);
        pickPicture(info);
        // The store starts this test with no files, so the counts 1 and 2 mark the avatar upload
        // and then the photo upload.
        await("the avatar uploaded", () -> server.store.files.size() == 1);
        click(info, R.id.edit_info_btn);
        takePhoto(info);
        await("the photo uploaded", () -> server.store.files.size() == 2);
        // settle lets the pending work from the uploads finish before saving.
        settle();

        tap(info, "保存");
        awaitToast("修改成功");
        assertTrue(info.isFinishing());
        await("my page updated", () -> withText(page(), "林林") != null);
        Store.Member me = server.store.member(1);
        assertEquals("周末去爬山", me.memberAutograph);
        assertEquals(0, me.mebmerSex);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("1995-06-15").getTime(), me.memberBrith);
        assertEquals(112, me.cityId);
        assertTrue(server.store.files.containsKey(me.headImg));
        assertEquals(R.mipmap.woman, shadowOf(((ImageView) page().findViewById(R.id.sex_img)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void refusesAProfileWithoutAName() {
        MainActivity main = myPage(1);
        tap(main, "编辑资料");
        PersonalInfoActivity info = openNext(main);
        tap(info, "编辑");
        // A single space must count as an empty name.
        type(info, R.id.name_btn, " ");
        tap(info, "保存");
        awaitToast("用户名不能为空");
        // The refused save keeps the screen open in edit mode and leaves the stored nickname as it
        // was.
        assertTrue(!info.isFinishing() && shows(info, "编辑"));
        assertEquals("小林", server.store.member(1).niceName);
    }

    @Test
    public void removesAndAddsPhotosAndMyPageShowsThem() throws IOException {
        Store.Member me = server.store.member(1);
        me.photoAlbum[0] = "upload/hp/1_a.jpg";
        me.photoAlbum[1] = "upload/hp/2_b.jpg";
        me.photoAlbum[2] = "upload/hp/3_c.jpg";
        SelectPhotoActivity album = openAlbum();
        click(album, R.id.img1);
        click(album, R.id.img2);
        click(album, R.id.img3);
        assertEquals(View.GONE, album.findViewById(R.id.check2).getVisibility());
        click(album, R.id.add_img_2);
        pickPicture(album);
        click(album, R.id.add_img_2);
        takePhoto(album);
        // The button counts the two new pictures: 2 of 9. After the upload, slots 0 and 1 hold
        // stored files and slot 2 is emptied, so the page hides img3.
        tap(album, "2/9确认上传");
        awaitToast("图片上传成功");
        assertTrue(album.isFinishing());
        await("my page updated", () -> page().findViewById(R.id.img3).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page().findViewById(R.id.img2).getVisibility());
        assertTrue(server.store.files.containsKey(me.photoAlbum[0]) && server.store.files.containsKey(me.photoAlbum[1]));
        assertEquals("", me.photoAlbum[2]);
    }

    @Test
    public void aPhotoArrivesAfterTheAlbumScreenWasMadeAgain() throws IOException {
        SelectPhotoActivity album = openAlbum();
        click(album, R.id.add_img_2);
        // takePhotoRecreated rebuilds the album screen while the camera is away; the photo must
        // still reach the new instance.
        SelectPhotoActivity again = takePhotoRecreated(album);
        tap(again, "1/9确认上传");
        awaitToast("图片上传成功");
        assertTrue(server.store.files.containsKey(server.store.member(1).photoAlbum[0]));
    }

    @Test
    public void aCropThatWroteNoFileCountsAsAFailedUpload() {
        SelectPhotoActivity album = openAlbum();
        click(album, R.id.add_img_2);
        pickFromGallery(album);
        // The gallery answers OK with an empty intent, so no crop file exists and the upload
        // reports one failure.
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        idle();
        tap(album, "1/9确认上传");
        awaitToast("你有1张图片上传失败");
        assertTrue(album.isFinishing());
    }

    /** My album screen, from my page. */
    private SelectPhotoActivity openAlbum() {
        MainActivity main = myPage(1);
        tap(main, "管理相册");
        return openNext(main);
    }

    /**
     * Collects the children's texts in layout order; each child must be a TextView or the cast
     * fails.
     */
    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

}
