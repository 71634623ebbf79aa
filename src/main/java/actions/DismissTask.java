package actions;

/**
 * A popup menu action that ClickDispatcher 9 runs after closing the popup.
 */
public interface DismissTask extends Runnable {
}
