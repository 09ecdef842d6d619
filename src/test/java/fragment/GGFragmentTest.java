/*
 * Robolectric tests of the announcement tab. Each of its four pages lists type rows for its group,
 * and the first group also shows colours, icons and its newest title. A row opens TzActivity with
 * the group and type ids, and that list pages on scroll. Recreating the activity keeps the first
 * group's rows without showing a toast.
 */
package fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.plap.zh.jdcg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ui.MainActivity;
import ui.TzActivity;
import view.SyItemView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.scrollToEnd;
import static support.Screen.settle;
import static support.Screen.text;
import static support.Screen.waitFor;

@RunWith(RobolectricTestRunner.class)
public class GGFragmentTest {

    /**
     * Waits until rows holds exactly count children, then reads each child's type text; every
     * child must be a SyItemView.
     */
    private static String[] labels(final LinearLayout rows, int count) {
        waitFor(count + " types", () -> rows.getChildCount() == count);
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            labels[i] = ((SyItemView) rows.getChildAt(i)).getTypeText();
        }
        return labels;
    }

    @Test
    public void eachPageListsItsGroupsTypesAndARowOpensThatList() {
        Tabs tabs = new Tabs(R.id.radio_gg);
        LinearLayout group1 = tabs.page(R.id.cg_radio).findViewById(R.id.ll_gg);
        assertArrayEquals(new String[]{"物资", "工程", "服务", "进口", "需求", "成交", "废标"}, labels(group1, 7));
        // The expected colours repeat every four rows, so row 4 takes row 0's colour and row 6
        // takes row 2's.
        int[] colours = {0xFF30BEC6, 0xFF81BA52, 0xFFE0A64B, 0xFFDA7772, 0xFF30BEC6, 0xFF81BA52, 0xFFE0A64B};
        for (int i = 0; i < colours.length; i++) {
            View colour = group1.getChildAt(i).findViewById(R.id.rl_color);
            assertEquals(colours[i], ((ColorDrawable) colour.getBackground()).getColor());
        }
        int[] icons = {R.mipmap.zh_gg_wz, R.mipmap.zh_gg_gc, R.mipmap.zh_gg_fw, R.mipmap.zh_gg_jk, R.mipmap.zh_gg_xq, R.mipmap.zh_gg_cj, R.mipmap.zh_gg_fb};
        for (int i = 0; i < icons.length; i++) {
            View icon = group1.getChildAt(i).findViewById(R.id.img_type);
            // Icons are compared by the resource id that the background drawable was made from.
            assertEquals(icons[i], shadowOf(icon.getBackground()).getCreatedFromResId());
        }
        assertEquals("市级办公设备项目采购公告（第1批）", ((SyItemView) group1.getChildAt(0)).getTitle());

        assertArrayEquals(new String[]{"物资", "工程", "成交"}, labels((LinearLayout) tabs.page(R.id.zb_radio).findViewById(R.id.ll_gg), 3));
        assertArrayEquals(new String[]{"服务", "废标"}, labels((LinearLayout) tabs.page(R.id.dy_radio).findViewById(R.id.ll_gg), 2));
        assertArrayEquals(new String[]{"物资", "成交"}, labels((LinearLayout) tabs.page(R.id.jj_radio).findViewById(R.id.ll_gg), 2));

        group1.getChildAt(0).performClick();
        Intent intent = shadowOf(tabs.activity).getNextStartedActivity();
        // The first row of the first group sends gg_id 1 and type_id 11; 0 is only the default for
        // a missing extra.
        assertEquals(1, intent.getIntExtra("gg_id", 0));
        assertEquals(11, intent.getIntExtra("type_id", 0));
        TzActivity list = Robolectric.buildActivity(TzActivity.class, intent).setup().get();
        final ListView rows = list.findViewById(R.id.list);
        // The intent is fed into a real TzActivity: page 1 has 10 rows, and reaching the end adds
        // 2 for 12.
        waitFor("page 1", () -> rows.getCount() == 10);
        assertEquals("采购公告·物资", text(list.getWindow().getDecorView(), R.id.barname));
        scrollToEnd(rows);
        waitFor("page 2", () -> rows.getCount() == 12);
    }

    @Test
    public void aTurnOfTheScreenKeepsTheFirstGroupWithoutAMessage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.radio_gg).performClick();
        settle(1500);
        // Toasts from the first start are cleared, so the check after recreate sees only toasts
        // from the new activity.
        ShadowToast.reset();
        controller.recreate();
        settle(1500);
        assertNull(ShadowToast.getLatestToast());
        Fragment tab = controller.get().getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        // android:switcher:<pager id>:<position> is the tag FragmentPagerAdapter gives each page
        // fragment; here it is page 0.
        View group1 = tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.gg_viewPager + ":0").getView();
        assertEquals("物资", labels((LinearLayout) group1.findViewById(R.id.ll_gg), 7)[0]);
    }
}
