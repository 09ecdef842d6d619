/*
 * Robolectric tests of the home screen. The banner pager has one dot per image, moves on every 3
 * seconds and opens details for banners that carry an id. The five cards show their type's newest
 * article and open TzActivity with the type id.
 */
package fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.plap.zh.jdcg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import ui.DatailsActivity;
import ui.MainActivity;
import ui.TzActivity;
import view.SyItemView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.onScreen;
import static support.Screen.startApp;
import static support.Screen.waitFor;

@RunWith(RobolectricTestRunner.class)
public class SyFragmentTest {
    private final MainActivity activity = startApp();

    /**
     * Jumps without animation, then finds the page by its left edge, since ViewPager lays page i
     * out at i times its width. With a width of 320, position 2 is the child whose left is 640.
     */
    private static View banner(ViewPager pager, int position) {
        pager.setCurrentItem(position, false);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no banner at " + position);
    }

    @Test
    public void theBannerShowsTheServersImagesMovesOnAndOpensDetails() {
        onScreen(activity);
        final ViewPager pager = activity.findViewById(R.id.vp);
        waitFor("the banners", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        LinearLayout dots = activity.findViewById(R.id.xiaodian);
        assertEquals(3, dots.getChildCount());
        // Item 1 is current at the start, and the current page's dot is the enabled one.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(dots.getChildAt(1).isEnabled());
        assertFalse(dots.getChildAt(0).isEnabled());

        final ImageView banner = (ImageView) pager.getChildAt(1);
        // Waits until the page's drawable is a bitmap 320 pixels wide.
        waitFor("the server's image", () -> banner.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 320);

        for (int moves = 0; moves < 3; moves++) {
            // The expected page wraps after the last one: 1 to 2, 2 to 0, then 0 to 1 over the
            // three moves.
            int next = (pager.getCurrentItem() + 1) % 3;
            // Running the main looper for 3 simulated seconds must move the pager exactly one
            // page.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(next, pager.getCurrentItem());
            for (int dot = 0; dot < 3; dot++) {
                assertEquals(dot == next, dots.getChildAt(dot).isEnabled());
            }
        }

        banner(pager, 2).performClick();
        assertNull("the banner without an id opens nothing", shadowOf(activity).getNextStartedActivity());
        banner(pager, 0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DatailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("a110-1", details.getStringExtra("id"));
        // the server's version is the app's, so no update starts
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void eachCardShowsTheNewestOfItsTypeAndOpensItsList() {
        final SyItemView notice = activity.findViewById(R.id.type_tz);
        // The notice card turning visible is the signal that the cards can be read.
        waitFor("the cards", () -> notice.getVisibility() == View.VISIBLE);
        assertEquals("通知", notice.getTypeText());
        assertEquals("关于做好年底政府采购工作的通知", notice.getTitle());
        assertEquals("2026-11-24", notice.getTime());
        SyItemView law = activity.findViewById(R.id.type_fg);
        assertEquals("中华人民共和国政府采购法", law.getTitle());

        int[] cards = {R.id.type_tz, R.id.type_dt, R.id.type_ts, R.id.type_cf, R.id.type_fg};
        // Type ids pair with cards by index; for example, type_fg opens type 108.
        String[] types = {"109", "110", "112", "113", "108"};
        for (int i = 0; i < cards.length; i++) {
            activity.findViewById(cards[i]).performClick();
            // getNextStartedActivity takes each intent off Robolectric's queue, so every click is
            // checked against its own intent.
            Intent list = shadowOf(activity).getNextStartedActivity();
            assertEquals(TzActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(types[i], list.getStringExtra("id"));
        }
    }
}
