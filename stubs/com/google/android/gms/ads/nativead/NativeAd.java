// Stand-in for Google Mobile Ads (play-services-ads), which is not served here.
// A native ad; none is ever delivered here. destroy() does nothing.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
