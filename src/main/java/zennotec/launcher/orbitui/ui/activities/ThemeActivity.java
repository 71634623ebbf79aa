/*
 * Shows one preview card per preset and marks the one in use. onCreate inflates a card for each
 * PRESETS entry, binds its name and colour dots, and picks selectedPreview from the saved theme
 * name. Tapping a card opens showPreview's dialog, whose Apply listener receives the tapped card.
 * The sizes of cards, borders and the dialog are all fractions of screenWidth, which onCreate sets
 * before any card is drawn.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * The preset themes as previews; a preview opens a dialog whose Apply is ThemeApplyListener, and
 * the back button is FinishClickListener.
 */
public final class ThemeActivity extends AppCompatActivity {
    /**
     * A preset as ThemeApplyListener applies it: the name it stores in "selected_theme_string"
     * and branches on, the premium flag it checks ("true" needs premium), and the colours and
     * modes it writes (primary, which is also secondary and highlight; accent; icon tint).
     */
    public static final class Preset {
        public final String name;
        public final String premium;
        public final int label;
        public final int note;
        public final String primary;
        public final String accent;
        public final String icon;

        Preset(String name, String premium, int label, int note, String primary, String accent, String icon) {
            this.name = name;
            this.premium = premium;
            this.label = label;
            this.note = note;
            this.primary = primary;
            this.accent = accent;
            this.icon = icon;
        }
    }

    // The three names ThemeApplyListener knows, with its colours; icon sync is the premium one.
    public static final Preset[] PRESETS = {
            new Preset("default_theme", "false", R.string.theme_default, R.string.theme_default_note, "#86B7FE", "#F70F40", "#E91E63"),
            new Preset("text_only_theme", "false", R.string.theme_text_only, R.string.theme_text_only_note, "#514A4E", "#55EA7A", "#514A4E"),
            new Preset("icon_sync_theme", "true", R.string.theme_icon_sync, R.string.theme_icon_sync_note, "#37729E", "#8493B5", "#8493B5"),
    };

    public Context appContext;
    /** The preview of the theme in use; ThemeApplyListener resets it before marking the new one. */
    public View selectedPreview;
    /**
     * Set in onCreate before the first card is built; every corner, border and dialog width here
     * is a fraction of it.
     */
    public int screenWidth;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this;
        setContentView(R.layout.activity_theme);
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        getWindow().setNavigationBarColor(Color.BLACK);
        getWindow().setStatusBarColor(Color.BLACK);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        TextView back = findViewById(R.id.theme_back);
        back.setTypeface(AppUtils.getTypeface(this));
        back.setOnClickListener(new FinishClickListener(this));
        ((TextView) findViewById(R.id.theme_title)).setTypeface(AppUtils.getTypeface(this));

        // With nothing saved, the default preset counts as selected.
        String selected = MainActivity.getSharedPreferences(this).getString("selected_theme_string", "default_theme");
        LinearLayout previews = findViewById(R.id.theme_previews);
        // Cards appear in PRESETS order, and the first entry is the fallback when the saved name
        // matches none.
        for (Preset preset : PRESETS) {
            RelativeLayout preview = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_theme_preview, previews, false);
            bindPreview(preview, preset);
            // Every preview starts as the plain card ThemeApplyListener resets the old choice to.
            preview.setBackground(plainCard());
            // The first card is taken while nothing is chosen yet, and a later name match,
            // compared ignoring case, replaces it. For example, a saved "text_only_theme" first
            // picks the default card, then the text-only one.
            if (preset.name.equalsIgnoreCase(selected) || selectedPreview == null) {
                selectedPreview = preview;
            }
            // The lambda captures this iteration's preset, so each card opens its own preset's
            // dialog.
            preview.setOnClickListener(v -> showPreview(preset, (RelativeLayout) v));
            previews.addView(preview);
        }
        // PRESETS has three entries, so the loop always leaves selectedPreview set before this
        // cast.
        highlightPreview((RelativeLayout) selectedPreview);
    }

    private GradientDrawable plainCard() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.BLACK);
        // These are integer fractions of the width: on a 1080px screen the corner is 1080 × 3 /
        // 100 = 32px and the border 1080 / 300 = 3px, in a near-black grey.
        background.setCornerRadius(screenWidth * 3 / 100);
        background.setStroke(screenWidth / 300, Color.parseColor("#111111"));
        return background;
    }

    private void bindPreview(View preview, Preset preset) {
        TextView name = preview.findViewById(R.id.theme_preview_name);
        name.setText(preset.label);
        name.setTypeface(AppUtils.getTypeface(this));
        name.setTextColor(Color.parseColor(preset.accent));
        ((TextView) preview.findViewById(R.id.theme_preview_note)).setText(preset.note);
        // The premium badge on the card reflects only the preset's flag, not whether the user has
        // premium.
        preview.findViewById(R.id.theme_preview_premium)
                .setVisibility("true".equalsIgnoreCase(preset.premium) ? View.VISIBLE : View.GONE);
        paintDot(preview.findViewById(R.id.theme_preview_primary), preset.primary);
        paintDot(preview.findViewById(R.id.theme_preview_accent), preset.accent);
        paintDot(preview.findViewById(R.id.theme_preview_icon), preset.icon);
    }

    private void paintDot(View dot, String hex) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor(hex));
        // Math.max keeps the white outline at least 1px on screens narrower than 300px, where the
        // division alone gives 0.
        drawable.setStroke(Math.max(1, screenWidth / 300), Color.WHITE);
        dot.setBackground(drawable);
    }

    /** The preview dialog: the preset's card again, Apply (ThemeApplyListener) and Cancel. */
    public final void showPreview(Preset preset, RelativeLayout preview) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_theme_preview);
        AppUtils.styleDialogWindow(dialog.getWindow());
        dialog.findViewById(R.id.theme_dialog_card)
                .setBackground(AppUtils.roundedBackground(this, screenWidth * 4 / 100, true));
        ViewGroup sample = dialog.findViewById(R.id.theme_dialog_sample);
        // A fresh card is inflated for the dialog, so the tapped card in the list keeps its own
        // background and parent.
        View card = LayoutInflater.from(this).inflate(R.layout.item_theme_preview, sample, false);
        bindPreview(card, preset);
        card.setBackground(plainCard());
        sample.addView(card);
        // Unlike the card badge, the dialog's premium notice shows only when the preset needs
        // premium and the user lacks it.
        dialog.findViewById(R.id.theme_dialog_premium).setVisibility(
                "true".equalsIgnoreCase(preset.premium) && !AppUtils.isPremium(this) ? View.VISIBLE : View.GONE);

        TextView cancel = dialog.findViewById(R.id.theme_dialog_cancel);
        cancel.setTypeface(AppUtils.getTypeface(this));
        cancel.setBackground(AppUtils.getCancelButtonBackground(this));
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView apply = dialog.findViewById(R.id.theme_dialog_apply);
        apply.setTypeface(AppUtils.getTypeface(this));
        apply.setBackground(AppUtils.getButtonBackground(this));
        apply.setTextColor(AppUtils.getContrastColor(AppUtils.getAccentColor(this)));
        // ThemeApplyListener gets the preset's name and premium flag, this dialog, and the tapped
        // card as the one it marks as the new selection.
        apply.setOnClickListener(new ThemeApplyListener(this, this, preset.premium, preset.name, preview, dialog));
        dialog.show();
        // This runs after show(); the width becomes 90% of the screen (972px on a 1080px screen)
        // and the height follows the content.
        dialog.getWindow().setLayout(screenWidth * 90 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Marks the chosen theme's preview: the same black card ThemeApplyListener resets the old one
     * to, with a wider border in the accent colour.
     */
    public final void highlightPreview(RelativeLayout preview) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.BLACK);
        background.setCornerRadius(screenWidth * 3 / 100);
        // The border is screenWidth / 100, against the plain card's screenWidth / 300, e.g. 10px
        // against 3px at 1080px, so the chosen card stands out while keeping the same corners.
        background.setStroke(screenWidth / 100, AppUtils.getAccentColor(this));
        preview.setBackground(background);
    }
}
