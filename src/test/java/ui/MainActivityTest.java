/*
 * Tests the bottom tab bar of MainActivity, the tab strips inside each tab, the search screen and
 * the back button. The field initializer calls startApp, so every test begins on a home screen
 * that already has its answer, with previously started activities cleared. shown() lets the looper
 * run 100 ms before it reads the fragment in realtabcontent, so a pending fragment transaction is
 * applied first. tap clicks a view directly with performClick.
 */
package ui;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.plap.zh.jdcg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fragment.FwFragment;
import fragment.GGFragment;
import fragment.GysFragment;
import fragment.SearchFragment;
import fragment.SyFragment;
import fragment.ZjFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.settle;
import static support.Screen.startApp;
import static support.Screen.text;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MainActivity activity = startApp();

    private Fragment shown() {
        // Fragment changes are committed asynchronously and only take effect after the looper
        // runs.
        settle(100);
        return activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void startsOnTheHomeScreenAndAsksOnceForStorage() {
        assertTrue(shown() instanceof SyFragment);
        assertTrue(((RadioButton) activity.findViewById(R.id.radio_my)).isChecked());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void eachBottomTabShowsItsScreenWithItsTitle() {
        // The three arrays are parallel: index i pairs a tab with its fragment class and title.
        // radio_my comes last, so the loop ends on the home screen.
        int[] tabs = {R.id.radio_gg, R.id.radio_gys, R.id.radio_zj, R.id.radio_fw, R.id.radio_my};
        Class<?>[] screens = {GGFragment.class, GysFragment.class, ZjFragment.class, FwFragment.class, SyFragment.class};
        String[] titles = {"业务公告", "供应商", "评审专家", "售后服务", "政府采购"};
        for (int i = 0; i < tabs.length; i++) {
            tap(tabs[i]);
            Fragment fragment = shown();
            assertEquals(screens[i], fragment.getClass());
            assertEquals(titles[i], text(fragment.getView(), R.id.barname));
        }
    }

    @Test
    public void aTabStripRadioMovesThePagerAndASwipeChecksTheRadio() {
        int[] tabs = {R.id.radio_gg, R.id.radio_gys, R.id.radio_zj, R.id.radio_fw};
        // Each row lists the strip radios of one tab in page order; the fw tab has a single radio.
        int[][] radios = {{R.id.cg_radio, R.id.zb_radio, R.id.dy_radio}, {R.id.storage_radio, R.id.gysml_radio, R.id.cxjl_radio},
                {R.id.zjstorage_radio, R.id.zjml_radio, R.id.zjcxjl_radio}, {R.id.feedback_radio}};
        for (int i = 0; i < tabs.length; i++) {
            tap(tabs[i]);
            View screen = shown().getView();
            ViewPager pager = screen.findViewById(R.id.gg_viewPager);
            int last = radios[i].length - 1;
            // Clicking the last radio must move the pager to its last page, for example page 2 for
            // a three-radio strip.
            screen.findViewById(radios[i][last]).performClick();
            assertEquals(last, pager.getCurrentItem());
            // Setting the page in code acts like a swipe, and the strip must follow by checking
            // the first radio.
            pager.setCurrentItem(0);
            assertTrue(((RadioButton) screen.findViewById(radios[i][0])).isChecked());
            // With one radio, as on the fw tab, last is 0 and that radio is also the checked first
            // one; the last > 0 term keeps this case from failing.
            assertFalse(((RadioButton) screen.findViewById(radios[i][last])).isChecked() && last > 0);
        }
    }

    @Test
    public void searchHidesTheTabsAndBackOrCloseBringsTheCheckedTabBack() {
        tap(R.id.radio_gys);
        // On a tab screen the btn_back view opens the search fragment, which hides the bottom
        // radio group.
        shown().getView().findViewById(R.id.btn_back).performClick();
        assertTrue(shown() instanceof SearchFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.mRadioGroup).getVisibility());

        // Back from search must return to the tab that was checked before, not close the activity.
        activity.onBackPressed();
        assertTrue(shown() instanceof GysFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mRadioGroup).getVisibility());
        assertFalse(activity.isFinishing());

        tap(R.id.radio_my);
        shown().getView().findViewById(R.id.btn_back).performClick();
        // The close image on the search screen returns to the checked tab just as back does.
        shown().getView().findViewById(R.id.search_close_img).performClick();
        assertTrue(shown() instanceof SyFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mRadioGroup).getVisibility());
    }

    @Test
    public void backWarnsOnceThenCloses() {
        // The first back only shows a toast; the second back finishes the activity.
        activity.onBackPressed();
        assertEquals("再按一次退出", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
