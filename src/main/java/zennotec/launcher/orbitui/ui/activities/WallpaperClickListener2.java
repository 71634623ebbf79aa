/*
 * Handles taps on the wallpaper screen. Kind 0 is a grid item, with a WallpaperAdapter as target
 * and its WallpaperViewHolder as data. Any other kind is a close button, with the
 * WallpaperActivity as target and the tapped ImageView as data. An item tap checks access, uses
 * the activity's singleTap flag to ignore repeat taps, picks a random name and posts a
 * DownloadStartRunnable. The close path animates the button and finishes the activity.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

import java.util.Random;

public final class WallpaperClickListener2 implements View.OnClickListener {

    public final Object target;
    public final int kind;
    public final Object data;


    public WallpaperClickListener2(Object parent, int kind, Object holder) {
        this.kind = kind;
        this.target = parent;
        this.data = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                WallpaperAdapter wallpaperAdapter = (WallpaperAdapter) this.target;
                wallpaperAdapter.activity.animateButtonPress(view);
                // The holder's adapter position is mapped through getItemIndex before
                // wallpaperItems is indexed.
                int wallClicked = wallpaperAdapter.getItemIndex(((WallpaperViewHolder) data).getBindingAdapterPosition());
                WallpaperItem wallpaperItem = (WallpaperItem) wallpaperAdapter.wallpaperItems.get(wallClicked);
                WallpaperActivity wallAct = wallpaperAdapter.activity;
                // Premium users may use any item. Other users may only use items whose type equals
                // "free" in any letter case; otherwise they see the premium dialog.
                if (AppUtils.isPremium(wallAct.context) || wallpaperItem.type.equalsIgnoreCase("free")) {
                    // singleTap is cleared here and set back to true by
                    // WallpaperDownloadTask.onPostExecute, so further taps are ignored while a
                    // download runs.
                    if (wallAct.singleTap) {
                        wallAct.singleTap = false;
                        // Draws six characters, each uniformly at random from this array, then
                        // lowercases them; for example "K3ZA9B" becomes "k3za9b", which is stored
                        // as RANDOM_NAME.
                        char[] charArray = "ABCDEF012GHIJKL345MNOPQR678STUVWXYZ9".toCharArray();
                        StringBuilder builder = new StringBuilder();
                        Random random = new Random();
                        for (int i = 0; i < 6; i++) {
                            builder.append(charArray[random.nextInt(charArray.length)]);
                        }
                        wallAct.RANDOM_NAME = builder.toString().toLowerCase();

                        // The Handler is bound to the looper of the thread handling the click, and
                        // the download starts 300 ms after the tap.
                        new Handler().postDelayed(new DownloadStartRunnable(this, wallpaperItem), 300);
                    }
                } else {
                    AppUtils.showPremiumDialog(wallAct.context);
                }
                break;
            default:
                ImageView imageView = (ImageView) data;
                WallpaperActivity wallpaperActivity = (WallpaperActivity) target;
                wallpaperActivity.animateButtonPress(imageView);
                wallpaperActivity.finish();
                break;
        }
    }
}
