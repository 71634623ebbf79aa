/*
 * Builds the font list each time the view is created. It reads the names from the font_names
 * array, pairs each name with the typeface loaded from the matching numbered asset, and hands the
 * list to MultiModeAdapter with this fragment as owner. onAttach must run first, because
 * onCreateView reads hostActivity for the assets and the layout manager.
 */
package app.home;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MultiModeAdapter;
import zennotec.launcher.orbitui.ui.customs.FontEntry;

/**
 * The app font chooser: a list of the fonts (MultiModeAdapter mode 1 with FontEntry rows); a row
 * saves "font_N" through customs.SettingsClickListener 2. Row N is the asset fonts/font_N.ttf, the
 * file AppUtils.getTypeface loads for "font_N", shown in its own typeface under its name.
 */
public final class ScreenFragment extends Fragment {
    public FragmentActivity hostActivity;
    public int screenWidth;

    /** The rows are sized as percentages of the screen width, so it is read on attach. */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The cast requires the host to be a FragmentActivity; any other context throws here.
        hostActivity = (FragmentActivity) context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_font_list, container, false);
        // A fresh list and fresh typefaces are made on every view creation, so recreating the view
        // reloads every font from assets.
        ArrayList<FontEntry> fonts = new ArrayList<>();
        String[] names = getResources().getStringArray(R.array.font_names);
        // The array index is the asset number, so the array order must match the files: name 0
        // uses fonts/font_0.ttf and name 3 uses fonts/font_3.ttf.
        for (int i = 0; i < names.length; i++) {
            FontEntry entry = new FontEntry();
            entry.name = names[i];
            // createFromAsset throws when the file is missing, so a names array longer than the
            // set of font files breaks the whole page.
            entry.typeface = Typeface.createFromAsset(hostActivity.getAssets(), "fonts/font_" + i + ".ttf");
            fonts.add(entry);
        }
        RecyclerView list = view.findViewById(R.id.font_list);
        list.setLayoutManager(new LinearLayoutManager(hostActivity));
        list.setAdapter(new MultiModeAdapter(this, fonts));
        return view;
    }
}
