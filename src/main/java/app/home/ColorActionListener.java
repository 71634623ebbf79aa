/*
 * Handles the clicks of two color actions, picked by the int given with a ThemeHost. Action 0
 * reads the current main, secondary and accent colors and appends them as one preset to the
 * "user_color_presets" preference. Any other value rolls three neighbouring hues, saves them as
 * the theme colors and asks the host to refresh.
 */
package app.home;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.MainActivity;

import java.util.Random;

/** Click handler for the color actions, selected by {@code action}. */
public final class ColorActionListener implements View.OnClickListener {
    /**
     * Only 0 selects the preset branch; every other value, negative ones included, falls through
     * to the random palette.
     */
    public final int action;
    public final ThemeHost host;

    public ColorActionListener(ThemeHost host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: { // add the current main/secondary/accent colors to the user presets
                // Masking with 0xFFFFFF drops the alpha byte, so each color formats as exactly six
                // hex digits. For example, 0xCC112233 becomes "#112233", and a preset reads
                // "#112233//#445566//#778899".
                String newPresetString = String.format("#%06X", 0xFFFFFF & zennotec.launcher.orbitui.ui.AppUtils.getMainColor(host.activity)) +
                        "//" + String.format("#%06X", 0xFFFFFF & zennotec.launcher.orbitui.ui.AppUtils.getSecondaryColor(host.activity)) +
                        "//" + String.format("#%06X", 0xFFFFFF & zennotec.launcher.orbitui.ui.AppUtils.getAccentColor(host.activity));

                SharedPreferences prefs = MainActivity.getSharedPreferences(host.activity);
                String saved = prefs.getString("user_color_presets", "");

                // Presets are separated by "|||". An empty stored string writes the first preset
                // alone, so the list never starts with an empty entry.
                if (!saved.isEmpty()) {
                    saved += "|||" + newPresetString;
                } else {
                    saved = newPresetString;
                }

                // apply() updates the in-memory preferences at once and writes to disk later, so
                // refreshPresets below already reads the new list.
                prefs.edit().putString("user_color_presets", saved).apply();
                Toast.makeText(host.activity, host.getString(2131821324), Toast.LENGTH_SHORT).show();
                host.refreshPresets();
                return;
            }
            default: { // random palette of three neighbouring hues
                Random random = new Random();
                // Hue is a whole degree from 0 to 359, saturation lies in [0.88, 1.0) and value in
                // [0.95, 1.0), which keeps the base color vivid and bright.
                float h = (float) random.nextInt(360);
                float s = 0.88f + random.nextFloat() * 0.12f;
                float v = 0.95f + random.nextFloat() * 0.05f;

                int[] rainbowPalette = new int[3];
                float[] base = {h, s, v};
                rainbowPalette[0] = Color.HSVToColor(base);

                // The second hue lies 20 to 34 degrees past the base and wraps at 360. For
                // example, h = 350 with a roll of 5 gives 375 % 360 = 15.
                float h2 = (h + 20 + random.nextInt(15)) % 360;
                float[] second = {h2, 0.85f + random.nextFloat() * 0.15f, 0.92f + random.nextFloat() * 0.08f};
                rainbowPalette[1] = Color.HSVToColor(second);

                // The third hue lies 40 to 54 degrees past the base, so the three colors step
                // around the wheel in order.
                float h3 = (h + 40 + random.nextInt(15)) % 360;
                float[] third = {h3, 0.8f + random.nextFloat() * 0.15f, 0.9f + random.nextFloat() * 0.08f};
                rainbowPalette[2] = Color.HSVToColor(third);

                int main = rainbowPalette[0];
                int secondary = rainbowPalette[1];
                int accent = rainbowPalette[2];
                // The main color is saved twice, with 220 for the background and 255 for the
                // header. The text color is derived from the accent.
                zennotec.launcher.orbitui.ui.AppUtils.saveBackgroundColor(host.activity, zennotec.launcher.orbitui.ui.AppUtils.withAlpha(main, 220));
                zennotec.launcher.orbitui.ui.AppUtils.saveTextColor(host.activity, zennotec.launcher.orbitui.ui.AppUtils.getContrastColor(accent));
                zennotec.launcher.orbitui.ui.AppUtils.saveAccentColor(host.activity, accent);
                zennotec.launcher.orbitui.ui.AppUtils.saveHeaderColor(host.activity, zennotec.launcher.orbitui.ui.AppUtils.withAlpha(main, 255));
                zennotec.launcher.orbitui.ui.AppUtils.saveSecondaryColor(host.activity, secondary);
                host.refreshTheme();
                return;
            }
        }
    }
}
