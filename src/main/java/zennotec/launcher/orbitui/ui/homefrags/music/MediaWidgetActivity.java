package zennotec.launcher.orbitui.ui.homefrags.music;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The media widget screen, opened from the home panel (HomeClickListener 2). An option's click
 * (ActionClickListener's default, through media.OptionHolder) shows that option's items in
 * container.
 */
public final class MediaWidgetActivity extends AppCompatActivity {
    public ViewGroup container;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        throw new UnsupportedOperationException("gap #19");
    }

    /**
     * Replaces what target shows with items.
     */
    public final void showItems(View target, ArrayList items) {
        throw new UnsupportedOperationException("gap #19");
    }
}
