// Stand-in for Google Mobile Ads (play-services-ads), which is not served here.
// An ad request; it holds nothing, since no ad is ever served.
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
