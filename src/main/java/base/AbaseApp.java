/*
 * Keeps the application Context in a static field set in onCreate, and starts the shared image
 * loader once with its default settings before any screen uses it.
 */
package base;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：保存全局Context，初始化图片加载
 */
public class AbaseApp extends Application {
    private static Context context;
    /**
     * Nothing in the app logs in, so the token stays empty.
     */
    private static String token = "";

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static Context getContext() {
        // Null until onCreate has run.
        return context;
    }

    public static String getToken() {
        return token;
    }
}
