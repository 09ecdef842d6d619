/*
 * Robolectric tests of the service tab's hot-line page. Each row shows a line's name and number,
 * and a tap asks in a dialog before dialling. Cancel leaves no activity started, while submit
 * starts ACTION_DIAL for that row's number.
 */
package fragment;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.plap.zh.jdcg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.aFailedReloadThenAGoodOne;
import static support.Screen.text;

@RunWith(RobolectricTestRunner.class)
public class FwFragmentTest {

    @Test
    public void aHotLineAsksBeforeOpeningTheDialer() {
        Tabs tabs = new Tabs(R.id.radio_fw);
        // The page's list must reach three rows before its children are read.
        ListView list = tabs.list(R.id.feedback_radio, 3);
        assertEquals("政府采购业务咨询", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("0100-5550101", text(list.getChildAt(0), R.id.tv_bh));

        list.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", text(dialog.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("是否拨打电话 0100-5550102", text(dialog.getWindow().getDecorView(), R.id.tv_content));
        // Cancel on the second row's dialog must close it and start nothing; this is checked
        // before the first row is tried.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(tabs.activity).getNextStartedActivity());

        list.getChildAt(0).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_submit).performClick();
        assertFalse(dialog.isShowing());
        Intent dial = shadowOf(tabs.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The tel: URI carries the first row's number exactly as tv_bh shows it.
        assertEquals("tel:0100-5550101", dial.getDataString());
    }

    @Test
    public void aFailedReloadShowsTheFailureUntilAPullBringsTheLinesBack() {
        Tabs tabs = new Tabs(R.id.radio_fw);
        tabs.list(R.id.feedback_radio, 3);
        // The hot-line page is handed over only after its three rows have loaded.
        aFailedReloadThenAGoodOne(tabs.page(R.id.feedback_radio));
    }
}
