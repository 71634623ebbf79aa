/*
 * Maps adapter positions onto a wallpaper list with ad tiles slotted in. adSlots decides
 * everything: from the shared adPositions and whether the owner holds an ad view, it derives the
 * ad positions in use. getItemCount, getItemViewType, getItemIndex and getAdapterPosition all
 * convert through it on every call. showNativeAd and hideNativeAd change the owner's ad state and
 * refresh the whole grid, since counts and types shift. Binding branches on the owner: the static
 * catalogue uses WallpaperClickListener2, the live one ActionClickListener 4 plus a long-press
 * preview.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ActionClickListener;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

/**
 * The two-column wallpaper grid of both catalogues. Wallpaper tiles are mixed with full-width
 * native-ad tiles at the owner's ad positions (adapter positions; the owner regenerates that shared
 * list in place). Ad tiles exist only while the owner holds a loaded native ad: with no ad (premium,
 * grace period, no fill) the grid is wallpapers only, with no empty holes.
 *
 * Tiles are built in code; the ids on them are the ones WallpaperViewHolder looks up.
 */
public final class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are the two view types; ad tiles and wallpaper tiles are built with different holder
     * layouts.
     */
    private static final int VIEW_TYPE_WALL = 0;
    private static final int VIEW_TYPE_AD = 1;

    /** Told when a live wallpaper tile is tapped (ActionClickListener kind 4). */
    public interface OnWallpaperClickedListener {
        void onWallpaperClicked(WallpaperItem item);
    }

    /** The static catalogue, or null when this adapter serves the live one. */
    public final WallpaperActivity activity;
    /** The live catalogue, or null when this adapter serves the static one. */
    public final LiveWallpaperActivity liveActivity;
    public final ArrayList<WallpaperItem> wallpaperItems;
    /**
     * Held by reference, not copied, so the owner's later in-place changes take effect on the next
     * adSlots call.
     */
    public final List<Integer> adPositions;
    /**
     * Live tiles: the rewarded-ad unlock, then the download. Static tiles go through
     * WallpaperClickListener2 instead, so the static adapter has none.
     */
    public final OnWallpaperClickedListener listener;

    public WallpaperAdapter(WallpaperActivity activity, ArrayList<WallpaperItem> items, List<Integer> adPositions) {
        this.activity = activity;
        this.liveActivity = null;
        this.wallpaperItems = items;
        this.adPositions = adPositions;
        this.listener = null;
    }

    public WallpaperAdapter(LiveWallpaperActivity liveActivity, ArrayList<WallpaperItem> items, List<Integer> adPositions) {
        this.activity = null;
        this.liveActivity = liveActivity;
        this.wallpaperItems = items;
        this.adPositions = adPositions;
        // The position is looked up at tap time, since ad tiles may have come or gone meanwhile.
        this.listener = item -> liveActivity.showRewardedAdForWallpaper(item, getAdapterPosition(item));
    }

    /** Shows a loaded native ad in the owner's ad tiles (AdSlotCallback kinds 0 and 2). */
    public static void showNativeAd(Object owner, View adView) {
        // Any owner that is not a WallpaperActivity is cast to LiveWallpaperActivity, so only
        // these two types may be passed.
        if (owner instanceof WallpaperActivity) {
            WallpaperActivity wallpaperActivity = (WallpaperActivity) owner;
            wallpaperActivity.wallpaperNativeAdView = adView;
            wallpaperActivity.isWallpaperNativeAdLoaded = true;
            if (wallpaperActivity.wallpaperAdapter != null) {
                // A full refresh is needed because the item count and each position's view type
                // change once ads appear.
                wallpaperActivity.wallpaperAdapter.notifyDataSetChanged();
            }
        } else {
            LiveWallpaperActivity live = (LiveWallpaperActivity) owner;
            live.liveWallpaperNativeAdView = adView;
            live.isLiveNativeAdLoaded = true;
            if (live.wallpaperAdapter != null) {
                live.wallpaperAdapter.notifyDataSetChanged();
            }
        }
    }

    /** Drops the owner's ad tiles after a failed load, leaving a grid of wallpapers only. */
    public static void hideNativeAd(Object owner) {
        if (owner instanceof WallpaperActivity) {
            WallpaperActivity wallpaperActivity = (WallpaperActivity) owner;
            wallpaperActivity.wallpaperNativeAdView = null;
            wallpaperActivity.isWallpaperNativeAdLoaded = false;
            if (wallpaperActivity.wallpaperAdapter != null) {
                // Refreshing removes the ad tiles; otherwise the grid would keep binding positions
                // that no longer exist.
                wallpaperActivity.wallpaperAdapter.notifyDataSetChanged();
            }
        } else {
            LiveWallpaperActivity live = (LiveWallpaperActivity) owner;
            live.liveWallpaperNativeAdView = null;
            live.isLiveNativeAdLoaded = false;
            if (live.wallpaperAdapter != null) {
                live.wallpaperAdapter.notifyDataSetChanged();
            }
        }
    }

    private View nativeAdView() {
        if (activity != null) {
            // The loaded flag gates the view: a view left set while the flag is false still counts
            // as no ad.
            return activity.isWallpaperNativeAdLoaded ? activity.wallpaperNativeAdView : null;
        }
        return liveActivity.isLiveNativeAdLoaded ? liveActivity.liveWallpaperNativeAdView : null;
    }

    /**
     * The adapter positions that hold an ad tile, ascending. A position counts only when a
     * wallpaper follows it, so a filtered list shorter than the one the positions were made for
     * gets no trailing ads.
     */
    private List<Integer> adSlots() {
        ArrayList<Integer> slots = new ArrayList<>();
        if (adPositions == null || nativeAdView() == null) {
            return slots;
        }
        // TreeSet sorts the positions and drops duplicates. position - slots.size() is the number
        // of wallpapers before that slot, and it must be below the list size so that a wallpaper
        // follows. E.g. positions [5, 2] with 3 wallpapers: slot 2 has 2 wallpapers before it and
        // is kept, while 5 would have 4 and is dropped. That gives slots [2] and the grid w0, w1,
        // ad, w2.
        for (int position : new TreeSet<>(adPositions)) {
            if (position >= slots.size() && position - slots.size() < wallpaperItems.size()) {
                slots.add(position);
            }
        }
        return slots;
    }

    /** Ad tiles take both columns. */
    public boolean isFullSpan(int position) {
        // The slots are recomputed on each call, so the result always reflects the current ad
        // state and list.
        return adSlots().contains(position);
    }

    /** The wallpaperItems index shown at an adapter position: the position less the ads before it. */
    public int getItemIndex(int position) {
        int index = position;
        // E.g. with slots [0, 2], position 3 has two ads before it and shows index 1. The result
        // is meaningful only for wallpaper positions, which are the only ones onBindViewHolder
        // passes.
        for (int slot : adSlots()) {
            if (slot < position) {
                index--;
            }
        }
        return index;
    }

    /** The adapter position of a wallpaper, or -1 when this list does not hold it. */
    public int getAdapterPosition(WallpaperItem item) {
        // indexOf compares with equals and returns the first match.
        int position = wallpaperItems.indexOf(item);
        if (position < 0) {
            return -1;
        }
        // Slots are ascending, so each passed ad shifts the position before the next slot is
        // compared. E.g. slots [0, 2] and index 1: slot 0 gives 2, then slot 2 gives 3, matching
        // ad, w0, ad, w1.
        for (int slot : adSlots()) {
            if (slot <= position) {
                position++;
            }
        }
        return position;
    }

    @Override
    public int getItemCount() {
        // With no ad view held there are zero slots, so an ad-free grid has exactly as many items
        // as wallpapers.
        return wallpaperItems.size() + adSlots().size();
    }

    @Override
    public int getItemViewType(int position) {
        return isFullSpan(position) ? VIEW_TYPE_AD : VIEW_TYPE_WALL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Margins scale with the screen, e.g. 1080 / 80 = 13px around each tile.
        int margin = screenWidth / 80;
        if (viewType == VIEW_TYPE_AD) {
            FrameLayout card = new FrameLayout(context);
            card.setId(R.id.view_entry_card);
            RecyclerView.LayoutParams cardParams = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cardParams.setMargins(margin, margin, margin, margin);
            card.setLayoutParams(cardParams);
            // Ad cards start empty with wrap-content height; onBindViewHolder puts the ad view
            // into the holder's container.
            return new WallpaperViewHolder(card, true);
        }

        // Half the screen wide, in a phone screen's 9:16 shape.
        int tileWidth = screenWidth / 2;
        FrameLayout tile = new FrameLayout(context);
        // On a 1080px screen the nominal tile width is 540px, so the height is 540 × 16 / 9 =
        // 960px; the actual width is MATCH_PARENT.
        RecyclerView.LayoutParams tileParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, tileWidth * 16 / 9);
        tileParams.setMargins(margin, margin, margin, margin);
        tile.setLayoutParams(tileParams);

        RoundedImageView image = new RoundedImageView(context);
        image.setId(R.id.imgview);
        // On a 1080px screen this gives a corner radius of 540 / 12 = 45px, and the sticker below
        // is 540 / 6 = 90px square.
        image.setCornerRadius(tileWidth / 12f);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.TRANSPARENT);
        tile.addView(image, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView sticker = new ImageView(context);
        sticker.setId(R.id.iapsticker);
        FrameLayout.LayoutParams stickerParams = new FrameLayout.LayoutParams(tileWidth / 6, tileWidth / 6,
                Gravity.TOP | Gravity.END);
        stickerParams.setMargins(margin * 2, margin * 2, margin * 2, margin * 2);
        tile.addView(sticker, stickerParams);

        TextView title = new TextView(context);
        title.setId(R.id.textview_entry_title);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setShadowLayer(4f, 0f, 1f, Color.BLACK);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START);
        titleParams.setMargins(margin * 3, margin * 3, margin * 3, margin * 3);
        tile.addView(title, titleParams);

        return new WallpaperViewHolder(tile, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        WallpaperViewHolder holder = (WallpaperViewHolder) viewHolder;
        if (getItemViewType(position) == VIEW_TYPE_AD) {
            // Clearing first keeps a recycled ad holder from keeping a stale child.
            holder.container.removeAllViews();
            View adView = nativeAdView();
            if (adView != null) {
                // One ad view serves every ad tile, so it moves to the tile bound last.
                ViewParent parent = adView.getParent();
                // A view can have only one parent, and addView throws if the ad view is still
                // attached to another tile.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(adView);
                }
                holder.container.addView(adView);
            }
            return;
        }

        WallpaperItem item = wallpaperItems.get(getItemIndex(position));
        Context context = holder.itemView.getContext();
        Glide.with(context).load(thumbnailUrl(item)).centerCrop().into(holder.roundedImage);

        // A download count of zero or less hides the label entirely.
        if (item.downloads > 0) {
            holder.title.setText("\u2193 " + formatCount(item.downloads));
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);
        }

        if (activity != null) {
            // A star marks what only premium users may set; WallpaperClickListener2 enforces it.
            boolean locked = !AppUtils.isPremium(context) && !"free".equalsIgnoreCase(item.type);
            // Locked means a non-premium user and a type other than "free", compared ignoring
            // case; premium users never see the star.
            holder.image.setImageResource(android.R.drawable.btn_star_big_on);
            holder.image.setVisibility(locked ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new WallpaperClickListener2(this, 0, holder));
        } else {
            // A lock marks a live wall that still needs its rewarded ad.
            holder.image.setImageResource(android.R.drawable.ic_lock_lock);
            // Unlock state is read fresh on every bind, so rebinding the item after an unlock
            // hides its lock.
            holder.image.setVisibility(liveActivity.isWallUnlocked(item.wallPath) ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(new ActionClickListener(this, 4, item));
            // A long press previews the wall (LiveWallpaperPreviewActivity), where it can be unlocked too.
            holder.itemView.setOnLongClickListener(v -> {
                liveActivity.startActivity(LiveWallpaperPreviewActivity.intentFor(liveActivity, item));
                return true;
            });
        }
    }

    /** Thumbnails are served next to the files: static ones from wallpaperBaseUrl, live from baseUrl. */
    private String thumbnailUrl(WallpaperItem item) {
        String thumb = item.thumb;
        // Null passes through to Glide unchanged and full URLs are used as they are; only relative
        // paths get a base prefix.
        if (thumb == null || thumb.startsWith("http://") || thumb.startsWith("https://")) {
            return thumb;
        }
        return (activity != null ? AppUtils.wallpaperBaseUrl : AppUtils.baseUrl) + thumb;
    }

    /** 950 → "950", 1234 → "1.2K", 2500000 → "2.5M". */
    private static String formatCount(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 1000000) {
            // Locale.US fixes the decimal point, so the label reads "1.2K" rather than "1,2K"
            // under comma locales.
            return String.format(Locale.US, "%.1fK", count / 1000f);
        }
        return String.format(Locale.US, "%.1fM", count / 1000000f);
    }
}
