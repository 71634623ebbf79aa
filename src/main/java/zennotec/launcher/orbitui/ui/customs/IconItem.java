/*
 * A plain mutable holder with public fields and no logic. className may be the class the starter
 * gave, not the one written in the pack.
 */
package zennotec.launcher.orbitui.ui.customs;

/**
 * One icon of an icon pack: the app it is for and its drawable resource id in the pack. The icon
 * lists of EditIconActivity and ShowAllIcons (ItemListAdapter type 3) hold these.
 */
public final class IconItem {
    public String packageName;
    public String className;
    public int iconId;
}
