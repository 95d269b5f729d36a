/*
 * Stand-in for the StartApp ad SDK's VideoListener: told when a rewarded video has played through.
 */
package com.startapp.sdk.adsbase;

public interface VideoListener {
    void onVideoCompleted();
}
