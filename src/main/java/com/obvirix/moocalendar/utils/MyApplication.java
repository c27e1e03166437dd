/*
 * Keeps the application Context in a static field set in onCreate; getContext gives null until
 * then.
 */
package com.obvirix.moocalendar.utils;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口，保存全局Context供PrefUtils等工具类使用
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
