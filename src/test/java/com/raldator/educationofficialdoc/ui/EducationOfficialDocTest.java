/*
 * Robolectric tests of the book-page module, driven through its public activity entry point. They
 * cover paging through the eleven pages, sharing a page image or the share layout through the
 * storage-permission flow, a refused permission, a failed save, and how the rounded image view
 * draws. Saves run on another thread, so the share tests idle the main looper and sleep in turns
 * until the chooser appears. Static state in DocUtil and FileProvider outlives each test, which is
 * why the tests check loading for null and clear the provider roots first.
 */
package com.raldator.educationofficialdoc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.raldator.educationofficialdoc.R;

import lib.edu.doc.util.DocPage;
import lib.edu.doc.util.DocUtil;

import modules.common.util.size.SizeConverter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EducationOfficialDocTest {
    /**
     * The two storage permissions the page asks for; answer checks that the request has exactly
     * this many and replies with one result for each.
     */
    private static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private final Application app = RuntimeEnvironment.getApplication();

    /** FileProvider keeps its roots for the process; each Robolectric test has a new data folder. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Reflection on androidx FileProvider's private static cache; clearing it makes
        // getUriForFile rebuild its roots from this test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Goes through the module's static startActivity from a plain host, so the page receives the
     * intent built there, with the key and a null callback.
     */
    private static EducationOfficialDocActivity startModule() {
        Activity host = Robolectric.setupActivity(Activity.class);
        EducationOfficialDocActivity.startActivity(host, "key", null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(EducationOfficialDocActivity.class, intent).setup().get();
    }

    /** Runs the UI thread until the save thread's callback has opened a share, for at most 5 s. */
    private Intent awaitShare() throws InterruptedException {
        // 500 rounds of a 10 ms idle plus a 10 ms sleep. The idle runs work posted to the paused
        // main looper; the sleep gives the save thread real time.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Intent started = shadowOf(app).getNextStartedActivity();
            // The first activity started must be the chooser; sent unwraps it and checks it.
            if (started != null) return sent(started);
            Thread.sleep(10);
        }
        throw new AssertionError("no share opened");
    }

    /**
     * Checks that the chooser wraps an ACTION_SEND of image/png, as ShareHelper builds it, and
     * returns that inner intent.
     */
    private static Intent sent(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        return send;
    }

    private static File sharedFile(EducationOfficialDocView view, Intent send) {
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The authority is the package name plus ".fileprovider", matching ShareHelper.
        assertEquals("com.raldator.educationofficialdoc.fileprovider", uri.getAuthority());
        // Maps the Uri back to disk by its last segment, which works only while the file sits
        // directly in the save folder.
        File file = new File(view.imageStore.getSaveDir(), uri.getLastPathSegment());
        assertTrue(file.isFile());
        return file;
    }

    /** Answers the storage request that the page opened, as the system's permission dialog does. */
    private static void answer(Activity page, int result) {
        // Robolectric records a permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(page).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(STORAGE.length, request.requestedPermissions.length);
        // Granting in the application first makes later checkSelfPermission calls pass, so the
        // next share runs without asking.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(page.getApplication()).grantPermissions(STORAGE);
        // Passed to the page with the recorded request code so it reaches the fragment that asked;
        // there is one result for each requested permission.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
    }

    /**
     * Page 0 of 11 shows its image and text, the previous button has its own colour on the first
     * page, and the activity keeps the screen on.
     */
    @Test
    public void opensOnTheFirstPageWithTheNoticeAndCloses() {
        EducationOfficialDocActivity page = startModule();
        EducationOfficialDocView view = page.docView;
        DocPage first = view.pages.get(0);
        assertEquals(11, view.pages.size());
        assertEquals(R.mipmap.icon_src_1_edu, shadowOf(view.vImage.getDrawable()).getCreatedFromResId());
        assertEquals(first.content, view.vText.getText().toString());
        assertEquals(0xFFB5B4B6, view.upPage.getCurrentTextColor());
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvSecurity).getVisibility());
        page.findViewById(R.id.ivBack).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void nextAndPreviousWalkTheElevenPagesAndStopAtTheEnds() {
        EducationOfficialDocView view = startModule().docView;
        // Eleven clicks from page 0: ten reach index 10 and the eleventh is ignored, so the index
        // stays on the last page.
        for (int i = 0; i < 11; i++) view.downPage.performClick();
        assertEquals(10, view.pageIndex);
        assertEquals("到底了", view.downPage.getText().toString());
        assertEquals(R.mipmap.icon_src_11_edu, shadowOf(view.vImage.getDrawable()).getCreatedFromResId());
        // On the last page the previous button turns white, unlike its first-page colour.
        assertEquals(0xFFFFFFFF, view.upPage.getCurrentTextColor());

        // One step back restores the next button's label.
        view.upPage.performClick();
        assertEquals("下一页", view.downPage.getText().toString());
        // Nine of these steps reach page 0; the tenth shows that previous stops there.
        for (int i = 0; i < 10; i++) view.upPage.performClick();
        assertEquals(0, view.pageIndex);
        assertEquals(view.pages.get(0).content, view.vText.getText().toString());
        assertEquals(0xFFB5B4B6, view.upPage.getCurrentTextColor());
    }

    @Test
    public void shareToFriendAsksPermissionThenDrawsTheShareLayoutOnce() throws Exception {
        EducationOfficialDocActivity page = startModule();
        EducationOfficialDocView view = page.docView;
        view.downPage.performClick();
        DocPage second = view.pages.get(1);
        // The permission isn't held yet, so the click shows the description toast and asks before
        // doing anything else.
        view.friendImage.performClick();
        assertEquals("存储权限:保存图片到系统相册并转发给微信好友", ShadowToast.getTextOfLatestToast());
        answer(page, PackageManager.PERMISSION_GRANTED);
        // After the grant, the share layout is filled with the current (second) page before it is
        // drawn, and the loading dialog stays up during the save.
        assertEquals(second.content, view.wxContent.getText().toString());
        assertEquals(second.imageRes, shadowOf(view.wxImage.getDrawable()).getCreatedFromResId());
        assertTrue(DocUtil.loading.isShowing());

        Intent send = awaitShare();
        File file = sharedFile(view, send);
        // The "style_" prefix sends the result to onStyleSuccess, which shares the image without
        // text.
        assertEquals("style_" + second.id + ".png", file.getName());
        // The file is the share layout drawn at its laid-out height.
        assertEquals(view.shareLayout.getHeight(), android.graphics.BitmapFactory.decodeFile(file.getPath()).getHeight());
        assertNull(send.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(DocUtil.loading);

        // A second share of the same page gets the same file, with an unchanged timestamp, and the
        // chooser is found without waiting, so the saved image is reused rather than drawn again.
        long written = file.lastModified();
        view.friendImage.performClick();
        assertEquals(file, sharedFile(view, sent(shadowOf(app).getNextStartedActivity())));
        assertEquals(written, file.lastModified());
    }

    @Test
    public void shareToMomentsSavesThePageImageAtItsSizeWithItsText() throws Exception {
        // Granted before start, so the click goes straight to saving with no request.
        shadowOf(app).grantPermissions(STORAGE);
        EducationOfficialDocView view = startModule().docView;
        DocPage first = view.pages.get(0);
        view.friendCircleImage.performClick();
        // The page image view is resized to the page's pixel size before it is drawn.
        assertEquals(first.width, view.pageImage.getLayoutParams().width);
        assertEquals(first.height, view.pageImage.getLayoutParams().height);

        Intent send = awaitShare();
        File file = sharedFile(view, send);
        // A plain id name goes through onSuccess, which adds the page text to the share.
        assertEquals(first.id + ".png", file.getName());
        assertEquals(first.content, send.getStringExtra(Intent.EXTRA_TEXT));
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(file.getPath());
        // The saved bitmap matches the page's width and height, following the resized view.
        assertEquals(first.width, saved.getWidth());
        assertEquals(first.height, saved.getHeight());
        assertNull(DocUtil.loading);
    }

    @Test
    public void aRefusedPermissionSharesNothing() {
        EducationOfficialDocActivity page = startModule();
        page.docView.friendCircleImage.performClick();
        answer(page, PackageManager.PERMISSION_DENIED);
        // Idling runs anything the refusal might have posted; nothing should appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(DocUtil.loading);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The save folder was never created, so ImageSaver never ran.
        assertFalse(new File(page.docView.imageStore.getSaveDir()).exists());
    }

    @Test
    public void anImageThatCannotBeSavedEndsTheLoadingWithAToast() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        EducationOfficialDocView view = startModule().docView;
        File dir = new File(view.imageStore.getSaveDir());
        // Makes sure the parent folder exists, so a plain file can be created where the save
        // folder should go.
        assertTrue(dir.getParentFile().mkdirs() || dir.getParentFile().isDirectory());
        // With a file at the save folder's path, mkdirs fails and save throws, which leads to
        // onFailure.
        assertTrue(dir.createNewFile());
        view.friendImage.performClick();
        assertNotNull(DocUtil.loading);
        // Polls with sleep-then-idle for about 5 s at most, until the failure callback has hidden
        // the loading dialog.
        for (int i = 0; i < 500 && DocUtil.loading != null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(DocUtil.loading);
        assertEquals("图片生成失败", ShadowToast.getTextOfLatestToast());
        // No share is opened after a failure.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void roundImageViewClipsItsCorners() {
        RoundImageView image = new RoundImageView(app);
        Bitmap red = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        image.setImageBitmap(red);
        // A 50×50 bitmap in a 100×100 view; the drawing is one rounded rect covering the whole
        // view.
        image.layout(0, 0, 100, 100);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        image.draw(canvas);
        ShadowCanvas.RoundRectPaintHistoryEvent drawn = ((ShadowLegacyCanvas) Shadow.extract(canvas)).getLastDrawnRoundRect();
        assertEquals(new RectF(0, 0, 100, 100), drawn.rect);
        // The corner radius is 12 dp in pixels at this density; rx > 0 confirms it did not round
        // down to nothing.
        assertEquals(SizeConverter.dpToPx(12), drawn.rx, 0);
        assertEquals(SizeConverter.dpToPx(12), drawn.ry, 0);
        assertTrue(drawn.rx > 0);
        assertTrue(drawn.paint.getShader() instanceof BitmapShader);
        Matrix scale = new Matrix();
        drawn.paint.getShader().getLocalMatrix(scale);
        // The shader's matrix scales the bitmap by 100 / 50 = 2 to fill the view, so a unit radius
        // maps to 2.
        assertEquals(2, scale.mapRadius(1), 0.001);
    }
}
