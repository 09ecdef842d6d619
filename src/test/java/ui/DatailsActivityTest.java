/*
 * Opens DatailsActivity with an article id in the "id" extra. For a known id it checks the HTML
 * and encoding handed to the WebView. For an unknown one it checks that the activity shows the
 * server's message as a toast and finishes.
 */
package ui;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.plap.zh.jdcg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.waitFor;

@RunWith(RobolectricTestRunner.class)
public class DatailsActivityTest {

    /**
     * setup runs create, start, resume and visible, so the request for the article starts here.
     */
    private static DatailsActivity open(String id) {
        return Robolectric.buildActivity(DatailsActivity.class, new Intent().putExtra("id", id)).setup().get();
    }

    @Test
    public void showsTheArticlesHtml() {
        DatailsActivity activity = open("a110-1");
        final WebView content = activity.findViewById(R.id.tv_content);
        // Waits until the WebView has received content through loadDataWithBaseURL, which the
        // shadow records.
        waitFor("the content", () -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        assertEquals("<h3>市政府采购中心召开年度工作总结会</h3><p>发布日期：2026-11-23</p><p>全年采购资金节约率 8.5%，详见 #附件1。</p>",
                shadowOf(content).getLastLoadDataWithBaseURL().data);
        assertEquals("UTF-8", shadowOf(content).getLastLoadDataWithBaseURL().encoding);
    }

    @Test
    public void anUnknownIdShowsTheServersMessageAndCloses() {
        final DatailsActivity activity = open("none");
        // The activity closing is the sign that the answer arrived and was handled.
        waitFor("the answer", activity::isFinishing);
        assertEquals("该信息不存在或已删除", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText());
    }
}
