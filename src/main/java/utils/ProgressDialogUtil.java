/*
 * Keeps at most one modal waiting dialog per Activity in a static map, keyed by a string made from
 * the Activity's hashCode. Each show method first dismisses that Activity's existing dialog, then
 * builds and shows a new one and stores it. It then posts a delayed message that dismisses
 * whatever is stored under that key 1200 ms later. Dismissal removes the map entry before closing
 * the dialog.
 */
package utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.plap.zh.jdcg.R;

import java.util.HashMap;

import view.GiftView;

/**
 * 
 * 类名：ProgressDialogUtil<br>
 * 描述：等待Dialog工具类
 * 
 */
public class ProgressDialogUtil {

	/**
	 * Keys come from getUid; a null Activity maps to the empty-string key.
	 */
	public static final HashMap<String, Dialog> map = new HashMap<String, Dialog>();
    
	/**
	 * Bound to the Looper of the thread that first loads this class; the message carries only the
	 * uid, so the timer closes whichever dialog holds that key when it fires, even one shown after
	 * the timer started.
	 */
	private static Handler closeHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			String uid = (String) msg.obj;
			if (uid != null)
				dismiss(uid);
		};
	};

	/**
	 * showLoading(显示加载等待)
	 */
	public static synchronized void showLoading(Activity context) {
		showWaiting(context, R.layout.load_wait_dialog);
	}

	/**
	 * showWaiting(显示指定布局的等待对话框，不可取消)
	 * 
	 * @param context
	 */
	public static synchronized void showWaiting(Activity context, int resid) {
		dismiss(context);
		// Uses the outermost parent Activity as the dialog context when this Activity is hosted
		// inside another.
		Context ctx = getSafeContext(context);
		final Dialog progressDialog = new Dialog(ctx, R.style.dialog_style);
		progressDialog.setContentView(resid);
		progressDialog.setCancelable(false);
		progressDialog.show();
		GiftView gf_progress = (GiftView) progressDialog
				.findViewById(R.id.gf_progressbar);
		// The layout given as resid must contain a GiftView with id gf_progressbar, or the cast or
		// this call fails.
		gf_progress.setMovieResource(R.drawable.gf_progress);
		map.put(getUid(context), progressDialog);
		startTimer(context);
	}
	
	/**
	 * showLoading(显示加载等待)
	 * 
	 * @param context
	 */
	public static synchronized void showLoading(Activity context,
			DialogInterface.OnCancelListener cancelListener) {
		Log.i("ProgressDialogUtil", "wait " + context.toString());
		showWaiting(context, R.layout.load_wait_dialog, cancelListener);
	}

	/**
	 * showWaiting(显示指定布局的等待对话框，可取消)
	 * 
	 * @param context
	 */
	public static synchronized void showWaiting(final Activity context,
			int resid, final DialogInterface.OnCancelListener cancelListener) {
		try {
			dismiss(context);
			Context ctx = getSafeContext(context);
			
			final Dialog progressDialog = new Dialog(context, R.style.dialog_style);
			DialogInterface.OnCancelListener cancel = new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					// Removing the map entry first keeps isShowing accurate before the caller's
					// listener runs.
					dismiss(context);
					cancelListener.onCancel(dialog);
				}
			};
			progressDialog.setOnCancelListener(cancel);
			progressDialog.setContentView(resid);
			progressDialog.setCancelable(true);
			progressDialog.show();
			map.put(getUid(context), progressDialog);
			 startTimer(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * isShowing(如果显示，返回true)
	 * 
	 * @return
	 */
	public synchronized static boolean isShowing(Activity context) {
		Dialog progressDialog = map.get(getUid(context));
		return progressDialog != null;
	}

	/**
	 * dismiss(隐藏对话框)
	 */
	public synchronized static void dismiss(Activity context) {
		dismiss(getUid(context));
		
	}
	
	private synchronized static void dismiss(String uid) {
		// remove returns null for an unknown uid, so repeated dismiss calls are no-ops.
		Dialog progressDialog = map.remove(uid);
		if (progressDialog != null)
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * dismissAll(隐藏所有的对话框)
	 */
	public synchronized static void dismissAll() {
		for (Dialog progressDialog : map.values()) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

		// Clears after the loop because removing entries while iterating values() would throw.
		map.clear();
	}

	/**
	 * getUid(获取对象UID)
	 * 
	 * @param context
	 * @return
	 */
	private static String getUid(Activity context) {
		return context == null ? "" : "" + context.hashCode();
	}

	public static Context getSafeContext(Activity activity) {
		Activity ctx = activity;
		// Requires a non-null Activity; climbs getParent until it reaches the outermost one.
		while (ctx.getParent() != null) {
			ctx = ctx.getParent();
		}
		return ctx;
	}

	/**
	 * 启动超时隐藏对话框计时器
	 * 
	 * @param activity
	 */
	private static void startTimer(Activity activity) {
		Message msg = closeHandler.obtainMessage();
		msg.obj = getUid(activity);
		closeHandler.sendMessageDelayed(msg, 1200);
	}

}
