package app.home;

import android.graphics.Color;
import android.view.View;

import java.io.Serializable;

/**
 * Click handler that applies a color preset or swatch to the theme, selected by {@code mode}.
 */
public final class ColorSwatchListener implements View.OnClickListener {
    public final int mode; // 0 = preset, otherwise swatch
    public final ThemeHost host;
    public final String firstKey;
    public final String secondKey;
    public final Serializable payload; // String[] for mode 0, String (accent hex) otherwise

    public ColorSwatchListener(ThemeHost host, String firstKey, String secondKey, Serializable payload, int mode) {
        this.mode = mode;
        this.host = host;
        this.firstKey = firstKey;
        this.secondKey = secondKey;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: { // preset: payload holds the preset's hex strings
                ThemeHost th3 = host;
                // -1 is opaque white (0xFFFFFFFF) as an ARGB int.
                int main = zennotec.launcher.orbitui.ui.AppUtils.parseColor(-1, firstKey);
                int secondary = zennotec.launcher.orbitui.ui.AppUtils.parseColor(main, secondKey);

                // A preset carrying a 3rd hex draws its accent from that preset.
                // An empty/missing 3rd slot falls back to the complement of the secondary color.
                String explicitAccent = ((String[]) payload).length >= 3 ? ((String[]) payload)[2] : null;
                // An explicit accent that fails to parse falls back to the complement of main, not
                // of secondary.
                int accent = !(explicitAccent == null || explicitAccent.trim().isEmpty())
                        ? zennotec.launcher.orbitui.ui.AppUtils.parseColor(zennotec.launcher.orbitui.ui.AppUtils.getComplementColor(
                        main), explicitAccent)
                        : zennotec.launcher.orbitui.ui.AppUtils.getComplementColor(secondary);

                zennotec.launcher.orbitui.ui.AppUtils.saveBackgroundColor(th3.activity,
                        zennotec.launcher.orbitui.ui.AppUtils.withAlpha(main, 255));
                zennotec.launcher.orbitui.ui.AppUtils.saveSecondaryColor(th3.activity, secondary);
                zennotec.launcher.orbitui.ui.AppUtils.saveAccentColor(th3.activity, accent);
                zennotec.launcher.orbitui.ui.AppUtils.saveTextColor(th3.activity,
                        zennotec.launcher.orbitui.ui.AppUtils.getContrastColor(accent));
                // Applying a preset or swatch switches the custom setting off.
                zennotec.launcher.orbitui.ui.AppUtils.setCustomEnabled(th3.activity, false);
                zennotec.launcher.orbitui.ui.AppUtils.saveHeaderColor(th3.activity, main);
                th3.refreshTheme();
                return;
            }
            default: { // swatch: fallback accent is the main hue shifted by 40 degrees
                ThemeHost th4 = host;
                int main = zennotec.launcher.orbitui.ui.AppUtils.parseColor(-1, firstKey);
                int secondary = zennotec.launcher.orbitui.ui.AppUtils.parseColor(main, secondKey);
                float[] accentHsv = new float[3];
                Color.colorToHSV(main, accentHsv);
                // For example, a hue of 340 becomes (340 + 40) % 360 = 20.
                accentHsv[0] = (accentHsv[0] + 40f) % 360f;
                // The shifted accent keeps main's alpha.
                int accent = Color.HSVToColor(Color.alpha(main), accentHsv);

                // accent hex from the payload, with the shifted hue as fallback
                String explicitAccent = (String) payload;
                accent = zennotec.launcher.orbitui.ui.AppUtils.parseColor(accent, explicitAccent);

                zennotec.launcher.orbitui.ui.AppUtils.saveBackgroundColor(th4.activity,
                        zennotec.launcher.orbitui.ui.AppUtils.withAlpha(main, 180));
                zennotec.launcher.orbitui.ui.AppUtils.saveSecondaryColor(th4.activity, secondary);
                zennotec.launcher.orbitui.ui.AppUtils.saveAccentColor(th4.activity, accent);
                zennotec.launcher.orbitui.ui.AppUtils.saveTextColor(th4.activity,
                        zennotec.launcher.orbitui.ui.AppUtils.getContrastColor(accent));
                zennotec.launcher.orbitui.ui.AppUtils.setCustomEnabled(th4.activity, false);
                zennotec.launcher.orbitui.ui.AppUtils.saveHeaderColor(th4.activity, main);
                th4.refreshTheme();
                return;
            }
        }
    }
}
