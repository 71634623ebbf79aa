/*
 * Builds the DIY colour panel from its layout and keeps the swatch rows in step with the saved
 * colours. onCreateView finds the views, wires the two action buttons and fills both rows.
 * refreshPresets redraws the preset row from preferences. refreshTheme redraws the current colours
 * and the accent row, then repaints the other pages. Both refresh paths return early until
 * onCreateView has set the view fields.
 */
package app.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import data.AppDataManager;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * The colour panel DIY mode shows: the current colours, the saved presets of
 * "user_color_presets" as swatches (ColorSwatchListener 0), accent swatches (ColorSwatchListener 1),
 * save current (ColorActionListener 0) and a random palette (ColorActionListener 1).
 */
public final class ThemeHost extends Fragment {
    // The accent swatches: each keeps the current main and secondary colours.
    public static final String[] ACCENTS = {"#F70F40", "#FF9800", "#FFEB3B", "#55EA7A", "#00BCD4", "#8493B5", "#AB47BC"};

    public FragmentActivity activity;
    public View mainView, secondaryView, accentView;
    public LinearLayout presetsRow, accentsRow;
    public TextView noPresets;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_theme_host, container, false);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The corner radius is 4% of the screen width; a 1080-pixel-wide screen gives 43 pixels
        // after integer division.
        root.setBackground(AppUtils.roundedBackground(activity, width * 4 / 100, true));
        mainView = root.findViewById(R.id.theme_host_main);
        secondaryView = root.findViewById(R.id.theme_host_secondary);
        accentView = root.findViewById(R.id.theme_host_accent);
        presetsRow = root.findViewById(R.id.theme_host_presets);
        accentsRow = root.findViewById(R.id.theme_host_accents);
        noPresets = root.findViewById(R.id.theme_host_no_presets);
        ((TextView) root.findViewById(R.id.theme_host_title)).setTypeface(AppUtils.getTypeface(activity));

        TextView save = root.findViewById(R.id.theme_host_save);
        save.setTypeface(AppUtils.getTypeface(activity));
        save.setBackground(AppUtils.getCancelButtonBackground(activity));
        save.setOnClickListener(new ColorActionListener(this, 0));
        TextView random = root.findViewById(R.id.theme_host_random);
        random.setTypeface(AppUtils.getTypeface(activity));
        random.setBackground(AppUtils.getCancelButtonBackground(activity));
        random.setOnClickListener(new ColorActionListener(this, 1));

        // Both rows are filled only after every view field is set, since each method returns early
        // while its first view field is null.
        showColors();
        refreshPresets();
        return root;
    }

    /** Rebuilds the preset swatches from "user_color_presets" after one was saved. */
    public final void refreshPresets() {
        if (presetsRow == null) {
            return;
        }
        presetsRow.removeAllViews();
        // An empty or missing value splits into one blank entry, which the check below skips. The
        // row then stays empty and the no-presets text shows.
        String saved = MainActivity.getSharedPreferences(activity).getString("user_color_presets", "");
        // Presets are separated by three pipes, and each pipe is escaped because split takes a
        // regular expression.
        for (String entry : saved.split("\\|\\|\\|")) {
            // An entry is "main//secondary//accent" (ColorActionListener 0).
            String[] preset = entry.split("//");
            // Blank entries, such as one between doubled separators, are skipped rather than drawn
            // as empty swatches.
            if (preset[0].trim().isEmpty()) {
                continue;
            }
            int main = AppUtils.parseColor(Color.WHITE, preset[0]);
            String secondary = preset.length > 1 ? preset[1] : null;
            // With no third part the accent falls back to the main colour, so a preset of just
            // "#FF0000" gives a swatch filled and ringed in red.
            int accent = preset.length > 2 ? AppUtils.parseColor(main, preset[2]) : main;
            View swatch = swatch(main, accent);
            swatch.setOnClickListener(new ColorSwatchListener(this, preset[0], secondary, preset, 0));
            presetsRow.addView(swatch);
        }
        // The placeholder shows only when no entry produced a swatch.
        noPresets.setVisibility(presetsRow.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /** Shows the colours just saved here and repaints the pages with them. */
    public final void refreshTheme() {
        showColors();
        // showColors also rebuilds the accent listeners so they carry the new main and secondary
        // colours. Without it, a later accent tap would reuse the old colours.
        AppDataManager.refreshThemeColors(activity);
    }

    // The current main, secondary and accent, and the accent swatches built on them.
    private void showColors() {
        // Before onCreateView the view fields are null, so a call from a listener at that point
        // does nothing.
        if (mainView == null) {
            return;
        }
        int main = AppUtils.getMainColor(activity);
        int secondary = AppUtils.getSecondaryColor(activity);
        mainView.setBackground(dot(main, Color.WHITE));
        secondaryView.setBackground(dot(secondary, Color.WHITE));
        accentView.setBackground(dot(AppUtils.getAccentColor(activity), Color.WHITE));

        accentsRow.removeAllViews();
        // Masking drops the alpha byte so the hex always has six digits: 0xFF112233 becomes
        // "#112233".
        String mainHex = String.format("#%06X", 0xFFFFFF & main);
        String secondaryHex = String.format("#%06X", 0xFFFFFF & secondary);
        for (String accent : ACCENTS) {
            View swatch = swatch(Color.parseColor(accent), Color.WHITE);
            swatch.setOnClickListener(new ColorSwatchListener(this, mainHex, secondaryHex, accent, 1));
            accentsRow.addView(swatch);
        }
    }

    // A round swatch in the fill colour with a ring in the ring colour.
    private View swatch(int fill, int ring) {
        // Swatches are 11% of the screen width, with a quarter of that as end margin. A 1080-pixel
        // screen gives 118-pixel swatches with 29 pixels between them.
        int size = activity.getResources().getDisplayMetrics().widthPixels * 11 / 100;
        View swatch = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMarginEnd(size / 4);
        swatch.setLayoutParams(params);
        swatch.setBackground(dot(fill, ring));
        return swatch;
    }

    private GradientDrawable dot(int fill, int ring) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // OR-ing in the alpha byte makes the fill opaque even if the stored colour carries
        // transparency.
        drawable.setColor(fill | 0xFF000000);
        // The ring is the screen width over 150, but never thinner than 2 pixels: 1080 gives 7,
        // and a 240-pixel screen gives 2.
        drawable.setStroke(Math.max(2, activity.getResources().getDisplayMetrics().widthPixels / 150), ring);
        return drawable;
    }
}
