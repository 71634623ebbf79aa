/*
 * Home screen fragment with four shortcut slots, a picker button and a pulsing floating icon. Each
 * slot's choice lives in SharedPreferences under a prefix bw2_app_1 to bw2_app_4, with suffixes
 * _pkg, _act, _icon_type, _icon_unicode and _icon_is_brand. refreshSlots runs on every onResume
 * and reads those values through bindSlot to set each slot's icon and click. onItemLongClick
 * offers a bottom sheet whose actions start the app or icon picker through PickerClickListener2,
 * and onActivityResult writes the picked values back and refreshes. A static instance and a static
 * animator list let setPulseAnimating run without a fragment reference.
 */
package app.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import zennotec.launcher.orbitui.ui.ActionClickListener;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

import icons.IconLoader;

import java.util.ArrayList;
import java.util.Iterator;

public class HomeFragment2 extends androidx.fragment.app.Fragment {
    /**
     * Static, so the animators outlive any one fragment. Only setPulseAnimating adds to it or
     * clears it.
     */
    public static final ArrayList animators = new ArrayList();
    /**
     * Set in onCreateView and cleared in onDestroyView only while it still points to this
     * fragment. Null means there is no fab to animate.
     */
    public static HomeFragment2 instance;
    /**
     * Assigned in onAttach. refreshSlots returns early while it is null.
     */
    public FragmentActivity activity;
    public ImageView appSlot1;
    public ImageView appSlot2;
    public ImageView appSlot3;
    public ImageView appSlot4;
    public ImageView backgroundOne;
    public ImageView backgroundTwo;
    public ImageView fabIcon;
    public ImageView pickerButton;

    /**
     * Each call sets a new TouchFeedbackListener, replacing any earlier touch listener. A null
     * click listener clears the view's click handling.
     */
    public static void bindClicks(View view, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        view.setOnClickListener(onClickListener);
        TouchFeedbackListener touchFeedbackListener = new TouchFeedbackListener(0);
        view.setOnLongClickListener(onLongClickListener);
        view.setOnTouchListener(touchFeedbackListener);
    }

    /**
     * Maps slots 1 to 4 to ShortcutClickListener codes 4, 5, 1 and 2. Any other slot gives null,
     * which leaves the bound view with no click listener.
     */
    public final View.OnClickListener createPickerListener(int slot) {
        if (slot == 1) {
            return new ShortcutClickListener(this, 4);
        }
        if (slot == 2) {
            return new ShortcutClickListener(this, 5);
        }
        if (slot == 3) {
            return new ShortcutClickListener(this, 1);
        }
        if (slot != 4) {
            return null;
        }
        return new ShortcutClickListener(this, 2);
    }

    /**
     * Used when a slot has nothing usable to show. It tints the view white and sets a built-in
     * drawable for positions 1 to 4; any other position keeps its current image. It then binds the
     * picker click and a long-press listener with a last argument of 1, where bindSlot passes 0.
     */
    public final void setFallbackIcon(ImageView imageView, int position) {
        imageView.setColorFilter(Color.WHITE);
        int icon = 0;
        View.OnClickListener l = createPickerListener(position);
        if (position == 1) {
            icon = 2131165706;
        } else if (position == 2) {
            icon = 2131165368;
        } else if (position == 3) {
            icon = 2131165357;
        } else if (position == 4) {
            icon = 2131165340;
        }
        if (icon != 0) {
            imageView.setImageResource(icon);
        }
        bindClicks(imageView, l, new ItemLongClickListener(this, position, 1));
    }

    /**
     * With false, cancels and forgets every stored animator, even when there is no instance, and
     * eases the fab back to full scale and opacity over 200 ms. With true, does nothing unless the
     * instance and its fab exist. Otherwise it first runs the false path so pulses never stack,
     * then starts two endless scale animators.
     */
    public static void setPulseAnimating(boolean b) {
        ArrayList arrayList = animators;
        if (!b) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Animator a = (Animator) it.next();
                if (a != null) {
                    a.cancel();
                }
            }
            arrayList.clear();
            HomeFragment2 f = instance;
            if (f != null && f.fabIcon != null) {
                f.fabIcon.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(200L).start();
            }
            return;
        }
        HomeFragment2 f2 = instance;
        if (f2 == null || f2.fabIcon == null) {
            return;
        }
        setPulseAnimating(false);
        ImageView v = instance.fabIcon;
        // Each axis goes 1.0 to 1.5 to 1.0 over 600 ms. Repeat count -1 is INFINITE and mode 2 is
        // REVERSE, so the animators run until they are cancelled through the list.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 1.5f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 1.5f, 1.0f);
        scaleX.setDuration(600L);
        scaleX.setRepeatCount(-1);
        scaleX.setRepeatMode(2);
        scaleY.setDuration(600L);
        scaleY.setRepeatCount(-1);
        scaleY.setRepeatMode(2);
        // The animators are stored before they start, so a later setPulseAnimating(false) can
        // cancel them.
        arrayList.add(scaleX);
        arrayList.add(scaleY);
        scaleX.start();
        scaleY.start();
    }

    /**
     * Shows a bottom sheet for the given slot with two actions. textView2 starts the app picker
     * (PickerClickListener2 kind 0) and textView3 starts the icon picker (kind 1). Each action
     * dismisses the sheet first.
     */
    public final void onItemLongClick(int slot) {
        BottomSheetDialog customDialog = new BottomSheetDialog(this.activity);
        View inflate = LayoutInflater.from(this.activity).inflate(2131493066, (ViewGroup) null);
        customDialog.setContentView(inflate);
        if (customDialog.getWindow() != null) {
            // Color 0 is fully transparent, so only the background set on the layout below is
            // drawn.
            customDialog.getWindow().findViewById(2131296619).setBackgroundColor(0);
        }
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(2131297180);
        TextView textView = (TextView) inflate.findViewById(2131296631);
        TextView textView2 = (TextView) inflate.findViewById(2131296323);
        TextView textView3 = (TextView) inflate.findViewById(2131296324);
        linearLayout.setBackground(AppUtils.getDialogBackground(this.activity, 0, false));
        Typeface typef = AppUtils.getTypeface(this.activity);
        textView.setTypeface(typef);
        textView2.setTypeface(typef);
        textView3.setTypeface(typef);
        textView2.setOnClickListener(new PickerClickListener2(this, customDialog, slot, 0));
        textView3.setOnClickListener(new PickerClickListener2(this, customDialog, slot, 1));
        customDialog.show();
    }

    @Override
    public final void onActivityResult(int appIndex, int resultCode, Intent data) {
        super.onActivityResult(appIndex, resultCode, data);
        // resultCode -1 is Activity.RESULT_OK. Request codes 101 to 104 come from
        // PickerClickListener2 kind 0 for slots 1 to 4.
        if (resultCode == -1 && data != null && (appIndex == 101 || appIndex == 102 || appIndex == 103 || appIndex == 104)) {
            String packageName = data.getStringExtra("package_name");
            String activityName = data.getStringExtra("activity_name");

            String prefKey = null;
            if (appIndex == 101) prefKey = "bw2_app_1";
            else if (appIndex == 102) prefKey = "bw2_app_2";
            else if (appIndex == 103) prefKey = "bw2_app_3";
            else if (appIndex == 104) prefKey = "bw2_app_4";

            if (prefKey != null) {
                // Writing _icon_type as app replaces any earlier font icon for the slot. The
                // stored unicode stays in the prefs, but bindSlot ignores it.
                MainActivity.getSharedPreferences(this.activity).edit()
                        .putString(prefKey + "_pkg", packageName)
                        .putString(prefKey + "_act", activityName)
                        .putString(prefKey + "_icon_type", "app") // Use the app's own icon
                        .apply();

                refreshSlots();
            }
        }

        // Request codes 111 to 114 are the icon picker results for slots 1 to 4.
        if (resultCode == -1 && data != null && (appIndex == 111 || appIndex == 112 || appIndex == 113 || appIndex == 114)) {
            String unicode = data.getStringExtra("icon_unicode");
            boolean isBrand = data.getBooleanExtra("icon_is_brand", false);

            String prefKey = "bw2_app_4";
            if (appIndex == 111) prefKey = "bw2_app_1";
            else if (appIndex == 112) prefKey = "bw2_app_2";
            else if (appIndex == 113) prefKey = "bw2_app_3";
            else if (appIndex == 114) prefKey = "bw2_app_4";

            // Only the icon changes. _pkg and _act keep their values, so a slot can show a font
            // icon and still launch its app. A null unicode writes nothing.
            if (prefKey != null && unicode != null) {
                MainActivity.getSharedPreferences(this.activity).edit()
                        .putString(prefKey + "_icon_type", "font")
                        .putString(prefKey + "_icon_unicode", unicode)
                        .putBoolean(prefKey + "_icon_is_brand", isBrand) // Saves if it is a brand or regular icon
                        .apply();

                refreshSlots();
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires a FragmentActivity host; any other context throws ClassCastException
        // on attach.
        this.activity = (FragmentActivity) context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        HomeFragment2 homeFragment = this;
        View view = inflater.inflate(2131492915, viewGroup, false);
        homeFragment.appSlot1 = (ImageView) view.findViewById(2131296806);
        homeFragment.appSlot2 = (ImageView) view.findViewById(2131296800);
        homeFragment.appSlot3 = (ImageView) view.findViewById(2131296799);
        homeFragment.appSlot4 = (ImageView) view.findViewById(2131296798);
        homeFragment.pickerButton = (ImageView) view.findViewById(2131296808);
        homeFragment.backgroundOne = (ImageView) view.findViewById(2131296434);
        homeFragment.backgroundTwo = (ImageView) view.findViewById(2131296435);
        homeFragment.backgroundOne = (ImageView) view.findViewById(2131296434);
        homeFragment.backgroundTwo = (ImageView) view.findViewById(2131296435);
        homeFragment.fabIcon = (ImageView) view.findViewById(2131296809);
        // setPulseAnimating reaches fabIcon through this static, so pulses can only start after
        // this point.
        instance = this;
        if (homeFragment.fabIcon != null) homeFragment.fabIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        if (homeFragment.pickerButton != null) homeFragment.pickerButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        // The background drawables are tinted by multiplying them with the accent and theme
        // colors.
        if (homeFragment.backgroundOne != null) homeFragment.backgroundOne.getBackground().setColorFilter(AppUtils.getAccentColor(homeFragment.activity), PorterDuff.Mode.MULTIPLY);
        if (homeFragment.backgroundTwo != null) homeFragment.backgroundTwo.getBackground().setColorFilter(AppUtils.getThemeColor(homeFragment.activity), PorterDuff.Mode.MULTIPLY);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshing on each resume picks up choices made while another activity, such as a
        // picker, was in front.
        refreshSlots();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The pulse animators and the static instance hold this view: both go with it, unless a
        // newer view has taken the instance over.
        if (instance == this) {
            setPulseAnimating(false);
            instance = null;
        }
    }

    public final void refreshSlots() {
        Context ctx = this.activity;
        if (ctx == null) return;
        SharedPreferences prefs = MainActivity.getSharedPreferences(ctx);

        bindSlot(appSlot1, "bw2_app_1", prefs, 1);
        bindSlot(appSlot2, "bw2_app_2", prefs, 2);
        bindSlot(appSlot3, "bw2_app_3", prefs, 3);
        bindSlot(appSlot4, "bw2_app_4", prefs, 4);

        // The picker button and fab get fixed ShortcutClickListener codes 0 and 3. The fab's
        // long-click listener is null, so the fab has no long-press action.
        bindClicks(pickerButton, new ShortcutClickListener(this, 0), null);

        View.OnLongClickListener fabLongClick = null;
        bindClicks(fabIcon, new ShortcutClickListener(this, 3), fabLongClick);
    }

    /**
     * Sets one slot's icon and click from its prefs. A font icon wins when _icon_type is font and
     * a unicode is stored. With a package, the app icon is loaded unless a font icon was drawn,
     * and a click launches the app. Without a package, a font-icon slot opens the picker, and any
     * other slot falls back through setFallbackIcon and returns early.
     */
    public final void bindSlot(ImageView iv, String prefKey, SharedPreferences prefs, int index) {
        String iconType = prefs.getString(prefKey + "_icon_type", "app");

        boolean fontApplied = false;
        boolean tint = true;
        if ("font".equals(iconType)) {
            String unicode = prefs.getString(prefKey + "_icon_unicode", null);
            boolean isBrand = prefs.getBoolean(prefKey + "_icon_is_brand", false);

            // Draw the font icon as a Drawable
            if (unicode != null) {
                Drawable iconDrawable = IconLoader.getFontIcon(activity, unicode, isBrand, 100);
                iv.setImageDrawable(iconDrawable);
                iv.setColorFilter(null); // Keep the icon's own colors
                fontApplied = true;
                tint = false;
            }
        }

        String pkg = prefs.getString(prefKey + "_pkg", null);
        View.OnClickListener clickL = null;

        if (pkg != null) {
            if (!fontApplied) {
                String act = prefs.getString(prefKey + "_act", null);
                try {
                    PackageManager pm = activity.getPackageManager();
                    // A null launch intent means the package is not installed or has no launcher
                    // activity. The slot then reverts to its fallback icon and picker click.
                    if (pm.getLaunchIntentForPackage(pkg) == null) {
                        setFallbackIcon(iv, index);
                        return;
                    }
                    try {
                        Context ctx = activity;
                        PackageManager appPm = ctx.getPackageManager();
                        Drawable appIcon = appPm.getApplicationIcon(pkg);
                        CharSequence appLabel = appPm.getApplicationLabel(appPm.getApplicationInfo(pkg, 0));
                        // The app's label is passed to IconLoader.createAppIcon along with its
                        // icon, or "?" when the label is null or empty.
                        iv.setImageDrawable(IconLoader.createAppIcon(ctx, appIcon, 48, -1,
                                appLabel != null && appLabel.length() > 0 ? appLabel.toString() : "?", 2.0f));
                        iv.setColorFilter(null);
                    } catch (Exception e) {
                        // Fall back to the activity's own icon
                        iv.setImageDrawable(pm.getActivityIcon(new ComponentName(pkg, act == null ? "" : act)));
                        iv.setColorFilter(null);
                    }
                    tint = false;
                } catch (Exception e) {
                    setFallbackIcon(iv, index);
                    return;
                }
            }

            // Click logic to launch the selected app
            try {
                // The launch intent is looked up again for the click. If it is missing, clickL
                // stays null and the click does nothing, while the icon already set stays.
                PackageManager pm = activity.getPackageManager();
                Intent i = pm.getLaunchIntentForPackage(pkg);
                if (i != null) {
                    clickL = new ActionClickListener(this, 8, i);
                }
            } catch (Exception ignored) {}
        } else if (!fontApplied) {
            setFallbackIcon(iv, index);
            return;
        } else {
            // A font icon with no app picked keeps the font icon, but a click opens the slot's
            // picker.
            clickL = createPickerListener(index);
        }

        // Tint the slot white only when no custom icon was set
        if (tint) {
            iv.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        } else {
            iv.clearColorFilter();
        }

        // Click and long press are rebound on every refresh, with the slot index and 0 passed to
        // the long-press listener.
        bindClicks(iv, clickL, new ItemLongClickListener(this, index, 0));
    }
}
