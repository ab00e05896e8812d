/*
 * Stand-in for the ad service's MobileAds, which no registry here serves: it lets the Mixer tab's
 * code run and shows no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
