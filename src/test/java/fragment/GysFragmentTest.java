/*
 * Robolectric tests of the supplier tab. They cover the publicity cards with their tags, and the
 * directory's status labels and colours with paging and pull-to-reload. They also check the empty
 * record page, notices opening DatailsActivity, and the black list's punishment colours.
 */
package fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.plap.zh.jdcg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ui.DatailsActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.aFailedReloadThenAGoodOne;
import static support.Screen.pullDown;
import static support.Screen.row;
import static support.Screen.scrollToEnd;
import static support.Screen.text;
import static support.Screen.waitFor;

@RunWith(RobolectricTestRunner.class)
public class GysFragmentTest {
    /**
     * JUnit makes a new instance for each test, so each test starts the app and taps the tab
     * afresh.
     */
    private final Tabs tabs = new Tabs(R.id.radio_gys);

    /**
     * Each colour under test must be a plain ColorDrawable background.
     */
    private static int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void thePublicityCardsShowTheSupplierAndATagForEachType() {
        View card = tabs.list(R.id.storage_radio, 3).getChildAt(0);
        assertEquals("民营企业", text(card, R.id.tv_command_type));
        assertEquals("华信办公设备有限公司", text(card, R.id.company_name));
        assertEquals("初审单位:市财政局", text(card, R.id.company_trial));
        assertEquals("材料齐全，同意入库", text(card, R.id.instructions));
        assertEquals("2026.11.18", text(card, R.id.time));
        ViewGroup tags = card.findViewById(R.id.linearLayout);
        // The card's tag row holds exactly two Buttons, in this order.
        assertEquals(2, tags.getChildCount());
        assertEquals("物资生产", ((Button) tags.getChildAt(0)).getText());
        assertEquals("物资销售", ((Button) tags.getChildAt(1)).getText());
    }

    @Test
    public void theDirectoryShowsEachStatusPagesOnScrollAndReloadsOnPull() {
        ListView list = tabs.list(R.id.gysml_radio, 10);
        String[] labels = {"审核通过", "审核通过", "复核通过", "审核通过", "复核通过", "考察合格", "复核通过", "无状态", "无状态"};
        // Labels and colours pair by index; both 无状态 rows share 0xFFEEEEEE.
        int[] colours = {0xFF81BA52, 0xFF81BA52, 0xFF30BEC6, 0xFF81BA52, 0xFF30BEC6, 0xFFE0A64B, 0xFF30BEC6, 0xFFEEEEEE, 0xFFEEEEEE};
        for (int i = 0; i < labels.length; i++) {
            View row = row(list, i);
            assertEquals(labels[i], text(row, R.id.tv_status));
            assertEquals(colours[i], colour(row.findViewById(R.id.gys_item_title)));
        }
        scrollToEnd(list);
        waitFor("page 2", () -> list.getCount() == 12);
        // The list goes back to the top first, since SwipeRefreshLayout only starts a refresh when
        // its list cannot scroll further up.
        list.setSelection(0);
        View page = tabs.page(R.id.gysml_radio);
        pullDown((SwipeRefreshLayout) page.findViewById(R.id.refresh_layout));
        // The pull reloads page 1, so the count drops from 12 back to 10 rather than growing.
        waitFor("page 1 again", () -> list.getCount() == 10);
        aFailedReloadThenAGoodOne(page);
    }

    @Test
    public void theRecordPageStaysEmptyNoticesOpenTheirDetailsAndTheBlackListShowsThePunishment() {
        View records = tabs.page(R.id.cxjl_radio);
        waitFor("the message", () -> records.findViewById(R.id.tv_more).getVisibility() == View.VISIBLE);
        // The record page shows 暂无数据 in tv_more instead of rows.
        assertEquals("暂无数据", text(records, R.id.tv_more));

        tabs.list(R.id.jd_radio, 3).getChildAt(1).performClick();
        Intent details = shadowOf(tabs.activity).getNextStartedActivity();
        assertEquals(DatailsActivity.class.getName(), details.getComponent().getClassName());
        // The second notice row passes its id sn-2 as the id extra.
        assertEquals("sn-2", details.getStringExtra("id"));

        ListView black = tabs.list(R.id.black_radio, 4);
        assertEquals("警告", text(black.getChildAt(0), R.id.tv_status));
        assertEquals(0xFFDA7772, colour(black.getChildAt(0).findViewById(R.id.gys_item_title)));
        assertEquals("不得参与", text(black.getChildAt(1), R.id.tv_status));
        assertEquals(0xFF8F63B3, colour(black.getChildAt(1).findViewById(R.id.gys_item_title)));
    }
}
