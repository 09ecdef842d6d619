/*
 * Shows a short, centered toast using the common_toast layout, with msg placed in its tv_content
 * view.
 */
package utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import base.AbaseApp;

import com.plap.zh.jdcg.R;

/**
 * toast提示消息显示工具类
 */
public class ToastUtil {
	public static void show(Context context,String msg){
        final Toast toast;
		// A null context falls back to the application context from AbaseApp.
		if(context==null){
			context=AbaseApp.getContext();
		}
        toast=new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
		View view = LayoutInflater.from(context).inflate(R.layout.common_toast, null);
		TextView text = (TextView) view.findViewById(R.id.tv_content);
		text.setText(msg);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

}
