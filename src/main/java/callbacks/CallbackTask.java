package callbacks;

/**
 * A popup menu action that ClickDispatcher 8 runs after closing the popup.
 */
public interface CallbackTask extends Runnable {
}
