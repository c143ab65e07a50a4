/*
 * Bundles four unrelated one-argument callbacks in one class, picked by kind: kind 0 and the
 * default branch decide whether a key event is consumed, kind 1 wraps a Request in an
 * ActiveRequest with a new id, and kind 2 removes a listener from a registry. The first and second
 * fields hold that kind's collaborators and are cast on every call, so the constructor and kind
 * must match the argument that invoke receives.
 */
package unnamed;

import android.view.InputDevice;
import android.view.KeyEvent;

import java.util.ArrayList;

public final class KeyEventAction implements UnaryFunction {
    public final int kind;
    public final Object first;
    public final Object second;

    public KeyEventAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Builds the default-branch variant; the focus owner goes into second and the selection state
     * into first, the reverse of the argument order.
     */
    public KeyEventAction(FocusOwner focusOwner, SelectionState selectionState) {
        this.kind = 3;
        this.second = focusOwner;
        this.first = selectionState;
    }

    @Override
    public final Object invoke(Object p) {
        int i = this.kind;
        boolean z = true;
        switch (i) {
            case 0:
                // Releasing the back key while in selection mode is consumed here.
                KeyEvent event = ((WrappedKeyEvent) p).event;
                // Returns false unless all three hold: the mode is Selection, the key code is 4
                // and getType reports 1; only then is the selection cleared by passing null.
                if (((SelectionState) this.first).getMode() != SelectionMode.Selection || event.getKeyCode() != 4 || KeyEventUtils.getType(event) != 1) {
                    return false;
                }
                ((ModeSwitcher) this.second).select(null);
                return true;
            case 1:
                long j;
                Request request = (Request) p;
                // Reading and incrementing nextId under the shared lock keeps ids unique across
                // threads; for example, nextId 7 gives this request id 7 and leaves 8.
                synchronized (IdGenerator.lock) {
                    j = IdGenerator.nextId;
                    IdGenerator.nextId = j + 1;
                }
                return new ActiveRequest(j, request, (UnaryFunction) this.first, (UnaryFunction) this.second);
            case 2:
                Throwable throwable = (Throwable) p;
                ListenerRegistry listenerRegistry = (ListenerRegistry) this.first;
                Object obj = listenerRegistry.lock;
                Listener listener = (Listener) this.second;
                // The removal runs under the registry's own lock, so it cannot interleave with
                // other code holding that lock; an absent listener leaves the list unchanged.
                synchronized (obj) {
                    ((ArrayList) listenerRegistry.listeners).remove(listener);
                }
                return Unit.INSTANCE;
            default:
                // Key-down events from a physical D-pad move focus; the center key runs the selection's action.
                KeyEvent keyEvent = ((WrappedKeyEvent) p).event;
                FocusOwner focusOwner = (FocusOwner) this.second;
                InputDevice device = keyEvent.getDevice();
                // All five checks must pass or the result is false: a device exists, it supports
                // source 513, it isn't virtual, the event type is 2 and the event source is not
                // exactly 257.
                if (device != null && device.supportsSource(513) && !device.isVirtual() && KeyEventUtils.getType(keyEvent) == 2 && keyEvent.getSource() != 257) {
                    if (KeyMatcher.isKey(19, keyEvent)) {
                        z = ((FocusOwnerImpl) focusOwner).moveFocus(5);
                    } else if (KeyMatcher.isKey(20, keyEvent)) {
                        z = ((FocusOwnerImpl) focusOwner).moveFocus(6);
                    } else if (KeyMatcher.isKey(21, keyEvent)) {
                        z = ((FocusOwnerImpl) focusOwner).moveFocus(3);
                    } else if (KeyMatcher.isKey(22, keyEvent)) {
                        z = ((FocusOwnerImpl) focusOwner).moveFocus(4);
                    } else if (KeyMatcher.isKey(23, keyEvent)) {
                        // The center key still yields true when no action is set, because z keeps
                        // its initial value.
                        ActionCallback actionCallback = ((SelectionState) this.first).action;
                        if (actionCallback != null) {
                            ((ClickAction) actionCallback).perform();
                        }
                    } else {
                        z = false;
                    }
                } else {
                    z = false;
                }
                // The result is the moveFocus outcome for the four arrow codes, true for code 23
                // and false otherwise.
                return Boolean.valueOf(z);
        }
    }
}
