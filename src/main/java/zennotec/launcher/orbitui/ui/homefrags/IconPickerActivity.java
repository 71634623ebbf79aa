package zennotec.launcher.orbitui.ui.homefrags;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The glyph icon picker of the four-slot widget (request codes 111 to 114): the glyphs of the icon
 * fonts in MultiModeAdapter mode 2; a tap returns icon_unicode, icon_is_brand and icon_name
 * (ActionClickListener 11).
 */
public final class IconPickerActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new UnsupportedOperationException("gap #14");
    }
}
