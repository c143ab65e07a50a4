/*
 * Feeds touch events from a list view into a DragController, which holds all shared drag state:
 * the active pointer id, the initial touch point, the velocity tracker, the selected holder and
 * the holders still being recovered. interceptTouch runs first for a gesture, starts tracking on a
 * down event, can pick up a holder that is still recovering, and reports true once a holder is
 * selected so later events go to handleTouch. handleTouch then moves the selection, hands the drag
 * to another finger when one lifts, and clears the selection on up or cancel.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;

public final class RecyclerTouchListener implements TouchEventListener {
    public final DragController owner;

    public RecyclerTouchListener(DragController owner) {
        this.owner = owner;
    }

    @Override
    public final void handleTouch(MotionEvent e) {
        DragController controller = this.owner;
        FlingRunnable runnable = controller.fling;
        // The gesture detector sees every event first, before any early return below.
        controller.gestureDetector.onTouchEvent(e);

        VelocityTracker tracker = controller.velocityTracker;
        if (tracker != null) {
            tracker.addMovement(e);
        }
        // Without an active pointer nothing is being dragged, so the event is only recorded.
        if (controller.activePointerId == -1) {
            return;
        }

        int action = e.getActionMasked();
        int pointerIndex = e.findPointerIndex(controller.activePointerId);

        // findPointerIndex yields -1 when the active pointer is not in this event, so both
        // handleAction and the move step are skipped then.
        if (pointerIndex >= 0) {
            controller.handleAction(action, pointerIndex, e);
        }

        ViewHolder viewHolder = controller.selectedViewHolder;
        if (viewHolder == null) {
            return;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (pointerIndex >= 0) {
                    controller.updateDragPosition(controller.dragFlags, pointerIndex, e);
                    controller.moveSelected(viewHolder);

                    // Drops any queued run of the fling runnable and runs it now, so it acts on
                    // the position just set rather than on a delayed post.
                    controller.recyclerView.removeCallbacks(runnable);

                    runnable.run();
                    controller.recyclerView.invalidate();
                }
                break;
            }
            // Cancel clears the velocity samples and then shares the up path below.
            case MotionEvent.ACTION_CANCEL: {
                VelocityTracker cancelTracker = controller.velocityTracker;
                if (cancelTracker != null) {
                    cancelTracker.clear();
                }
            }
            // falls through
            case MotionEvent.ACTION_UP: {
                controller.selectViewHolder(null, 0);
                controller.activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int actionIndex = e.getActionIndex();
                int id = e.getPointerId(actionIndex);
                if (id == controller.activePointerId) {
                    // Picks the other of the first two pointers: if the lifted finger was at index
                    // 0 the new active pointer is index 1, otherwise index 0.
                    int i = actionIndex == 0 ? 1 : 0;
                    controller.activePointerId = e.getPointerId(i);
                    controller.updateDragPosition(controller.dragFlags, actionIndex, e);
                }

                break;
            }
        }
    }

    @Override
    public final boolean interceptTouch(MotionEvent ev) {
        DragController controller = this.owner;
        controller.gestureDetector.onTouchEvent(ev);

        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            controller.activePointerId = ev.getPointerId(0);
            controller.initialTouchX = ev.getX();
            controller.initialTouchY = ev.getY();

            VelocityTracker velocityTracker = controller.velocityTracker;
            if (velocityTracker != null) {
                // The old tracker is recycled before a new one is obtained, so each gesture starts
                // with empty velocity data.
                velocityTracker.recycle();
            }
            controller.velocityTracker = VelocityTracker.obtain();

            if (controller.selectedViewHolder == null) {
                ArrayList recoverChildren = controller.recoverChildren;

                if (!recoverChildren.isEmpty()) {
                    View child = controller.findChildView(ev);
                    int listSize = recoverChildren.size();

                    ChildItem viewHolder = null;
                    // Scans from the end, so the most recently added recovering entry for the
                    // touched view wins.
                    for (int i = listSize - 1; i >= 0; --i) {
                        ChildItem candidate = (ChildItem) recoverChildren.get(i);
                        if (candidate.holder.itemView == child) {
                            viewHolder = candidate;
                            break;
                        }
                    }

                    if (viewHolder != null) {
                        ViewHolder child1 = viewHolder.holder;
                        // Subtracts the entry's current offset so the drag continues from where
                        // the view now sits. With a touch at x 300 and dX 40, initialTouchX
                        // becomes 260, and a finger still at 300 yields the same 40 offset.
                        controller.initialTouchX -= viewHolder.dX;
                        controller.initialTouchY -= viewHolder.dY;
                        controller.recoverViewHolder(child1, true);

                        // clearView runs only when the view was still listed as pending recovery.
                        if (controller.pendingRecoveries.remove(child1.itemView)) {
                            controller.callback.getClass();
                            ItemTouchCallback.clearView(child1);
                        }

                        controller.selectViewHolder(child1, viewHolder.actionState);
                        controller.updateDragPosition(controller.dragFlags, 0, ev);
                    }
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            controller.activePointerId = MotionEvent.INVALID_POINTER_ID;
            controller.selectViewHolder(null, 0);
        } else {
            int pointerIndex = controller.activePointerId;
            if (pointerIndex != MotionEvent.INVALID_POINTER_ID) {
                pointerIndex = ev.findPointerIndex(pointerIndex);
                if (pointerIndex >= 0) {
                    controller.handleAction(action, pointerIndex, ev);
                }
            }
        }

        VelocityTracker tracker = controller.velocityTracker;
        if (tracker != null) {
            tracker.addMovement(ev);
        }

        // Returning true claims the rest of the gesture only while a holder is selected.
        return controller.selectedViewHolder != null;
    }

    @Override
    public final void onRequestDisallowIntercept(boolean disallowIntercept) {
        // When a child asks to keep its events, any current selection is dropped.
        if (!disallowIntercept) {
        } else {
            this.owner.selectViewHolder(null, 0);
        }
    }
}
