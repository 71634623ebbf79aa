package zennotec.launcher.orbitui.ui.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import zennotec.launcher.orbitui.ui.AppUtils;

/**
 * The preset themes as previews; a preview opens a dialog whose Apply is ThemeApplyListener, and
 * the back button is FinishClickListener.
 */
public final class ThemeActivity extends AppCompatActivity {
    public Context appContext;
    /** The preview of the theme in use; ThemeApplyListener resets it before marking the new one. */
    public View selectedPreview;
    public int screenWidth;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new UnsupportedOperationException("gap #15");
    }

    /**
     * Marks the chosen theme's preview: the same black card ThemeApplyListener resets the old one
     * to, with a wider border in the accent colour.
     */
    public final void highlightPreview(RelativeLayout preview) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.BLACK);
        background.setCornerRadius(screenWidth * 3 / 100);
        background.setStroke(screenWidth / 100, AppUtils.getAccentColor(this));
        preview.setBackground(background);
    }
}
