/*
 * Application entry point that creates an AppOpenManager with this application when the process
 * starts.
 */
package com.almezo.livevideocall;

import android.app.Application;

import com.almezo.livevideocall.AdsClasses.AppOpenManager;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new AppOpenManager(this);
    }

}
