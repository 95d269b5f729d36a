/*
 * Stand-in for the StartApp ad SDK's Ad: an ad that was asked for.
 */
package com.startapp.sdk.adsbase;

public class Ad {
}
