/*
 * Robolectric tests of the expert tab. They cover the publicity cards with one tag per expert
 * type, the expert list's status labels, and notices opening details. They also check the black
 * list's punishment labels and colours, with paging on scroll.
 */
package fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.plap.zh.jdcg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.row;
import static support.Screen.scrollToEnd;
import static support.Screen.text;
import static support.Screen.waitFor;

@RunWith(RobolectricTestRunner.class)
public class ZjFragmentTest {
    /**
     * A fresh instance is made for each test, so each test starts the app and opens the expert tab
     * anew.
     */
    private final Tabs tabs = new Tabs(R.id.radio_zj);

    @Test
    public void thePublicityCardsTagEachExpertTypeTheLongOneWider() {
        View card = tabs.list(R.id.zjstorage_radio, 3).getChildAt(0);
        assertEquals("吴磊", text(card, R.id.company_name));
        assertEquals("初审单位:市财政局", text(card, R.id.company_trial));
        assertEquals("2026.11.22", text(card, R.id.time));
        ViewGroup tags = card.findViewById(R.id.linearLayout);
        Button technical = (Button) tags.getChildAt(0);
        Button economic = (Button) tags.getChildAt(1);
        assertEquals("物资技术", technical.getText());
        assertEquals("物资服务经济", economic.getText());
        // The tag with the longer text must get the larger layout width.
        assertTrue(economic.getLayoutParams().width > technical.getLayoutParams().width);
    }

    @Test
    public void theListShowsEachStatusAndNoticesOpenTheirDetails() {
        ListView experts = tabs.list(R.id.zjml_radio, 5);
        // Labels pair with rows by index; the fifth row has no status and shows 无状态.
        String[] labels = {"复审通过", "复审通过", "复审通过", "复查通过", "无状态"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], text(row(experts, i), R.id.tv_status));
        }
        tabs.list(R.id.cf_radio, 2).getChildAt(0).performClick();
        Intent details = shadowOf(tabs.activity).getNextStartedActivity();
        // The first notice row of cf_radio passes id en-1.
        assertEquals("en-1", details.getStringExtra("id"));
    }

    @Test
    public void theBlackListShowsEachPunishmentAndPagesOnScroll() {
        ListView black = tabs.list(R.id.zjblack_radio, 10);
        String[] labels = {"警告", "严重警告", "取消资格"};
        // Each punishment has its own title colour, matched to the labels by index.
        int[] colours = {0xFFDA7772, 0xFFE0714B, 0xFF636DB3};
        for (int i = 0; i < labels.length; i++) {
            View row = row(black, i);
            assertEquals(labels[i], text(row, R.id.tv_status));
            assertEquals(colours[i], ((ColorDrawable) row.findViewById(R.id.gys_item_title).getBackground()).getColor());
        }
        scrollToEnd(black);
        // Page 1 holds 10 rows and page 2 only one more, for 11.
        waitFor("page 2", () -> black.getCount() == 11);
    }
}
