/*
 * Keeps a vector of autofill sessions and, when a semantics node changes, reports the change to
 * each session's platform autofill. Editable text appearing or disappearing becomes a visibility
 * change, and a text update becomes a value change. Gaining or losing the TRACKED property updates
 * the session's tracked ids. newSession builds a snapshot from an empty config for the owner and
 * root holder.
 */
package unnamed;

import android.view.autofill.AutofillManager;
import android.view.autofill.AutofillValue;

/**
 * Notifies the autofill framework when the semantics of a node change.
 **/
public final class AutofillNotifier {
    public final SemanticsItem owner;
    public final RootHolder manager;
    public final ActionCallback callback;
    public final ObjectVector pending;

    public AutofillNotifier(SemanticsItem owner, RootHolder manager, ActionCallbackImpl callback) {
        this.owner = owner;
        this.manager = manager;
        this.callback = callback;
        this.pending = new ObjectVector(2);
    }

    public final NodeSnapshot newSession() {
        SemanticsConfig config = new SemanticsConfig();
        return new NodeSnapshot(manager, false, owner, config);
    }

    public final void onSemanticsChanged(SemanticsItem node, SemanticsConfig previousConfig) {
        ObjectVector pending = this.pending;
        Object[] content = pending.content;
        int size = pending.size;
        // size is read once before the loop, so only the sessions present when the call starts are
        // notified.
        for (int i = 0; i < size; i++) {
            AutofillSession session = (AutofillSession) content[i];
            OwnerView view = session.view;
            PlatformAutofill autofill = session.autofill;
            SemanticsConfig config = node.getConfig();
            int id = node.id;
            String previousText = null;
            if (previousConfig != null) {
                TextValue text = (TextValue) previousConfig.props.get(SemanticsKeys.EDITABLE_TEXT);
                if (text != null) {
                    previousText = text.text;
                }
            }
            String newText = null;
            if (config != null) {
                TextValue text = (TextValue) config.props.get(SemanticsKeys.EDITABLE_TEXT);
                if (text != null) {
                    newText = text.text;
                }
            }
            if (!IntrinsicsHelper.areEqual(previousText, newText)) {
                // Text appearing where there was none is reported as visible, and text vanishing
                // as hidden; when both exist, the new value is sent only if the node's
                // CONTENT_TYPE equals the shared text content type.
                if (previousText == null) {
                    autofill.notifyVisibilityChanged(view, id, true);
                } else if (newText == null) {
                    autofill.notifyVisibilityChanged(view, id, false);
                } else if (IntrinsicsHelper.areEqual((DataKind) MiscUtils.getOrNull(config, SemanticsKeys.CONTENT_TYPE), SharedConstants.textContentType)) {
                    AutofillValue value = AutofillValue.forText(newText.toString());
                    ((AutofillManager) autofill.platformManager).notifyValueChanged(view, id, value);
                }
            }
            boolean wasTracked = previousConfig != null && previousConfig.props.containsKey(SemanticsKeys.TRACKED);
            boolean isTracked = config != null && config.props.containsKey(SemanticsKeys.TRACKED);
            // Only a change in whether TRACKED is present touches trackedIds, so a node that stays
            // tracked is not added again.
            if (wasTracked != isTracked) {
                IdSet trackedIds = session.trackedIds;
                if (isTracked) {
                    trackedIds.add(id);
                } else {
                    trackedIds.remove(id);
                }
            }
        }
    }
}
