// Stand-in for Google Mobile Ads (play-services-ads), which is not served here.
// The status handed to OnInitializationCompleteListener; it carries no adapter details.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
