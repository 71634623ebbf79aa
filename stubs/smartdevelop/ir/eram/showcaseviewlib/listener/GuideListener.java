// Stand-in for ShowCaseView's dismiss listener (ShowCaseView is not served here): told which
// target view the dismissed GuideView was pointing at.
package smartdevelop.ir.eram.showcaseviewlib.listener;

import android.view.View;

public interface GuideListener {
    void onDismiss(View view);
}
