package com.talvofen.border;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talvofen.border.ads.AppOpenAdManager;
import com.talvofen.border.job.JobsHelper;

/**
 * Process-wide setup: background jobs, analytics, ads, and tracking which activity should show the
 * app open ad.
 */
public class BorderApplication extends MultiDexApplication
        implements Application.ActivityLifecycleCallbacks, LifecycleObserver, Configuration.Provider {

    private static final String TAG = "BorderApplication";

    /**
     * Listener interface for ads completion.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    private AppOpenAdManager appOpenAdManager;
    /**
     * Set in onActivityCreated and onActivityStarted and cleared when that activity is destroyed, so
     * it is null until the first activity is created.
     */
    private Activity currentActivity = null;
    Tracker mTracker;

    /**
     * Runs before onCreate, so the secondary dex files are installed before other app classes
     * load.
     */
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");

        // The jobs receive the application context, so they hold no activity.
        JobsHelper.startUpdateBordersJob(getApplicationContext());
        JobsHelper.processPendings(getApplicationContext());

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(this);

        getDefaultTracker();

        // Must be created before the two registrations below, whose callbacks use it.
        appOpenAdManager = new AppOpenAdManager();
        registerActivityLifecycleCallbacks(this);
        // ProcessLifecycleOwner sends ON_RESUME for the app as a whole. So onMoveToForeground runs
        // when the app returns from the background, not for each activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        MobileAds.initialize(this, (status) -> {
            Log.d(TAG, "Admob initializationStatus is " + status.getAdapterStatusMap());
        });
    }

    /**
     * WorkManager starts on demand with this configuration.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder()
                .setDefaultProcessName(getPackageName())
                .build();
    }

    /**
     * Synchronized so that only one tracker is created when several threads ask for it first.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.global_tracker);
            // A session timeout of 300 s, which is five minutes.
            mTracker.setSessionTimeout(300);
        }
        return mTracker;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Log.d(TAG, "onActivityStarted");
        // Updating the currentActivity only when an ad is not showing ensures it is not an ad activity,
        // but the one that shows the ad.
        if (!appOpenAdManager.isShowingAd()) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // An activity that comes back to the front after another one is closed shows the ad.
        if (!appOpenAdManager.isShowingAd()) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onMoveToForeground() {
        // currentActivity may still be null at this point.
        Log.d(TAG, "OnLifecycleEvent onMoveToForeground");
        // Show the ad (if available) when the app moves to foreground.
        appOpenAdManager.showAdIfAvailable(currentActivity,
                new OnShowAdCompleteListener() {
                    @Override
                    public void onShowAdComplete() {
                        Log.d(TAG, "onShowAdComplete");
                    }
                });
    }
}
