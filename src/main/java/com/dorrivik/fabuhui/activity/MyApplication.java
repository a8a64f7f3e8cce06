package com.dorrivik.fabuhui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.model.Constant;
import com.dorrivik.fabuhui.uitls.CrashHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Keeps the application context, reads the server address and sets up the image loader and the
 * crash handler. Also holds the helpers that every screen uses to open another one.
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Constant.THE_SERVER_URL = getString(R.string.server_url);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // CrashHandler only remembers the previous handler; it has to be made the default here.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    }

    public static Context getContext() {
        return context;
    }

    public static void openActivity(Context context, Class<?> cls) {
        openActivity(context, cls, null);
    }

    /**
     * The bundle is flattened into the intent's extras, so the target reads it with getXxxExtra.
     */
    public static void openActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        Intent intent = new Intent(activity, cls);
        activity.startActivityForResult(intent, requestCode);
    }
}
