/*
 * Keeps at most one loaded app open ad and shows it full screen in a dialog over an activity.
 * showAdIfAvailable either shows the held ad or, lacking one, calls the listener at once and
 * starts a load; closing a shown ad calls the listener and loads the next one. The two flags stop
 * a second load while one runs and a second show while an ad is on screen.
 */
package com.talvofen.border.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.appopen.AppOpenAdPresentationCallback;
import com.google.android.gms.ads.appopen.AppOpenAdView;
import com.talvofen.border.BorderApplication;

/**
 * Loads an app open ad and shows it over the given activity when the app comes to the foreground.
 */
public class AppOpenAdManager {

    private static final String TAG = "AppOpenAdManager";

    /**
     * Google's published test unit for app open ads.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/3419835294";

    private AppOpenAd appOpenAd;
    private boolean isLoadingAd;
    private boolean isShowingAd;

    public boolean isShowingAd() {
        return isShowingAd;
    }

    private void loadAd(Context context) {
        // A load already running or an ad already held makes this a no-op, so repeated foreground
        // events start at most one request.
        if (isLoadingAd || appOpenAd != null) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(context, AD_UNIT_ID, new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        Log.d(TAG, "onAppOpenAdLoaded");
                        appOpenAd = ad;
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(int errorCode) {
                        Log.d(TAG, "onAppOpenAdFailedToLoad " + errorCode);
                        // Nothing is retried here; the next showAdIfAvailable call without an ad
                        // starts a new load.
                        isLoadingAd = false;
                    }
                });
    }

    /**
     * Shows the loaded ad over the activity, else completes at once and starts loading one. A null
     * activity completes at once.
     */
    public void showAdIfAvailable(Activity activity, BorderApplication.OnShowAdCompleteListener listener) {
        // While an ad is on screen the call returns without calling the listener; that ad's close
        // callback calls it instead.
        if (isShowingAd) {
            return;
        }
        if (activity == null || appOpenAd == null) {
            listener.onShowAdComplete();
            if (activity != null) {
                loadAd(activity);
            }
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        AppOpenAdView adView = new AppOpenAdView(activity);
        adView.setAppOpenAd(appOpenAd);
        adView.setAppOpenAdPresentationCallback(new AppOpenAdPresentationCallback() {
            @Override
            public void onAppOpenAdClosed() {
                dialog.dismiss();
                isShowingAd = false;
                listener.onShowAdComplete();
                loadAd(activity);
            }
        });
        // Cleared before showing so the same ad is never shown twice and the loadAd after closing
        // is not blocked by it.
        appOpenAd = null;
        isShowingAd = true;
        dialog.setContentView(adView);
        dialog.show();
    }
}
