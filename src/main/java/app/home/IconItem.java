/*
 * Plain data holder for one icon-picker glyph, with its public fields set directly.
 */
package app.home;

/**
 * One glyph of the icon picker: its character in the icon font, whether it is in the brands font,
 * and its name.
 */
public final class IconItem {
    public String unicode;
    public boolean isBrand;
    public String name;
}
