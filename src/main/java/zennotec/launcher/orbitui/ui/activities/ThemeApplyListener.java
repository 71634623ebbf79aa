/*
 * Click handler for a theme preview that either blocks a premium-only theme or applies the chosen
 * one. When allowed, it saves the theme name and moves the selection highlight from the owner's
 * previous preview to this one. For three built-in names it also writes a fixed colour set plus
 * the text-only and icon-sync flags, then dismisses the dialog. Two delayed actions, 500 ms apart
 * from the click, bracket the work: one built from this listener and one from the owner.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

public final class ThemeApplyListener implements View.OnClickListener {

    /**
     * owner supplies the selection state, screen width and appContext. activity takes the premium
     * check and the colour and flag writes.
     */
    public final ThemeActivity activity, owner;
    /**
     * The theme is gated only when this string equals "true" ignoring case and the user is not
     * premium.
     */
    public final String sameThemeFlag;
    public final String themeName;
    public final RelativeLayout previewLayout;
    public final Dialog dialog;

    public ThemeApplyListener(
        ThemeActivity owner,
        ThemeActivity activity,
        String sameThemeFlag,
        String themeName,
        RelativeLayout previewLayout,
        Dialog dialog) {

        this.owner = owner;
        this.activity = activity;
        this.sameThemeFlag = sameThemeFlag;
        this.themeName = themeName;
        this.previewLayout = previewLayout;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ThemeActivity activity = this.activity;

        if (!AppUtils.isPremium(activity)
                && this.sameThemeFlag.equalsIgnoreCase("true")) {

            AppUtils.showPremiumDialog(activity);

        } else {

            // Posted on a Handler for the current thread's looper, so it runs 500 ms later, after
            // this method has returned.
            new Handler().postDelayed(
                new DelayedThemeAction(this, 3),
                500L
            );

            AppUtils.playClickFeedback(view);

            ThemeActivity owner = this.owner;

            // The name is saved before any colour change, so it is stored even when it matches
            // none of the branches below.
            MainActivity.getSharedPreferences(owner.appContext)
                .edit()
                .putString(
                    "selected_theme_string",
                    this.themeName
                )
                .apply();

            // Reset old selected preview
            View selectedView = owner.selectedPreview;

            // The previous preview gets a black rounded box again: at 1080 px width, a radius of
            // 32 and a 3 px stroke. owner.selectedPreview must be non-null here, or setBackground
            // throws NullPointerException.
            GradientDrawable resetBg = new GradientDrawable();
            resetBg.setColor(Color.BLACK);
            resetBg.setCornerRadius(
                owner.screenWidth * 3 / 100
            );
            resetBg.setStroke(
                owner.screenWidth / 300,
                Color.parseColor("#111111")
            );

            selectedView.setBackground(resetBg);

            // Mark new selected theme preview
            RelativeLayout selectedPreview = this.previewLayout;
            // The highlight is applied before the field is updated, so the next click resets this
            // layout.
            owner.highlightPreview(selectedPreview);
            owner.selectedPreview = selectedPreview;

            // ===== DEFAULT THEME =====
            if (this.themeName.equalsIgnoreCase("default_theme")) {

                int primary = Color.parseColor("#86B7FE");
                int accent = Color.parseColor("#F70F40");
                int icon = Color.parseColor("#E91E63");

                MainActivity.getSharedPreferences(activity)
                    .edit()
                    .putBoolean("text_only_mode", false)
                    .apply();

                // Primary, secondary and highlight are set to the same colour, and custom colour
                // mode is turned off; the other two branches do the same.
                AppUtils.setPrimaryColor(activity, primary);
                AppUtils.setAccentColor(activity, accent);
                AppUtils.setIconColor(activity, icon);
                AppUtils.setSecondaryColor(activity, primary);
                AppUtils.setCustomColorMode(activity, false);
                AppUtils.setHighlightColor(activity, primary);

                MainActivity.getSharedPreferences(activity)
                    .edit()
                    .putBoolean("icon_sync_mode", false)
                    .apply();

                // Only the three known names dismiss the dialog. Any other name leaves it open
                // with colours and flags unchanged.
                this.dialog.dismiss();

            // ===== TEXT ONLY THEME =====
            } else if (this.themeName.equalsIgnoreCase("text_only_theme")) {

                int primary = Color.parseColor("#514A4E");
                int accent = Color.parseColor("#55EA7A");
                int icon = Color.parseColor("#514A4E");

                AppUtils.setPrimaryColor(activity, primary);
                AppUtils.setAccentColor(activity, accent);
                AppUtils.setIconColor(activity, icon);
                AppUtils.setSecondaryColor(activity, primary);
                AppUtils.setCustomColorMode(activity, false);
                AppUtils.setHighlightColor(activity, primary);

                MainActivity.getSharedPreferences(activity)
                    .edit()
                    .putBoolean("text_only_mode", true)
                    .apply();

                MainActivity.getSharedPreferences(activity)
                    .edit()
                    .putBoolean("icon_sync_mode", false)
                    .apply();

                this.dialog.dismiss();

            // ===== ICON SYNC THEME =====
            } else if (this.themeName.equalsIgnoreCase("icon_sync_theme")) {

                int primary = Color.parseColor("#37729E");
                int accent = Color.parseColor("#8493B5");
                int icon = Color.parseColor("#8493B5");

                MainActivity.getSharedPreferences(activity)
                    .edit()
                    .putBoolean("text_only_mode", false)
                    .apply();

                AppUtils.setPrimaryColor(activity, primary);
                AppUtils.setAccentColor(activity, accent);
                AppUtils.setIconColor(activity, icon);
                AppUtils.setSecondaryColor(activity, primary);
                AppUtils.setCustomColorMode(activity, false);
                AppUtils.setHighlightColor(activity, primary);

                MainActivity.getSharedPreferences(activity)
                    .edit()
                    .putBoolean("icon_sync_mode", true)
                    .apply();

                this.dialog.dismiss();
            }

            // The second delayed action is built from the owner with code 5 and is posted after
            // all preference writes.
            new Handler().postDelayed(
                new DelayedThemeAction(owner, 5),
                500L
            );
        }
    }
}
