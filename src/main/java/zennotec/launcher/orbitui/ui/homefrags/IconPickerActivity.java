/*
 * Fills a four-column grid with a fixed list of font glyphs from which one is picked. onCreate
 * turns each GLYPHS row into an IconItem and adds it straight into the adapter's own item list
 * before the adapter is attached, so no change notification is needed. Tap handling and the
 * returned extras live in the adapter's listener.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.home.IconItem;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MultiModeAdapter;

/**
 * The glyph icon picker of the four-slot widget (request codes 111 to 114): the glyphs of the icon
 * fonts in MultiModeAdapter mode 2; a tap returns icon_unicode, icon_is_brand and icon_name
 * (ActionClickListener 11).
 */
public final class IconPickerActivity extends AppCompatActivity {
    /**
     * The glyphs offered: name, code point in hex (as IconLoader reads it), and whether it is in
     * the brands font. Only code points both icon fonts (assets/fonts/icons_*.ttf) draw.
     */
    private static final String[][] GLYPHS = {
            {"Home", "2302", "false"}, {"Phone", "260e", "false"}, {"Mail", "2709", "false"},
            {"Music", "266b", "false"}, {"Sun", "2600", "false"}, {"Cloud", "2601", "false"},
            {"Umbrella", "2602", "false"}, {"Star", "2605", "false"}, {"Heart", "2665", "false"},
            {"Settings", "2699", "false"}, {"Plane", "2708", "false"}, {"Pencil", "270e", "false"},
            {"Flash", "26a1", "false"}, {"Coffee", "2615", "false"}, {"Scissors", "2702", "false"},
            {"Flag", "2691", "false"}, {"Anchor", "2693", "false"}, {"Smile", "263a", "false"},
            {"Check", "2714", "false"}, {"Chess", "265e", "false"},
            {"Copyright", "00a9", "true"}, {"Registered", "00ae", "true"}, {"Trade mark", "2122", "true"},
            {"At sign", "0040", "true"}};

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon_picker);
        ((TextView) findViewById(R.id.icon_picker_title)).setTypeface(AppUtils.getTypeface(this));
        MultiModeAdapter adapter = new MultiModeAdapter(this);
        // The cast assumes the adapter's list is an ArrayList of IconItem. Adding to this
        // reference fills the adapter's own list in place.
        ArrayList<IconItem> items = (ArrayList<IconItem>) adapter.items;
        for (String[] glyph : GLYPHS) {
            IconItem item = new IconItem();
            item.name = glyph[0];
            // The hex text is stored unchanged; converting it to a character is left to whatever
            // reads unicode.
            item.unicode = glyph[1];
            // parseBoolean returns true only for "true", ignoring case; any other text means the
            // regular font.
            item.isBrand = Boolean.parseBoolean(glyph[2]);
            items.add(item);
        }
        RecyclerView grid = findViewById(R.id.icon_picker_grid);
        // Four columns, so the 24 entries fill six rows.
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        grid.setAdapter(adapter);
    }
}
