/*
 * Feeds a ViewPager one full-size ImageView per Img in the list, loading each picture from the
 * item's URL through ImageLoaderUtils and opening DatailsActivity with the item's id on a tap.
 * instantiateItem adds the view to the container and returns it as the page key, isViewFromObject
 * matches that key by identity, and destroyItem removes that same view.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import mode.Img;

import ui.DatailsActivity;

import utils.ImageLoaderUtils;

public class MyViewPagerAdapter extends PagerAdapter {
	List<Img> list = new ArrayList<>();
	Context context;
	private ImageLoader imageLoader;
	private int newPosition;
	DisplayImageOptions options;

	public MyViewPagerAdapter(Context context, List<Img> imageViews) {
		// The given list replaces the empty default by reference, so getCount and every click read
		// the caller's list.
		list = imageViews;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		ImageView imageview = new ImageView(context);
		imageview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		imageview.setAdjustViewBounds(false);
		imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty id makes the tap do nothing; any other id starts the details
				// screen with it as the "id" extra.
				if (list.get(position).getId() == null || list.get(position).getId().isEmpty()) {

				} else {
					Intent in = new Intent(context, DatailsActivity.class);
					in.putExtra("id", list.get(position).getId());
					context.startActivity(in);
				}

			}
		});

		ImageLoaderUtils.ImageUtils(list.get(position).getUrl(), imageview);

		// If adding the view throws, the trace is printed, garbage collection is requested and the
		// view is still returned.
		try {
			container.addView(imageview);
		} catch (Exception e) {
			e.printStackTrace();
			System.gc();
		}

		return imageview;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
