/*
 * Packs many small single-argument callbacks into one Continuation class. The constructor stores a
 * case number and one captured object. invoke switches on that number, casts the captured object
 * and the argument to the types that case expects, and runs its body. Cases range from toString
 * helpers for collections and maps, through text-edit command descriptions and query parameter
 * binding, to scroll handling for a lazy list and shutdown of an effect job. Side-effecting cases
 * return Unit.INSTANCE; the others return a String, Boolean, Float or a new object, and an
 * argument of the wrong type fails with ClassCastException.
 */
package unnamed;

import android.widget.ProgressBar;

import com.fenneno.ichaival.ArchiveDetails;
import com.fenneno.ichaival.DownloadsActivityKt$DownloadList$lambda$1$0$$inlined$itemsIndexed$default$2;
import com.fenneno.ichaival.DownloadsActivityKt$DownloadList$lambda$1$0$$inlined$itemsIndexed$default$3;
import com.fenneno.ichaival.reader.ReaderActivity;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

// One lambda body per caseId; target is the captured value.
public final class DispatchFunction implements Continuation {

    public final int caseId;
    public final Object target;

    public DispatchFunction(int caseId, Object target) {
        this.caseId = caseId;
        this.target = target;
    }

    /**
     * The third argument is dropped, so this builds the same instance as the two-argument form.
     */
    public DispatchFunction(int caseId, Object target, Object ignoredParam) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        int caseId = this.caseId;
        // Shared scratch values used only by cases 14 and 6; case 14 overwrites result on every
        // path, so its initial 1.0f is never returned.
        float result = 1.0f;
        boolean result2 = false;
        ListLayoutInfo candidate;
        switch (caseId) {
            case 0:
                Object it = arg;
                // Prints a placeholder instead of recursing when the collection contains itself.
                return it == target ? "(this Collection)" : String.valueOf(it);
            case 1:
                MapBase map = (MapBase) this.target;
                Map.Entry e = (Map.Entry) arg;
                StringBuilder sb = new StringBuilder();
                Object key = e.getKey();
                // Key and value are each compared with the map itself, so a self-referencing entry
                // prints the placeholder rather than looping.
                sb.append(key == map ? "(this Map)" : String.valueOf(key));
                sb.append('=');
                Object value = e.getValue();
                sb.append(value == map ? "(this Map)" : String.valueOf(value));
                return sb.toString();
            case 2:
                EventOwner evt = (EventOwner) this.target;
                Signal sig = (Signal) arg;
                evt.dispatcher.dispatch(sig, IntrinsicsHelper.resolveNode(evt, LookupKeys.DEFAULT_KEY));
                return Unit.INSTANCE;
            case 3:
                OffsetSource sel = (OffsetSource) this.target;
                PropertyReceiver region = (PropertyReceiver) arg;
                // Publishes a cursor handle anchored in the middle, at whatever offset the
                // captured source provides at call time.
                region.put(HandleKeys.HANDLE_INFO, new HandleInfo(HandleType.Cursor, sel.provide(), HandleAnchor.Middle, true));
                return Unit.INSTANCE;
            case 4:
                ArchiveDetails activity = (ArchiveDetails) this.target;
                String id = (String) arg;
                // Picking the archive that is already shown does nothing; any other id opens that
                // archive and closes this screen.
                if (!id.equals(activity.archiveId)) {
                    activity.openArchive(id);
                    activity.finish();
                }
                return Unit.INSTANCE;
            case 5:
                EffectOwner wrapper = (EffectOwner) this.target;
                CoroutineScopeHolder scope = (CoroutineScopeHolder) arg;
                // Cases 5, 12 and 13 each return a DisposeAction tagged 4, 6 or 8 around the
                // captured owner; the scope argument is not used.
                return new DisposeAction(4, wrapper);
            case 6:
                FlagRef traversal = (FlagRef) this.target;
                TreeNode element = (TreeNode) arg;
                // The flag turns true if it already was or if this node is active, and the
                // negation is returned, so after the first active node every later call returns
                // false.
                if (traversal.value || ((ToggleNode) element).active) {
                    result2 = true;
                }
                traversal.value = result2;
                return !result2;
            case 7:
                CacheState ender = (CacheState) this.target;
                IOException err = (IOException) arg;
                // The exception is not kept; only the fact that an IO error happened is recorded.
                ender.hasIoError = true;
                return Unit.INSTANCE;
            case 8:
                List items = (List) this.target;
                ComposeScope scope2 = (ComposeScope) arg;
                // The size is read once, and one lazy item is registered per list entry, with the
                // same list passed to both item helpers.
                int size = items.size();
                scope2.items(size, new DownloadsActivityKt$DownloadList$lambda$1$0$$inlined$itemsIndexed$default$2(items), new ComposableLambdaImpl(2039820996, true, new DownloadsActivityKt$DownloadList$lambda$1$0$$inlined$itemsIndexed$default$3(items, items)));
                return Unit.INSTANCE;
            case 9:
                FocusTarget focusable = (FocusTarget) this.target;
                InputEvent event = (InputEvent) arg;
                // The event's contents are ignored; any event just requests focus.
                focusable.requestFocus();
                return Unit.INSTANCE;
            case 10:
                TextEditCommand base = (TextEditCommand) this.target;
                TextEditCommand cmd = (TextEditCommand) arg;
                // The captured command marks its own line with " > " and every other command gets
                // three spaces so the lines align; for example, the current command committing
                // text of length 2 yields a line starting " > CommitTextCommand(text.length=2,
                // newCursorPosition=".
                String prefix = base == cmd ? " > " : "   ";
                String description;
                StringBuilder builder;
                if (cmd instanceof CommitTextEdit) {
                    builder = new StringBuilder("CommitTextCommand(text.length=");
                    CommitTextEdit commit = (CommitTextEdit) cmd;
                    builder.append(commit.annotatedText.text.length());
                    builder.append(", newCursorPosition=");
                    description = StringHelpers.closeWith(builder, commit.newCursorPosition, ')');
                } else if (cmd instanceof SetComposingEdit) {
                    builder = new StringBuilder("SetComposingTextCommand(text.length=");
                    SetComposingEdit composing = (SetComposingEdit) cmd;
                    builder.append(composing.annotatedText.text.length());
                    builder.append(", newCursorPosition=");
                    description = StringHelpers.closeWith(builder, composing.newCursorPosition, ')');
                } else if (cmd instanceof SetComposingRegionEdit) {
                    // These four command kinds rely on their own toString.
                    description = cmd.toString();
                } else if (cmd instanceof DeleteSurroundingEdit) {
                    description = cmd.toString();
                } else if (cmd instanceof DeleteSurroundingCodePointsEdit) {
                    description = cmd.toString();
                } else if (cmd instanceof SetSelectionEdit) {
                    description = cmd.toString();
                } else if (cmd instanceof FinishComposingEdit) {
                    description = "FinishComposingTextCommand()";
                } else if (cmd instanceof DeleteAllEdit) {
                    description = "DeleteAllCommand()";
                } else {
                    // Unrecognised commands are named by their simple class name, with a fixed
                    // label used when that name is null.
                    String simpleName = ReflectionUtils.classOf(cmd.getClass()).simpleName();
                    description = "Unknown EditCommand: ".concat(simpleName == null ? "{anonymous EditCommand}" : simpleName);
                }
                return prefix.concat(description);
            case 11:
                TypefaceResolver function = (TypefaceResolver) this.target;
                TypefaceQuery state = (TypefaceQuery) arg;
                // Resolves a copy of the query with its first field cleared to null, keeping
                // weight, style, synthesis and cache key, and returns the resolved value.
                return function.resolve(new TypefaceQuery(null, state.weight, state.style, state.synthesis, state.cacheKey)).value;
            case 12:
                LayoutEffectOwner ending = (LayoutEffectOwner) this.target;
                CoroutineScopeHolder disposeScope = (CoroutineScopeHolder) arg;
                return new DisposeAction(6, ending);
            case 13:
                ListEffectOwner ending2 = (ListEffectOwner) this.target;
                CoroutineScopeHolder disposeScope2 = (CoroutineScopeHolder) arg;
                return new DisposeAction(8, ending2);
            case 14:
                ListScrollState state2 = (ListScrollState) this.target;
                // The delta is negated on entry and the result negated on return, so the body
                // works in the list's own direction and reports consumption in the caller's.
                float delta = -(Float) arg;
                // Scrolling forward with no room forward, or backward with no room backward,
                // consumes nothing and returns 0.
                if (delta < 0.0f && !state2.canScrollForward()) {
                    result = 0.0f;
                } else if (delta > 0.0f && !state2.canScrollBackward()) {
                    result = 0.0f;
                } else {
                    // A drag must begin with at most half a pixel of leftover pending scroll,
                    // otherwise the state check fails.
                    if (!(Math.abs(state2.pendingScroll) <= 0.5f)) {
                        StateChecks.fail("entered drag with non-zero pending scroll");
                    }
                    state2.scrollStarted = true;
                    // The delta accumulates in pendingScroll, and only beyond half a pixel is a
                    // layout shift attempted; for example, 0.3 then 0.4 gives 0.7, which tries a
                    // shift by round(0.7) = 1.
                    boolean needsFlush = Math.abs(state2.pendingScroll += delta) > 0.5f;
                    if (needsFlush) {
                        float pendingScroll = state2.pendingScroll;
                        int roundedScrollPosition = Math.round(pendingScroll);
                        // First tries to shift the current layout by the rounded amount; a null
                        // candidate sends control to the remeasure path below.
                        candidate = ((ListLayoutInfo) state2.layoutInfoState.getValue()).shiftedBy(roundedScrollPosition, !state2.hasLookahead);
                        if (candidate != null) {
                            ListLayoutInfo approach = state2.approachLayout;
                            if (approach != null) {
                                // When an approach layout exists it must shift too, and if it
                                // cannot, the candidate is dropped so the two layouts stay in
                                // step.
                                ListLayoutInfo shiftedApproach = approach.shiftedBy(roundedScrollPosition, true);
                                if (shiftedApproach != null) {
                                    state2.approachLayout = shiftedApproach;
                                } else {
                                    candidate = null;
                                }
                            }
                        }
                        if (candidate != null) {
                            state2.applyLayout(candidate, state2.hasLookahead, true);
                            state2.placementTrigger.setValue(Unit.INSTANCE);
                            // Prefetch receives the pendingScroll captured before the layout step
                            // minus its value afterwards, that is, how much the step consumed.
                            state2.notifyPrefetch(pendingScroll - state2.pendingScroll, candidate);
                        } else {
                            // Without a shifted layout, a full remeasure is forced if a remeasurer
                            // is attached, and prefetch is told about the current layout.
                            Remeasurer method = state2.remeasurement;
                            if (method != null) {
                                method.forceRemeasure();
                            }
                            state2.notifyPrefetch(pendingScroll - state2.pendingScroll, state2.currentLayout());
                        }
                    }
                    // With at most half a pixel still pending, the whole delta counts as consumed;
                    // otherwise the remainder is subtracted and pendingScroll reset, so a delta of
                    // 10 with 3 left pending reports 7.
                    if (Math.abs(state2.pendingScroll) <= 0.5f) {
                        result = delta;
                    } else {
                        result = delta - state2.pendingScroll;
                        state2.pendingScroll = 0.0f;
                    }
                }
                return -result;
            case 15:
                FlowOwner callback = (FlowOwner) this.target;
                // A null owner accepts every value by returning true.
                if (callback == null) {
                    return true;
                }
                return callback.handle(arg);
            case 16:
                IndexFilter batch = (IndexFilter) this.target;
                Integer availability = (Integer) arg;
                return batch.matches(availability);
            case 17:
                CompletionTarget state3 = (CompletionTarget) this.target;
                Throwable cause = (Throwable) arg;
                // The throwable is ignored, and the target is completed with null whatever the
                // cause.
                state3.complete(null);
                return Unit.INSTANCE;
            case 18:
                ValueRef holder = (ValueRef) this.target;
                TreeNode element2 = (TreeNode) arg;
                // Collects each node's layout element into a list the holder creates on first use,
                // and skips the node's subtree so nested nodes are not collected.
                LayoutElement layoutElement = ((LayoutTreeNode) element2).element;
                List collected = (List) holder.value;
                if (collected != null) {
                    collected.add(layoutElement);
                } else {
                    collected = CollectionUtils.mutableListOf(new LayoutElement[]{layoutElement});
                }
                holder.value = collected;
                return TraversalAction.SkipSubtreeAndContinueTraversal;
            case 19:
                ReaderActivity activity2 = (ReaderActivity) this.target;
                String newCurrentId = (String) arg;
                // Reports result code -1 to the caller before opening the new archive and closing
                // the reader.
                activity2.setResult(-1);
                activity2.openArchive(newCurrentId);
                activity2.finish();
                return Unit.INSTANCE;
            case 20:
                ReaderFragment fragment = (ReaderFragment) this.target;
                Integer progress = (Integer) arg;
                // Zero or negative progress leaves the bar untouched; a positive value makes it
                // determinate and sets it, and each read of the field throws an
                // uninitialized-property error if it is null.
                if (progress.intValue() > 0) {
                    ProgressBar bar = fragment.progressBar;
                    if (bar == null) {
                        IntrinsicsHelper.throwUninitialized("progressBar");
                        throw null;
                    }
                    bar.setIndeterminate(false);
                    ProgressBar sameBar = fragment.progressBar;
                    if (sameBar == null) {
                        IntrinsicsHelper.throwUninitialized("progressBar");
                        throw null;
                    }
                    sameBar.setProgress(progress.intValue());
                }
                return Unit.INSTANCE;
            case 21:
                ((ListenerHolder) this.target).deliver(arg);
                return Unit.INSTANCE;
            case 22:
                DeferredState state4 = (DeferredState) this.target;
                Throwable it2 = (Throwable) arg;
                // Wraps the effect job's completion cause in one CancellationException that both
                // shutdown paths use.
                CancellationException localException = new CancellationException("Recomposer effect job completed");
                localException.initCause(it2);
                // Under stateLock, a running job moves the state to ShuttingDown, is cancelled,
                // drops the pending continuation and gets a completion handler carrying this state
                // and the original cause; without a job the exception is stored and the state goes
                // straight to ShutDown. compareAndSet from null leaves an already-set state
                // unchanged.
                synchronized (state4.stateLock) {
                    JobHandle oldState = state4.runnerJob;
                    if (oldState != null) {
                        state4.stateFlow.compareAndSet(null, ShutDownState.ShuttingDown);
                        oldState.cancel(localException);
                        state4.pendingContinuation = null;
                        oldState.invokeOnCompletion(new SuspendDispatchLambda(20, state4, it2));
                    } else {
                        state4.closeCause = localException;
                        state4.stateFlow.compareAndSet(null, ShutDownState.ShutDown);
                    }
                }
                return Unit.INSTANCE;
            case 23:
                ((CommandSink) this.target).apply((TextEditCommand) arg);
                return Unit.INSTANCE;
            case 24:
                NodeTracker channel = (NodeTracker) this.target;
                NodeRef node = (NodeRef) arg;
                // Only the latest node is kept; each call overwrites the previous one.
                channel.lastNode = node;
                return Unit.INSTANCE;
            case 25:
                BoundQuery state2b = (BoundQuery) this.target;
                ArchiveCursor cursor = (ArchiveCursor) arg;
                // Indices run from 1 to argCount, and one index selects both the stored value and
                // the column; the slot's type code chooses the call (1 null, 2 long, 3 double, 4
                // string, 5 blob), and other codes bind nothing. When argCount is 0 nothing is
                // bound.
                int count = state2b.argCount;
                if (1 <= count) {
                    int columnIndex = 1;
                    while (true) {
                        int slot = columnIndex;
                        switch (state2b.bindingTypes[slot]) {
                            case 1:
                                cursor.bindNull(columnIndex);
                                break;
                            case 2:
                                cursor.bindLong(columnIndex, state2b.longBindings[slot]);
                                break;
                            case 3:
                                // bindDouble and bindString take the value first and the index
                                // second, unlike bindLong and bindBlob.
                                cursor.bindDouble(state2b.doubleBindings[slot], columnIndex);
                                break;
                            case 4:
                                String str = state2b.stringBindings[slot];
                                if (str == null) {
                                    UnreachableHandler.illegalState("Required value was null.");
                                    return null;
                                }
                                cursor.bindString(str, columnIndex);
                                break;
                            case 5:
                                byte[] blob = state2b.blobBindings[slot];
                                if (blob == null) {
                                    UnreachableHandler.illegalState("Required value was null.");
                                    return null;
                                }
                                cursor.bindBlob(columnIndex, blob);
                                break;
                        }
                        if (columnIndex != count) {
                            columnIndex++;
                        } else {
                            return Unit.INSTANCE;
                        }
                    }
                } else {
                    return Unit.INSTANCE;
                }
            case 26:
                FlowOwner owner = ((FlowEmitter) this.target).owner;
                // As in case 15, a missing owner accepts the value.
                return owner == null ? Boolean.TRUE : owner.handle(arg);
            case 27:
                ScrollPosition delta2 = (ScrollPosition) this.target;
                float diff = (Float) arg;
                IntState state5 = delta2.valueState;
                // Adds the delta and the carried fraction to the current integer value, clamps the
                // target to 0..max, applies the rounded change and keeps the rest in accumulator.
                // With value 10, diff 2.7 and carry 0, the target is 12.7, the value becomes 13
                // and the carry -0.3. If clamping moved the target, the clamped change is returned
                // instead of the requested diff.
                float absOld = state5.get() + diff + delta2.accumulator;
                float absNew = MathHelpers.coerceIn(absOld, 0.0f, delta2.maxState.get());
                boolean didDiffChange = absOld != absNew;
                float change = absNew - state5.get();
                int consumedInt = Math.round(change);
                state5.set(state5.get() + consumedInt);
                delta2.accumulator = change - consumedInt;
                return !didDiffChange ? diff : change;
            case 28:
                InputModifierNode inputService = (InputModifierNode) this.target;
                InputSession session = (InputSession) arg;
                InputView view = inputService.inputView;
                // Stores the new session; if a start was pending and the root found does not match
                // the saved configuration, a restart is flagged and input restarted, and the
                // pending flag is cleared either way.
                view.session = session;
                if (view.startPending) {
                    RootNode node2 = view.findRoot();
                    if (node2 != null && !view.matchesRoot(node2, view.rootConfig)) {
                        view.restartRequested = true;
                        view.restartInput();
                    }
                }
                view.startPending = false;
                return Unit.INSTANCE;
            default:
                PagerState state6 = (PagerState) this.target;
                MathUtils offset = (MathUtils) arg;
                // Every case number not listed lands here: the packed offset is adjusted between
                // the pager's first and last offsets and wrapped again.
                long adjusted = state6.adjust(state6.firstOffset, offset.packedValue, state6.lastOffset);
                return new MathUtils(adjusted);
        }
    }
}
