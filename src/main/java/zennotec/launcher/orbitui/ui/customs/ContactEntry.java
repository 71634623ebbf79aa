package zennotec.launcher.orbitui.ui.customs;

/**
 * One entry of MainActivity's contact lists (allContactsList, speedContactList). Nothing in the
 * app fills or reads those lists yet, so the entry has no members.
 */
public final class ContactEntry {
}
