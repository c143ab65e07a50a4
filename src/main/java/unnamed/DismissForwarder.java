/*
 * Forwards a dialog's dismissal to its owning DialogHost, passing along the host's current dialog
 * only when there is one.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DismissForwarder implements DialogInterface.OnDismissListener {
    public final DialogHost owner;

    public DismissForwarder(DialogHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        DialogHost host = owner;
        Dialog current = host.dialog;
        if (current != null) {
            host.onDismiss(current);
        }
    }
}
