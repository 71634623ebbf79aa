/*
 * Replaces LauncherActivityInfo.getLabel under Robolectric with a plain whitespace trim.
 */
package zennotec.launcher.orbitui;

import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The host's fix for LauncherActivityInfo.getLabel(): on SDK 35 it trims labels by asking Paint
 * which characters have glyphs, which Robolectric's legacy graphics answers "none" for, so every
 * label came out as the package name. This trims plain whitespace instead.
 */
@Implements(LauncherActivityInfo.class)
public class LauncherLabelShadow {
    @RealObject
    private LauncherActivityInfo real;

    @Implementation
    protected CharSequence getLabel() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        CharSequence label = real.getActivityInfo().loadLabel(pm);
        // Falls back to the application's label when the activity's is null or only whitespace.
        if (label == null || label.toString().trim().isEmpty()) label = real.getApplicationInfo().loadLabel(pm);
        // With neither label usable, the package name is returned.
        if (label == null || label.toString().trim().isEmpty()) return real.getComponentName().getPackageName();
        return label.toString().trim();
    }
}
