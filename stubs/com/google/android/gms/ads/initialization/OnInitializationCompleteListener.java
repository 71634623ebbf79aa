// Stand-in for Google Mobile Ads (play-services-ads), which is not served here.
// Called by MobileAds.initialize once the (stand-in) SDK is ready.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
