/*
 * A Function that maps an AppInfo to its label; any other object fails the cast.
 */
package zennotec.launcher.orbitui.ui;

import java.util.function.Function;

public final class LabelMapper implements Function {
    @Override
    public final Object apply(Object obj) {
        return ((AppInfo) obj).label;
    }
}
