// Stand-in for Google Mobile Ads (play-services-ads), which is not served here.
// The error every ad load reports here (code 3, "No fill.").
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
