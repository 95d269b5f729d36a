/*
 * Stand-in for the StartApp ad SDK's StartAppAd, which is an ad service and is not rebuilt here.
 * It shows no ad, and every ad it is asked to load answers no fill.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {

    public enum AdMode {
        REWARDED_VIDEO
    }

    public StartAppAd(Context context) {
    }

    public static boolean showAd(Context context) {
        return false;
    }

    public boolean showAd() {
        return false;
    }

    public void setVideoListener(VideoListener videoListener) {
        // no video ever plays, so the listener is never told of one
    }

    public void loadAd(AdMode adMode, AdEventListener listener) {
        // Answers at once, inside this call, where StartApp answers later, once its network
        // request ends.
        listener.onFailedToReceiveAd(this);
    }
}
