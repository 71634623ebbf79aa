package picker;

/**
 * The owner of views with the press effect (ActionClickListener 6): a click shrinks the view,
 * PressEndAction springs it back and then hands the click to its PressTarget.
 */
public interface PressAnimator {
}
