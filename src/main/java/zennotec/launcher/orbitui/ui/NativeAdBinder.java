/*
 * Switches an ad slot between its placeholder and a loaded native ad. Showing an ad hides the
 * placeholder and puts the ad view alone in the container, while hiding collapses both views so
 * the slot takes no space.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import zennotec.launcher.orbitui.ui.customs.AdSlotCallback;

import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdBinder extends AdSlotCallback {
        public final LinearLayout placeholderView;
        public final FrameLayout adContainer;

        public NativeAdBinder(LinearLayout placeholderView, FrameLayout adContainer) {
            this.placeholderView = placeholderView;
            this.adContainer = adContainer;
        }

        @Override
        public final void showAd(NativeAdView nativeAdView) {
            placeholderView.setVisibility(View.GONE);
            FrameLayout adContainer2 = this.adContainer;
            adContainer2.setVisibility(View.VISIBLE);
            // Old children are removed first, so the container never holds more than the newest ad
            // view.
            adContainer2.removeAllViews();
            adContainer2.addView(nativeAdView);
        }

        @Override
        public final void hideAd() {
            this.placeholderView.setVisibility(View.GONE);
            this.adContainer.setVisibility(View.GONE);
        }
    }
