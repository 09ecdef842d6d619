/*
 * Opens TzActivity with a type id in the "id" extra and checks that page 1 holds 10 rows. It also
 * checks that scrolling to the end appends the next page, that a short page stops further loading,
 * and that a pull replaces the list with page 1. Empty and failed answers swap the list for
 * tv_more. Failure is produced by building the activity without creating it, so
 * Screen.failingRequests can wrap onCreate. The loading dialog is checked by drawing its progress
 * view and looking for a known pixel colour, and a row click is checked for the details id it
 * starts.
 */
package ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.plap.zh.jdcg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.stream.IntStream;

import utils.ProgressDialogUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.column;
import static support.Screen.failingRequests;
import static support.Screen.pullDown;
import static support.Screen.scrollToEnd;
import static support.Screen.settle;
import static support.Screen.text;
import static support.Screen.waitFor;

@RunWith(RobolectricTestRunner.class)
public class TzActivityTest {

    private static TzActivity open(String type) {
        Intent intent = new Intent().putExtra("id", type);
        return Robolectric.buildActivity(TzActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheTypePageByPageAndReloadsOnPull() {
        final TzActivity activity = open("110");
        final ListView list = activity.findViewById(R.id.list);
        // A full page holds 10 rows.
        waitFor("page 1", () -> list.getCount() == 10);
        assertEquals("工作动态", text(activity.getWindow().getDecorView(), R.id.barname));
        assertEquals("市政府采购中心召开年度工作总结会", column(list, R.id.tv_name).get(0));
        assertEquals("2026-11-23", column(list, R.id.tv_bh).get(0));
        // Colours expected on the colour bar of the first four rows, in order.
        int[] colours = {0xFFDA7772, 0xFFE0A64B, 0xFF30BEC6, 0xFF81BA52};
        for (int i = 0; i < colours.length; i++) {
            assertEquals(colours[i], ((ColorDrawable) list.getChildAt(i).findViewById(R.id.view_color).getBackground()).getColor());
        }

        // Reaching the last row loads page 2 of type 110, which has 2 rows: 10 + 2 = 12.
        scrollToEnd(list);
        waitFor("page 2 under page 1", () -> list.getCount() == 12);
        scrollToEnd(list);
        // After a page shorter than 10 rows, another scroll to the end must load nothing, even
        // after 2.5 s.
        settle(2500);
        assertEquals("a short page loads no more", 12, list.getCount());

        // The list must be at its top for the refresh layout to accept a pull.
        list.setSelection(0);
        pullDown(activity.findViewById(R.id.refresh_layout));
        // A reload replaces the rows instead of appending, so the count drops from 12 back to 10.
        waitFor("page 1 again", () -> list.getCount() == 10);

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFullLastPageEndsWithoutClosingTheScreen() {
        // Type 109 has exactly 10 rows, so the next page is empty; that must stop paging without
        // closing the screen.
        TzActivity activity = open("109");
        final ListView list = activity.findViewById(R.id.list);
        waitFor("page 1", () -> list.getCount() == 10);
        scrollToEnd(list);
        settle(2500);
        assertEquals(10, list.getCount());
        assertEquals("通知", text(activity.getWindow().getDecorView(), R.id.barname));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyListShowsTheServersMessage() {
        // An empty answer hides the list and shows the server's message in tv_more.
        TzActivity activity = open("999");
        waitFor("the message", () -> activity.findViewById(R.id.tv_more).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(activity.getWindow().getDecorView(), R.id.tv_more));
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
    }

    @Test
    public void aFailedRequestShowsTheFailureUntilAPullLoadsTheList() {
        ActivityController<TzActivity> controller = Robolectric.buildActivity(TzActivity.class, new Intent().putExtra("id", "110"));
        // Only onCreate runs inside failingRequests, so its requests wait behind the slow download
        // and are cancelled.
        failingRequests(controller::create);
        // The rest of the lifecycle runs after the queue limit is restored, so later requests can
        // go out.
        TzActivity activity = controller.start().resume().visible().get();
        waitFor("the failure", () -> activity.findViewById(R.id.tv_more).getVisibility() == View.VISIBLE);
        assertEquals("数据获取失败", text(activity.getWindow().getDecorView(), R.id.tv_more));
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());

        // The pull sends a fresh request that succeeds; the list comes back and tv_more is hidden.
        pullDown(activity.findViewById(R.id.refresh_layout));
        final ListView list = activity.findViewById(R.id.list);
        waitFor("the list", () -> list.getVisibility() == View.VISIBLE && list.getCount() == 10);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_more).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theLoadingDialogShowsUntilTheAnswerAndARowOpensItsDetails() {
        ActivityController<TzActivity> controller = Robolectric.buildActivity(TzActivity.class, new Intent().putExtra("id", "110"));
        // Right after onCreate, before any answer, the loading dialog is already showing.
        assertTrue(ProgressDialogUtil.isShowing(controller.create().get()));
        Bitmap drawn = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes draw produce real pixels, so the GIF frame can be checked in
        // a 48×48 bitmap.
        ShadowDialog.getLatestDialog().findViewById(R.id.gf_progressbar).draw(new Canvas(drawn));
        int[] pixels = new int[48 * 48];
        drawn.getPixels(pixels, 0, 48, 0, 0, 48, 48);
        // One pixel of this exact colour is enough to show the image was drawn.
        assertTrue("the loading GIF shows", IntStream.of(pixels).anyMatch(pixel -> pixel == 0xFF2B9FA6));
        TzActivity activity = controller.start().resume().visible().get();
        final ListView list = activity.findViewById(R.id.list);
        waitFor("page 1", () -> list.getCount() == 10);
        assertFalse(ProgressDialogUtil.isShowing(activity));
        // The second row, index 1, must start DatailsActivity with that row's article id.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DatailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("a110-2", started.getStringExtra("id"));
    }
}
