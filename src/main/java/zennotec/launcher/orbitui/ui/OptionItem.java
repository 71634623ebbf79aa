/*
 * A mutable value holder for one language row; the code that builds the list sets the fields
 * directly, with no checks.
 */
package zennotec.launcher.orbitui.ui;

/**
 * One row of the language list: the name shown, the language tag applied ("" is the system
 * default) and whether it is the current language.
 */
public final class OptionItem {
    public String label;
    public String languageTag;
    public boolean selected;
}
