/*
 * Drives an auto-advancing image carousel: initViewData builds one indicator dot per image,
 * installs the adapter and page listener, and starts a Handler that advances the ViewPager every
 * 3000 ms. The page listener maps each selected position onto a dot index and moves the enabled
 * state from the previous dot, sharing prePointIndex with initViewData. removeCallBack pauses the
 * advance and start resumes it, but start does nothing until initViewData has created the Handler.
 */
package utils;

import adapter.MyViewPagerAdapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.AbaseApp;

import com.plap.zh.jdcg.R;

import java.util.ArrayList;
import java.util.List;

import mode.Img;

public class ViewPagerUtils {
	ViewPager viewpager;
	LinearLayout points;
	private MyViewPagerAdapter adapter;
	private MyHandler handler;
	private List<Img> imageUrl = new ArrayList<Img>();
	private int prePointIndex = 0;
	Context context;

	public ViewPagerUtils(Context context, ViewPager viewPager, LinearLayout points, List<Img> imageUrl) {
		this.points = points;
		this.context = context;
		viewpager = viewPager;
		this.imageUrl = imageUrl;
	}

	public void initViewData(List<Img> imageUrl) {
		this.imageUrl = imageUrl;
		if (imageUrl != null && imageUrl.size() > 0) {
			// Old dots are removed so repeated calls don't stack them.
			if (points.getChildCount() > 0) {
				points.removeAllViews();
			}
			for (int i = 0; i < imageUrl.size(); i++) {
				if (context == null) {
					context = AbaseApp.getContext();
				}
				ImageView imgPoint = new ImageView(context);
				imgPoint.setBackgroundResource(R.drawable.point_selector);
				// Dots are 15x15 px, with a 12 px left margin on every dot but the first.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
				if (i != 0) {
					params.leftMargin = 12;
				}
				imgPoint.setLayoutParams(params);
				imgPoint.setEnabled(false);
				try {
					points.addView(imgPoint);
				} catch (Exception e) {
					e.printStackTrace();
					// On a failed add, a GC is requested and the add is tried once more; a second
					// failure propagates.
					System.gc();
					points.addView(imgPoint);
				}
			}
			// The first dot starts enabled and is recorded as the previous one for the listener.
			points.getChildAt(0).setEnabled(true);
			prePointIndex = 0;
			adapter = new MyViewPagerAdapter(context, imageUrl);
			viewpager.setOnPageChangeListener(new MyOnPageChangeListener(imageUrl));
			viewpager.setAdapter(adapter);
			viewpager.setCurrentItem(1);
			if (handler == null) {
				handler = new MyHandler();
			}
			// Clears pending advances so repeated calls keep a single 3000 ms timer.
			handler.removeCallbacksAndMessages(null);
			Message msg = handler.obtainMessage();
			handler.sendMessageDelayed(msg, 3000);
		} else {
			adapter = new MyViewPagerAdapter(context, imageUrl);
			viewpager.setAdapter(adapter);
			viewpager.setOnPageChangeListener(new MyOnPageChangeListener(imageUrl));

		}
	}
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// A GONE window stops the cycle; only start or initViewData restarts it.
			if (viewpager.getWindowVisibility() == View.GONE) {
				handler.removeCallbacksAndMessages(null);
			} else {
				// Wraps from the last page back to 0; e.g. with 3 images, current item 2 moves to
				// 0.
				if (viewpager.getCurrentItem() + 1 == imageUrl.size()) {
					viewpager.setCurrentItem(0);
				} else {
					viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
				}
				if (adapter != null)
					adapter.notifyDataSetChanged();
				handler.sendMessageDelayed(Message.obtain(handler), 3000);
			}
		}
	}

	/**
	 * viewpager 页卡改变监听
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		private int newPosition;
		private List<Img> list = new ArrayList<Img>();

		MyOnPageChangeListener(List<Img> imageUrl) {
			list = imageUrl;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			if (list.size() > 0) {
				// The modulo keeps the dot index within the list size.
				newPosition = position % list.size();
				// 取消上一个点，把当前点enable为true
				points.getChildAt(prePointIndex).setEnabled(false);
				points.getChildAt(newPosition).setEnabled(true);
				// 更新标志位
				prePointIndex = newPosition;
			}
		}
	}

	public void removeCallBack() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	public void start() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			Message msg = handler.obtainMessage();
			handler.sendMessageDelayed(msg, 3000);
		}
	}
}
