package fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.plap.zh.jdcg.R;

import ui.MainActivity;

import static support.Screen.settle;
import static support.Screen.startApp;
import static support.Screen.waitFor;

/** The app started, one bottom tab tapped; its pages as a user reaches them. */
class Tabs {
    /**
     * Every Tabs instance starts a fresh app.
     */
    final MainActivity activity = startApp();
    final Fragment tab;

    Tabs(int bottomTab) {
        activity.findViewById(bottomTab).performClick();
        // The tab switch has to settle before the fragment is looked up.
        settle(100);
        tab = activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    /** Taps the tab strip's radio and returns the page that the pager shows then. */
    View page(int radio) {
        tab.getView().findViewById(radio).performClick();
        settle(100);
        int position = ((ViewPager) tab.getView().findViewById(R.id.gg_viewPager)).getCurrentItem();
        // getView is null for a page the pager has not created yet.
        return tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.gg_viewPager + ":" + position).getView();
    }

    /** Taps the radio and waits for its page's list to hold rows rows. */
    ListView list(int radio, final int rows) {
        final ListView list = page(radio).findViewById(R.id.list);
        // Waits for the exact count, so a list holding more rows keeps waiting as well.
        waitFor(rows + " rows", () -> list.getCount() == rows);
        return list;
    }
}
