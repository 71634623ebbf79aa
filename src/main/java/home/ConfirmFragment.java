/*
 * Keeps the Context from onAttach in a public field so the confirmation dialog can be built on it;
 * the field is null until the fragment is first attached.
 */
package home;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * A page whose action is confirmed first: ActionClickListener 9 asks "Are you sure?" in an
 * AlertDialog built on context, and ConfirmListener carries out the confirmed choice.
 */
public final class ConfirmFragment extends Fragment {
    public Context context;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
