/*
 * Checks NetWorkUtils.apiCall under Robolectric by collecting every callback into the shared
 * answers list: apiOnSuccess adds the raw result and apiOnFailure adds the error with a "failure:
 * " prefix. answer() runs the main looper until exactly one entry is there and parses it as
 * AppImg. Some tests call the server behind Constants.BASE and check what it parsed. Others point
 * at a local MockWebServer to read the raw query, form body, multipart parts and cookie header.
 * Most tests make a fresh instance with newInstance, but one reuses an instance for four calls to
 * show that params from one request do not carry into the next.
 */
package httputils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.plap.zh.jdcg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import base.AbaseApp;
import constants.Constants;
import mode.AppImg;
import mode.Article;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.settle;
import static support.Screen.waitFor;

@RunWith(RobolectricTestRunner.class)
public class NetWorkUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test object per test, so each test starts with an empty list.
     */
    private final List<String> answers = new ArrayList<>();
    private final APICallBack callBack = new APICallBack() {
        @Override
        public void apiOnSuccess(String result) {
            answers.add(result);
        }

        @Override
        public void apiOnFailure(String error) {
            answers.add("failure: " + error);
        }
    };

    /**
     * waitFor polls until the size is exactly 1, so if two callbacks land before a poll the size
     * is 2, the condition never holds, and the wait fails after its timeout.
     */
    private AppImg answer() {
        waitFor("the answer", () -> answers.size() == 1);
        return new Gson().fromJson(answers.get(0), AppImg.class);
    }

    /**
     * A HashMap keeps no insertion order, so the query and form orders asserted below, page before
     * key, come from how the map iterates and not from the put order.
     */
    private static Map<String, String> params(String key, String page) {
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("page", page);
        return params;
    }

    @Test
    public void withoutANetworkItShowsAToastAndCallsNothingBack() {
        // With no active network the app should stop before sending: it shows a toast and invokes
        // neither callback.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NetWorkUtils.newInstance(context).apiCall(Constants.BASE + Constants.SEARCH, NetWorkUtils.API_GET, params("采购", "1"), callBack);
        // The toast uses a custom view, so its text is read from the tv_content view rather than
        // as plain toast text.
        assertEquals("请检查网络连接", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText());
        // Half a second of real time lets a late callback from another thread arrive before
        // emptiness is checked.
        settle(500);
        assertTrue(answers.isEmpty());
    }

    @Test
    public void aGetSendsItsParamsInTheQuery() {
        NetWorkUtils.newInstance(context).apiCall(Constants.BASE + Constants.SEARCH, NetWorkUtils.API_GET, params("采购", "3"), callBack);
        AppImg appImg = answer();
        assertTrue(appImg.isStatus());
        assertEquals("搜索：采购", appImg.getData().getTitle());
        assertEquals(1, appImg.getData().getIndexMsgList().size());
    }

    @Test
    public void aPostSendsItsParamsAsAForm() {
        // Every returned name holds the search key, which shows the server read the key from the
        // POST form.
        NetWorkUtils.newInstance(context).apiCall(Constants.BASE + Constants.SEARCH, NetWorkUtils.API_POST, params("处罚", "1"), callBack);
        for (Article article : answer().getData().getIndexMsgList()) {
            assertTrue(article.getName().contains("处罚"));
        }
    }

    @Test
    public void oneInstanceSendsEachRequestWithOnlyItsOwnParams() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // One queued response per call below; MockWebServer hands them out in order.
            for (int i = 0; i < 4; i++) {
                server.enqueue(new MockResponse().setBody("{\"status\":true}"));
            }
            NetWorkUtils net = NetWorkUtils.newInstance(context);
            net.apiCall(server.url("/search.do").toString(), NetWorkUtils.API_GET, params("k", "2"), callBack);
            // takeRequest returns null after 5 seconds without a request, so a call that never
            // sends fails with an exception here.
            assertEquals("/search.do?page=2&key=k", server.takeRequest(5, TimeUnit.SECONDS).getPath());
            // Null params give a bare path with no query, so nothing from the previous call is
            // left behind.
            net.apiCall(server.url("/indexNews.do").toString(), NetWorkUtils.API_GET, null, callBack);
            assertEquals("/indexNews.do", server.takeRequest(5, TimeUnit.SECONDS).getPath());
            net.apiCall(server.url("/search.do").toString(), NetWorkUtils.API_POST, params("k", "1"), callBack);
            assertEquals("page=1&key=k", server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
            // The cast picks the multipart overload; its body must not contain the key sent by the
            // earlier calls on this instance.
            net.apiCall(server.url("/upload.do").toString(), (File) null, null, callBack);
            assertFalse(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8().contains("key"));
        }
    }

    @Test
    public void anAnswerThatIsNotOkIsAFailure() {
        NetWorkUtils.newInstance(context).apiCall("https://www.portal.example/api/v1/none", NetWorkUtils.API_GET, null, callBack);
        waitFor("the answer", () -> answers.size() == 1);
        // Only the prefix is checked, because the error text depends on the failing response.
        assertTrue(answers.get(0).startsWith("failure: "));
    }

    @Test
    public void theMultipartPostSendsTheFileAsPictureAndTheTokenOnlyWhenThereIsOne() throws Exception {
        File file = new File(context.getCacheDir(), "photo.jpg");
        try (FileWriter out = new FileWriter(file)) {
            out.write("picture bytes");
        }
        // A real file with search params goes through the multipart path and still returns a
        // parsed search answer.
        NetWorkUtils.newInstance(context).apiCall(Constants.BASE + Constants.SEARCH, file, params("政府采购法", "1"), callBack);
        assertEquals("中华人民共和国政府采购法", answer().getData().getIndexMsgList().get(0).getName());

        try (MockWebServer server = new MockWebServer()) {
            // Two responses for the two uploads below, without and with a token.
            server.enqueue(new MockResponse().setBody("{\"status\":true}"));
            server.enqueue(new MockResponse().setBody("{\"status\":true}"));
            String url = server.url("/upload.do").toString();
            NetWorkUtils.newInstance(context).apiCall(url, file, params("k", "1"), callBack);
            RecordedRequest request = server.takeRequest();
            // While AbaseApp.token is empty no cookie header is sent.
            assertNull(request.getHeader("cookie"));
            String body = request.getBody().readUtf8();
            assertTrue(body.contains("name=\"picture\"; filename=\"photo.jpg\""));
            assertTrue(body.contains("picture bytes"));
            assertTrue(body.contains("name=\"key\""));

            // The static token is set by reflection, and the cookie must then carry it as
            // user_token.
            ReflectionHelpers.setStaticField(AbaseApp.class, "token", "t0k3n");
            try {
                NetWorkUtils.newInstance(context).apiCall(url, null, params("k", "1"), callBack);
                assertEquals("user_token=t0k3n", server.takeRequest().getHeader("cookie"));
            } finally {
                // The token is reset in finally so later calls see an empty token even if the
                // assertion fails.
                ReflectionHelpers.setStaticField(AbaseApp.class, "token", "");
            }
        }
    }
}
