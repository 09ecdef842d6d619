package support;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.plap.zh.jdcg.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Call;
import okhttp3.Dispatcher;

import ui.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do as a user would, against the stand-in server: wait for answers, read the
 * texts on screen, scroll a list to its end and pull a list down.
 */
public class Screen {

    /** Starts the app and waits until the home screen has its answer. */
    public static MainActivity startApp() {
        // The home tab showing means the home request has answered; started activities are cleared
        // so tests see only their own.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the home screen", () -> activity.findViewById(R.id.type_tz).getVisibility() == View.VISIBLE);
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /**
     * Runs action while the requests that it makes wait in OkHttp's queue behind a slow download,
     * then cancels them all, as a lost network would fail them.
     */
    public static void failingRequests(Runnable action) {
        Dispatcher dispatcher = OkHttpUtils.getOkHttpClient().dispatcher();
        // With one running request allowed, the download holds the only slot and the action's
        // requests wait behind it.
        dispatcher.setMaxRequests(1);
        // What this call answers does not matter; it only occupies the slot.
        OkHttpUtils.get().url("https://www.portal.example/download/jdcg.apk").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
            }
        });
        action.run();
        // Cancels before raising the limit; raising it first would let the queued requests run and
        // succeed.
        dispatcher.cancelAll();
        // 64 is OkHttp's default limit, restored for the tests that follow.
        dispatcher.setMaxRequests(64);
    }

    /** A pull whose reload fails swaps the list for the failure; the next pull brings it back. */
    public static void aFailedReloadThenAGoodOne(View screen) {
        final View list = screen.findViewById(R.id.list);
        final View message = screen.findViewById(R.id.tv_more);
        final ViewGroup refresh = screen.findViewById(R.id.refresh_layout);
        failingRequests(() -> pullDown(refresh));
        waitFor("the failure", () -> message.getVisibility() == View.VISIBLE && list.getVisibility() == View.GONE);
        assertEquals("数据获取失败", text(screen, R.id.tv_more));
        pullDown(refresh);
        waitFor("the list again", () -> list.getVisibility() == View.VISIBLE && message.getVisibility() == View.GONE);
    }

    /**
     * Tells the activity's views that their window is on screen, as it is for a resumed activity on
     * a device; Robolectric leaves the window visibility at GONE.
     */
    public static void onScreen(Activity activity) {
        // Reaches into View's private attach info by field name.
        Object attachInfo = ReflectionHelpers.getField(activity.getWindow().getDecorView(), "mAttachInfo");
        ReflectionHelpers.setField(attachInfo, "mWindowVisibility", View.VISIBLE);
    }

    /** Runs the main looper until the condition holds; the server's answers come from other threads. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // At most 15 seconds of real time; the assertion names what was awaited.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("waited for " + what, System.currentTimeMillis() < end);
            // Looper time moves on 50 ms while 20 ms of real time lets the server threads answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
        }
        // a frame more, so that what the answer changed is laid out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets the app run on for a while of real time, so that whatever it would still do has happened. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
        }
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of a list's rows as they are on screen, by a text view id of the row. */
    public static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // Only the rows laid out on screen, not every item of the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    /** The row at position, scrolled to the top of the list. */
    public static View row(ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts laid-out rows, so the position is taken relative to the first visible
        // one.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    public static void scrollToEnd(ListView list) {
        // Selecting the last row is what reaches the list's end.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drags the list in a SwipeRefreshLayout down from its top and lets go. */
    public static void pullDown(ViewGroup view) {
        // Lets earlier work settle before the drag starts.
        settle(100);
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // Down at y 10 near the top, then moves every 20 px down to 400 (20 moves), and up 500 ms
        // after down.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 400; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, x, 400, 0));
        // Robolectric draws no frames, so the spinner's animation, whose end starts the refresh,
        // is ended as its last frame would end it
        try {
            // onAnimationEnd is not public, so it is called by reflection.
            Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
            onAnimationEnd.setAccessible(true);
            for (int i = 0; i < view.getChildCount(); i++) {
                if (view.getChildAt(i).getAnimation() != null) {
                    onAnimationEnd.invoke(view.getChildAt(i));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
