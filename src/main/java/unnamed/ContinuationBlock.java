/*
 * A single function object that holds two captured values and chooses its behaviour by kind.
 * Depending on kind, it registers component callbacks and returns a disposable, creates or tears
 * down session state, or positions a popup. Other kinds remove frame awaiters, set properties, or
 * find a forward-focus target. The rest provide inset and rect rulers, combine insets, build and
 * draw an outline, or bind content to a composition's lifecycle. invoke casts arg, first and
 * second to the types that kind expects, so whoever builds an instance must pair each kind with
 * matching objects or a ClassCastException follows.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewParent;

public final class ContinuationBlock extends ArityFunction implements UnaryFunction {
    public final int kind;
    public final Object first;
    public final Object second;

    public ContinuationBlock(int kind, Object first, Object second) {
        // The arity is 1 because invoke takes exactly one argument.
        super(1);
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    private final Object removeAwaiter(Object arg) {
        Throwable cause = (Throwable) arg;
        FrameClock clock = (FrameClock) first;
        FrameAwaiter awaiter = (FrameAwaiter) second;
        // The awaiter is removed while holding the clock's lock, so it cannot race other changes
        // to the list, and the throwable is not used.
        synchronized (clock.lock) {
            clock.awaiters.remove(awaiter);
        }
        return UnitValue.INSTANCE;
    }

    @Override
    public final Object invoke(Object arg) {
        View found = null;
        int index = 0;
        switch (kind) {
            case 0: {
                EffectScope scope = (EffectScope) arg;
                Context context = (Context) first;
                Context applicationContext = context.getApplicationContext();
                ImageCacheCallbacks callbacks = (ImageCacheCallbacks) second;
                // The callbacks go on the application context, and the returned disposable keeps
                // both the original context and the callbacks.
                applicationContext.registerComponentCallbacks(callbacks);
                return new CallbacksDisposable(0, context, callbacks);
            }
            case 1: {
                EffectScope scope = (EffectScope) arg;
                Context context = (Context) first;
                Context applicationContext = context.getApplicationContext();
                ResourceCacheCallbacks callbacks = (ResourceCacheCallbacks) second;
                applicationContext.registerComponentCallbacks(callbacks);
                return new CallbacksDisposable(1, context, callbacks);
            }
            case 2: {
                ScopeHandle scope = (ScopeHandle) arg;
                return new SessionState((SessionSource) first, new IndexedCallback(0, (SessionOwner) second));
            }
            case 3: {
                Throwable cause = (Throwable) arg;
                SessionState state = (SessionState) first;
                // Under the state's lock the state is marked disposed and every still-live
                // observer is detached, and entries whose weak reference has been cleared are
                // skipped.
                synchronized (state.lock) {
                    state.disposed = true;
                    ObjectVector observers = state.observers;
                    Object[] content = observers.content;
                    int size = observers.size;
                    for (; index < size; index++) {
                        ObserverEntry entry = (ObserverEntry) ((WeakEntry) content[index]).get();
                        if (entry != null) {
                            ObservedTarget target = entry.target;
                            if (target != null) {
                                entry.detach(target);
                                entry.target = null;
                            }
                        }
                    }
                    // The list is cleared only after the loop, so every entry is visited once
                    // before removal.
                    state.observers.clear();
                }
                ResetHandle handle = ((SessionOwner) second).handle;
                // Once the lock is released, the owner's pending value is cleared and its job
                // cancelled.
                handle.pending.set(null);
                handle.job.cancel();
                return UnitValue.INSTANCE;
            }
            case 4: {
                EffectScope scope = (EffectScope) arg;
                PopupLayout popup = (PopupLayout) first;
                popup.setPositionProvider((PositionProvider) second);
                popup.updatePosition();
                return new DisposableAction(0);
            }
            case 5:
                return removeAwaiter(arg);
            case 6: {
                Throwable cause = (Throwable) arg;
                ((Choreographer) ((ChoreographerFrameClock) first).choreographer).removeFrameCallback((FrameAwaiter) second);
                return UnitValue.INSTANCE;
            }
            case 7:
                PropertyScope.set((PropertyScope) arg, (PropertyKey) first, ((ValueNode) second).value);
                return UnitValue.INSTANCE;
            case 8: {
                View current = (View) arg;
                View root = (View) first;
                // index stays 0 in this case, so the result is true only when the view found is
                // the second captured view.
                int nextFocusForwardId = current.getNextFocusForwardId();
                ViewIdPredicate predicate = new ViewIdPredicate(nextFocusForwardId);
                View skip = null;
                // Search the subtree, then walk up towards the root until the forward focus target is found
                while (true) {
                    // For example, if the current subtree lacks the target id and the parent is a
                    // View, the search repeats from that parent while skipping the child already
                    // searched.
                    View match = ViewSearch.findMatching(current, predicate, skip);
                    if (match == null && current != root) {
                        ViewParent parent = current.getParent();
                        // When the parent is not a View, or the root has been reached, found stays
                        // null and the result is whether second is null.
                        if (parent != null && parent instanceof View) {
                            View parentView = (View) parent;
                            skip = current;
                            current = parentView;
                            continue;
                        }
                    } else {
                        found = match;
                    }
                    return found == (View) second ? true : index != 0;
                }
            }
            case 9: {
                RulerScope scope = (RulerScope) arg;
                InsetsOwnerNode node = (InsetsOwnerNode) first;
                // Rulers are provided only when at least one inset exists.
                if (node.state.insets.getCount() > 0) {
                    scope.hasRulers = true;
                    LayoutCoordinator coordinator = scope.coordinator;
                    LayoutCoords coordinates = coordinator.getCoordinates();
                    // Offset and size are computed only while cachedOffset still equals this
                    // constant, and once it is replaced the cached values are kept.
                    if (PackedOffset.isSame(scope.cachedOffset, 9223372034707292159L)) {
                        scope.cachedOffset = OffsetMath.round(coordinates.localToRoot(0L));
                        scope.cachedSize = coordinates.getSize();
                    }
                    coordinator.getOwnerNode().layoutDelegate.markDirty();
                    long size = coordinates.getSize();
                    ObjectMap insetsMap = ((InsetsHolder) second).insetsByRuler;
                    // The size packs width into the high 32 bits and height into the low 32 bits,
                    // so 0x0000043800000780 gives width 1080 and height 1920.
                    int width = (int) (size >> 32);
                    int height = (int) (size & 0xffffffffL);
                    for (InsetsRulerKey key : androidx.compose.ui.layout.b.b) {
                        Object value = insetsMap.get(key);
                        // getClass() throws NullPointerException when a ruler key has no entry in
                        // the map.
                        value.getClass();
                        InsetsValues insets = (InsetsValues) value;
                        androidx.compose.ui.layout.b.a(scope, ((InsetsRulers) key).current, insets.currentInsets, width, height);
                        // Source and target rulers are provided only while the visible state is
                        // true, while current and maximum are always provided.
                        if ((Boolean) insets.visibleState.getValue()) {
                            androidx.compose.ui.layout.b.a(scope, insets.sourceRulers, insets.sourceInsets, width, height);
                            androidx.compose.ui.layout.b.a(scope, insets.targetRulers, insets.targetInsets, width, height);
                        }
                        androidx.compose.ui.layout.b.a(scope, ((InsetsRulers) key).maximum, insets.maximumInsets, width, height);
                    }
                    if (node.state.rects.isNotEmpty()) {
                        ObjectList rects = node.state.rects;
                        Object[] content = rects.content;
                        int count = rects.size;
                        // Rects and rulers are paired by index, so node.state.rulers needs at
                        // least as many entries as rects.
                        for (; index < count; index++) {
                            StateValue rectState = (MutableStateHolder) content[index];
                            RectRulers rulers = (RectRulers) node.state.rulers.get(index);
                            Rect rect = (Rect) rectState.getValue();
                            scope.provide(rulers.getLeft(), rect.left);
                            scope.provide(rulers.getTop(), rect.top);
                            scope.provide(rulers.getRight(), rect.right);
                            scope.provide(rulers.getBottom(), rect.bottom);
                        }
                    }
                }
                return UnitValue.INSTANCE;
            }
            case 10: {
                InsetsSnapshot insets = (InsetsSnapshot) arg;
                MutableValue holder = (MutableValue) first;
                InsetsSnapshot previous = (InsetsSnapshot) second;
                // The previous snapshot and the new one are combined into one value, so the
                // holder's state always holds both.
                CombinedInsets combined = new CombinedInsets(previous, insets);
                holder.state.setValue(combined);
                return UnitValue.INSTANCE;
            }
            case 11:
                PropertyScope.set((PropertyScope) arg, (PropertyKey) first, ((DelegateNode) second).currentValue);
                return UnitValue.INSTANCE;
            case 12:
                OutlineDrawing.drawOutline((DrawTarget) arg, (ShapeOutline) first, ((ColorProvider) second).getColor());
                return UnitValue.INSTANCE;
            case 13: {
                DrawCacheScope cacheScope = (DrawCacheScope) arg;
                // The outline uses the cache's size and layout direction, and drawing is handed to
                // a kind-12 block with the same colour provider.
                ShapeOutline outline = ((OutlineShape) first).createOutline(cacheScope.cacheParams.getSize(), cacheScope.cacheParams.getLayoutDirection(), cacheScope);
                ContinuationBlock drawBlock = new ContinuationBlock(12, outline, (ColorProvider) second);
                return cacheScope.onDraw(new DrawCallback(5, drawBlock));
            }
            default: {
                OwnerWrapper wrapper = (OwnerWrapper) arg;
                ComposableContent content = (ComposableContent) second;
                CompositionWrapper composition = (CompositionWrapper) first;
                // A disposed composition is left alone. On the first call the lifecycle is stored
                // and observed without setting content here, and on later calls content is set
                // only once the lifecycle is at least CREATED.
                if (!composition.disposed) {
                    LifecycleTracker lifecycle = wrapper.owner.getLifecycle();
                    // lastContent is recorded even on the first call, so the latest content is
                    // available once the lifecycle advances.
                    composition.lastContent = content;
                    if (composition.lifecycle == null) {
                        composition.lifecycle = lifecycle;
                        lifecycle.addObserver(composition);
                    } else if (lifecycle.currentState.compareTo(LifecycleStage.CREATED) >= 0) {
                        CompositionHandle original = composition.original;
                        ContentLambda lambda = new ContentLambda(composition, content, 1);
                        original.setContent(new KeyedLambda(1330788943, true, lambda));
                    }
                }
                return UnitValue.INSTANCE;
            }
        }
    }
}
