/*
 * Forwards a dialog's dismissal to its owning DialogHost, passing along the host's current dialog
 * only when there is one.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

public final class DismissForwarder implements DialogInterface.OnDismissListener {
    public final DialogFragment owner;

    public DismissForwarder(DialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Dialog current = owner.getDialog();
        if (current != null) {
            owner.onDismiss(current);
        }
    }
}
