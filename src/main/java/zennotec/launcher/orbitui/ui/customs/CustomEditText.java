/*
 * A plain EditText subclass that adds no behaviour of its own. Its three constructors pass
 * straight to EditText, so the box can be built in code, or inflated from XML with or without a
 * default style attribute.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The search page's text box (SearchFragment.searchBox), inflated from its layout.
 */
public final class CustomEditText extends EditText {
    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
