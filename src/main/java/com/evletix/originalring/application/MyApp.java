/*
 * Keeps the running Application and a main-looper Handler in static fields, so other code can
 * reach resources and post UI work from worker threads.
 */
package com.evletix.originalring.application;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class MyApp extends Application {

	public static Handler handler = new Handler(Looper.getMainLooper());
	private static MyApp instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApp getInstance() {
		return instance;
	}
}
