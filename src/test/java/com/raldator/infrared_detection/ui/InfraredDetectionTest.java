/*
 * Robolectric tests that walk the infrared-detection flow page by page: start poster, check menu,
 * item guide, camera check page and result page. They include the result codes that close stacked
 * pages and the progress stored under the "check" preference. Each page is built from the intent
 * the previous one recorded, so the extras passed between pages are checked as well. The
 * fast-click guard is static, so it is reset before every test, and tap moves the clock past it
 * wherever a test needs a second guarded click.
 */
package com.raldator.infrared_detection.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import modules.feature.infrared.support.CheckItemData;
import modules.feature.infrared.support.DetectionCallback;
import modules.feature.infrared.support.InfraredViewUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class InfraredDetectionTest {
    /**
     * Text colours the pages use: GREEN for checked items and full progress, RED for pending
     * items.
     */
    private static final int GREEN = 0xFF60BC3D;
    private static final int RED = 0xFFE94C4C;

    @Before
    public void resetClickGuard() {
        // 0 means no click accepted yet, so the first guarded click in each test passes whatever
        // the previous test did.
        InfraredViewUtils.lastClickTime = 0;
    }

    /**
     * Takes the latest intent started from `from`, checks its target class and fully sets up that
     * page with it.
     */
    private static <T extends Activity> T open(Activity from, Class<T> page) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static InfraredDetectionActivity startModule(DetectionCallback callback) {
        Activity host = Robolectric.setupActivity(Activity.class);
        InfraredDetectionActivity.startActivity(host, "key", callback);
        return open(host, InfraredDetectionActivity.class);
    }

    /**
     * Opens the check page for the item, answers found or not found, and builds the result page
     * from the intent it started for a result with request code 457.
     */
    private static CheckResultActivity result(int position, boolean found) {
        CheckActivity check = check(position);
        tap(check.findViewById(found ? R.id.tv_find : R.id.tv_not_find));
        ShadowActivity.IntentForResult started = shadowOf(check).getNextStartedActivityForResult();
        assertEquals(457, started.requestCode);
        return Robolectric.buildActivity(CheckResultActivity.class, started.intent).setup().get();
    }

    /**
     * Built straight from a "position" extra, as the guide sends it.
     */
    private static CheckActivity check(int position) {
        Intent intent = new Intent().putExtra("position", position);
        return Robolectric.buildActivity(CheckActivity.class, intent).setup().get();
    }

    /** A tap after the fast-click interval, as a person taps on a new page. */
    private static void tap(View view) {
        // Robolectric's SystemClock.sleep moves the fake clock forward, so uptimeMillis passes the
        // 500 ms interval without any real wait.
        SystemClock.sleep(InfraredViewUtils.FAST_CLICK_DELAY);
        view.performClick();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The start activity passes itself, the key and the callback to the poster's init.
     */
    @Test
    public void startPageSetsUpPosterShowsNoticeAndCloses() {
        DetectionCallback callback = new DetectionCallback() {
        };
        InfraredDetectionActivity page = startModule(callback);
        InfraredDetectionPosterView poster = page.findViewById(R.id.moduleNamePosterView);
        assertSame(page, poster.activity);
        assertEquals("key", poster.securityKey);
        assertSame(callback, poster.callback);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvSecurity).getVisibility());
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void startButtonOpensMenuOnceForADoubleTap() {
        InfraredDetectionActivity page = startModule(null);
        // Two clicks at the same clock time: the second falls inside the interval and is dropped,
        // so only one menu start is recorded.
        page.findViewById(R.id.tv_start).performClick();
        page.findViewById(R.id.tv_start).performClick();
        open(page, CheckMenuActivity.class);
        assertNull(shadowOf(page).getNextStartedActivity());
        // After the interval, a tap opens the menu again.
        tap(page.findViewById(R.id.tv_start));
        open(page, CheckMenuActivity.class);
    }

    @Test
    public void menuListsNineUncheckedItemsAndCloses() {
        CheckMenuActivity menu = Robolectric.setupActivity(CheckMenuActivity.class);
        CheckView[] items = {menu.checkView1, menu.checkView2, menu.checkView3, menu.checkView4, menu.checkView5,
                menu.checkView6, menu.checkView7, menu.checkView8, menu.checkView9};
        // Item i of the menu shows names[i] and icons[i]; in a fresh test every item is pending in
        // red and progress is 0%.
        for (int i = 0; i < 9; i++) {
            assertEquals(CheckItemData.names[i], items[i].nameView.getText().toString());
            assertEquals(CheckItemData.icons[i], shadowOf(items[i].iconView.getDrawable()).getCreatedFromResId());
            assertEquals("待排查", items[i].stateView.getText().toString());
            assertEquals(RED, items[i].stateView.getCurrentTextColor());
        }
        assertEquals("已排查 0%", menu.percentView.getText().toString());
        menu.findViewById(R.id.iv_back).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void itemOpensItsGuideWhichOpensTheCheckPage() {
        CheckMenuActivity menu = Robolectric.setupActivity(CheckMenuActivity.class);
        // checkView5 is item index 4, so the guide shows the fifth name and guide image.
        menu.checkView5.findViewById(R.id.csl_main).performClick();
        GuideMainActivity guide = open(menu, GuideMainActivity.class);
        assertEquals(CheckItemData.names[4], text(guide, R.id.tv_title));
        assertEquals(CheckItemData.guideImages[4], shadowOf(guide.iconView.getDrawable()).getCreatedFromResId());
        // The go-check button hands position 4 to the check page and finishes the guide.
        tap(guide.findViewById(R.id.tv_go_check));
        Intent check = shadowOf(guide).getNextStartedActivity();
        assertEquals(CheckActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(4, check.getIntExtra("position", -1));
        assertTrue(guide.isFinishing());

        // A guide opened with no extras still closes on back and starts nothing.
        GuideMainActivity other = Robolectric.setupActivity(GuideMainActivity.class);
        other.findViewById(R.id.iv_back).performClick();
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void checkPageScansWithTheCameraAndOpensResults() {
        // Registers one back camera with orientation 90 for the check page to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        CheckActivity page = check(2);
        assertEquals(CheckItemData.names[2], text(page, R.id.tv_title));
        Animation line = page.scannerLayout.getAnimation();
        assertSame(page.lineAnimation, line);
        assertEquals(Animation.INFINITE, line.getRepeatCount());

        SurfaceHolder holder = page.surfaceView.getHolder();
        // Calling the fake holder's callbacks plays out the surface lifecycle: creation opens the
        // camera and previews on this holder with orientation 90, and destruction releases it.
        for (SurfaceHolder.Callback callback : shadowOf(page.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = page.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        assertSame(holder, shadowOf(camera).getPreviewDisplay());
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        for (SurfaceHolder.Callback callback : shadowOf(page.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        assertTrue(shadowOf(camera).isReleased());

        // A camera that fails after it opens (here, its info can't be read) is released, not kept.
        ShadowCamera.clearCameraInfo();
        for (SurfaceHolder.Callback callback : shadowOf(page.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertNull(page.camera);

        // Not found starts the result page for a result, carrying the same position and a notice
        // value of false.
        page.findViewById(R.id.tv_not_find).performClick();
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CheckResultActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2, started.intent.getIntExtra("position", -1));
        assertFalse(started.intent.getBooleanExtra("notice", true));
    }

    @Test
    public void resultRecordsTheItemAndShowsItsOutcome() {
        CheckResultActivity found = result(3, true);
        // Recording item 3 stores "3"; 1 of 9 items is 11.1%, shown as 11.
        assertEquals("3", PreferenceUtil.getString("check", ""));
        assertEquals("11", found.percentView.getText().toString());
        assertEquals("发现可疑设备", found.resultView.getText().toString());
        // Found shows the notice layout with the notice icon above the text, and hides the result
        // layout.
        assertEquals(View.VISIBLE, found.noticeLayout.getVisibility());
        assertEquals(View.GONE, found.resultLayout.getVisibility());
        assertEquals(R.mipmap.ic_check_result_notice,
                shadowOf(found.resultView.getCompoundDrawablesRelative()[1]).getCreatedFromResId());

        CheckResultActivity safe = result(3, false);
        // Recording the same item again leaves "3" unchanged, so an item never counts twice.
        assertEquals("3", PreferenceUtil.getString("check", ""));
        assertEquals("11", safe.percentView.getText().toString());
        assertEquals("暂未发现可疑设备", safe.resultView.getText().toString());
        assertEquals(View.VISIBLE, safe.resultLayout.getVisibility());
        assertEquals(R.mipmap.ic_check_result_safe,
                shadowOf(safe.resultView.getCompoundDrawablesRelative()[1]).getCreatedFromResId());
    }

    @Test
    public void resultBackClosesItAloneWhileHomeClosesTheCheckPageToo() {
        CheckActivity check = check(0);
        // Clicked straight away: the guard was reset, so the first click passes.
        check.findViewById(R.id.tv_find).performClick();
        ShadowActivity.IntentForResult started = shadowOf(check).getNextStartedActivityForResult();
        CheckResultActivity page = Robolectric.buildActivity(CheckResultActivity.class, started.intent).setup().get();
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
        // Back sets no result; delivering its code to the check page leaves that page open.
        shadowOf(check).receiveResult(started.intent, shadowOf(page).getResultCode(), null);
        assertFalse(check.isFinishing());

        page = Robolectric.buildActivity(CheckResultActivity.class, started.intent).setup().get();
        page.findViewById(R.id.tv_back_home).performClick();
        assertTrue(page.isFinishing());
        // Home sets 123, and the check page finishes when it receives it.
        assertEquals(123, shadowOf(page).getResultCode());
        shadowOf(check).receiveResult(started.intent, shadowOf(page).getResultCode(), null);
        assertTrue(check.isFinishing());
    }

    @Test
    public void nextOpensTheGuideOfTheNextUncheckedItem() {
        // With 0, 1, 2 and 7 checked, recording 7 makes 8 the next unchecked item.
        PreferenceUtil.put("check", "0127");
        CheckResultActivity page = result(7, false);
        assertEquals(8, page.currentIndex);
        tap(page.findViewById(R.id.rtl_next));
        Intent guide = shadowOf(page).getNextStartedActivity();
        assertEquals(GuideMainActivity.class.getName(), guide.getComponent().getClassName());
        // Next opens the guide for 8 and closes with 123, so the check page closes too.
        assertEquals(8, guide.getIntExtra("position", -1));
        assertEquals(123, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());

        // With 0, 1 and 8 checked, the search past the last item wraps round to 2.
        PreferenceUtil.put("check", "018");
        assertEquals(2, result(8, false).currentIndex);
    }

    @Test
    public void lastItemHidesNextAndShowsAHundredInGreen() {
        // Items 0–7 are stored; recording 8 completes all nine.
        PreferenceUtil.put("check", "01234567");
        CheckResultActivity page = result(8, false);
        // No unchecked item is left, so next is hidden and progress shows 100 in green.
        assertEquals(View.INVISIBLE, page.nextLayout.getVisibility());
        assertEquals("100", page.percentView.getText().toString());
        assertEquals(GREEN, page.percentView.getCurrentTextColor());
        assertEquals(GREEN, page.percentSignView.getCurrentTextColor());
    }

    @Test
    public void menuShowsCheckedItemsWhenShownAgain() {
        ActivityController<CheckMenuActivity> controller = Robolectric.buildActivity(CheckMenuActivity.class).setup();
        CheckMenuActivity menu = controller.get();
        // Stored after the menu is built; pause and resume make the menu read the progress again.
        PreferenceUtil.put("check", "25");
        controller.pause().resume();
        // Items 2 and 5 (checkView3 and checkView6) are checked; 2 of 9 is 22.2%, shown as 22%.
        assertEquals("已排查 22%", menu.percentView.getText().toString());
        assertEquals("已排查", menu.checkView3.stateView.getText().toString());
        assertEquals(GREEN, menu.checkView6.stateView.getCurrentTextColor());
        // checkView4 is index 3, which is still pending.
        assertEquals("待排查", menu.checkView4.stateView.getText().toString());

        // All nine stored give 100% in green.
        PreferenceUtil.put("check", "012345678");
        controller.pause().resume();
        assertEquals("已排查 100%", menu.percentView.getText().toString());
        assertEquals(GREEN, menu.percentView.getCurrentTextColor());
    }
}
