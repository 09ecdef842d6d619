/*
 * Robolectric test of the search screen. A key with no match shows 暂无数据 and hides the list, and a
 * matching key loads 10 rows a page up to a short last page. A pull reloads page 1, a new key
 * replaces the rows, and a row opens DatailsActivity.
 */
package fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.plap.zh.jdcg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ui.DatailsActivity;
import ui.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.pullDown;
import static support.Screen.scrollToEnd;
import static support.Screen.settle;
import static support.Screen.startApp;
import static support.Screen.text;
import static support.Screen.waitFor;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    private final MainActivity activity = startApp();

    /**
     * Sets the key and fires IME_ACTION_SEARCH as the keyboard's search key would; it returns
     * screen only for chaining.
     */
    private View search(View screen, String key) {
        EditText edit = screen.findViewById(R.id.edit_text);
        edit.setText(key);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return screen;
    }

    @Test
    public void aKeyListsItsArticlesPageByPageAndOpensThem() {
        // After the btn_back tap, the fragment in realtabcontent is the one whose view this test
        // drives.
        activity.findViewById(R.id.btn_back).performClick();
        settle(100);
        View screen = activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView();

        search(screen, "无此内容");
        waitFor("the message", () -> screen.findViewById(R.id.tv_more).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(screen, R.id.tv_more));
        assertEquals(View.GONE, screen.findViewById(R.id.list).getVisibility());

        final ListView list = screen.findViewById(R.id.list);
        search(screen, "采购");
        waitFor("page 1", () -> list.getCount() == 10 && list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_more).getVisibility());
        for (int page = 2; page <= 3; page++) {
            scrollToEnd(list);
            // Pages hold 10 rows: page 2 gives 20, and page 3 brings one more row for 21.
            final int rows = page == 2 ? 20 : 21;
            waitFor("page " + page, () -> list.getCount() == rows);
        }
        // The list goes back to the top before the pull, since SwipeRefreshLayout refreshes only
        // from there.
        list.setSelection(0);
        pullDown((SwipeRefreshLayout) screen.findViewById(R.id.refresh_layout));
        waitFor("page 1 again", () -> list.getCount() == 10);

        search(screen, "互联网+");
        // A new search replaces the 10 rows with its one match instead of appending it.
        waitFor("the one match", () -> list.getCount() == 1);
        assertEquals("县级采购“互联网+”平台完成升级", text(list.getChildAt(0), R.id.tv_name));

        list.getChildAt(0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DatailsActivity.class.getName(), details.getComponent().getClassName());
        // Only the id's leading a is fixed here.
        assertTrue(details.getStringExtra("id").startsWith("a"));
    }
}
