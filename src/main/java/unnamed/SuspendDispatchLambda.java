/*
 * Runs one of many small callbacks, picked by labelIndex, on the value passed to invoke. Branches
 * 0 to 10 take a database reader and write one record through one of the receiver's adapters,
 * except branch 6, which reads one Archive row. The remaining branches handle random-archive
 * filter setup, cancellation cleanup, list content, drawing, deferred shutdown, drag dispatch and
 * reference-counted view listeners. The receiver and argument stored at construction must have the
 * types the chosen branch casts them to, or invoke fails with ClassCastException. Any throwable
 * from a branch leaves invoke unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.fenneno.ichaival.Archive;
import com.fenneno.ichaival.ArchiveCategoryFull;
import com.fenneno.ichaival.ArchiveJson;
import com.fenneno.ichaival.ArchiveJsonBase;
import com.fenneno.ichaival.ArchiveRandomActivity;
import com.fenneno.ichaival.R;
import com.fenneno.ichaival.StaticCategoryRef;
import com.fenneno.ichaival.TankJson;
import com.fenneno.ichaival.TankJsonBase;
import com.fenneno.ichaival.TankoubonArchiveRef;
import com.fenneno.ichaival.ToCEntryUpdate;
import com.fenneno.ichaival.settings.HeaderSettingsFragment;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;

public final class SuspendDispatchLambda implements Invokable {
    public final Object receiver;
    public final Object argument;
    /**
     * Fixed at construction; picks the switch branch, so it also decides how receiver, argument
     * and the invoke value are cast.
     */
    public final int labelIndex;

    /**
     * Always selects branch 6: the receiver is the statement text, and the argument is the query
     * whose binder fills in that statement's parameters.
     */
    public SuspendDispatchLambda(String receiver, ArchiveQuery argument, ArchiveRepository repository) {
        this.labelIndex = 6;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object result) {
        try {
            switch (this.labelIndex) {
                case 0: {
                    ArchiveRepository receiver = (ArchiveRepository) this.receiver;
                    ArchiveRecord argument = (ArchiveRecord) this.argument;
                    DatabaseReader reader = (DatabaseReader) result;
                    // Called only for its side effect: a null reader throws NullPointerException
                    // here, before any adapter is touched. The same check appears in the other
                    // branches.
                    reader.getClass();
                    receiver.archiveRecordAdapter.handle(reader, argument);
                    return Unit.INSTANCE;
                }
                case 1: {
                    ArchiveRepository receiver = (ArchiveRepository) this.receiver;
                    ArchiveCategoryFull argument = (ArchiveCategoryFull) this.argument;
                    DatabaseReader reader = (DatabaseReader) result;
                    reader.getClass();
                    receiver.categoryAdapter.insert(reader, argument);
                    return Unit.INSTANCE;
                }
                case 2: {
                    ArchiveRepository receiver = (ArchiveRepository) this.receiver;
                    ArchiveJson argument = (ArchiveJson) this.argument;
                    DatabaseReader reader = (DatabaseReader) result;
                    reader.getClass();
                    receiver.archiveJsonAdapter.insert(reader, argument);
                    return Unit.INSTANCE;
                }
                case 3: {
                    ArchiveRepository receiver = (ArchiveRepository) this.receiver;
                    TankJsonBase argument = (TankJsonBase) this.argument;
                    DatabaseReader reader = (DatabaseReader) result;
                    reader.getClass();
                    receiver.tankJsonBaseAdapter.insert(reader, argument);
                    return Unit.INSTANCE;
                }
                case 4: {
                    ArchiveRepository receiver = (ArchiveRepository) this.receiver;
                    ArchiveJsonBase argument = (ArchiveJsonBase) this.argument;
                    DatabaseReader reader = (DatabaseReader) result;
                    reader.getClass();
                    receiver.archiveJsonBaseAdapter.insert(reader, argument);
                    return Unit.INSTANCE;
                }
                case 5: {
                    ArchiveRepository receiver = (ArchiveRepository) this.receiver;
                    StaticCategoryRef argument = (StaticCategoryRef) this.argument;
                    DatabaseReader reader = (DatabaseReader) result;
                    reader.getClass();
                    receiver.staticCategoryRefAdapter.insert(reader, argument);
                    return Unit.INSTANCE;
                }
                case 6: {
                    String receiver = (String) this.receiver;
                    ArchiveQuery argument = (ArchiveQuery) this.argument;
                    DatabaseReader reader = (DatabaseReader) result;
                    reader.getClass();
                    // The cursor is closed in the finally block, so it is released even when
                    // binding, a missing required column or tag parsing throws.
                    ArchiveCursor cursor = reader.prepare(receiver);
                    try {
                        // Parameters are bound before the column lookups and before step, which
                        // runs the statement.
                        argument.binder.invoke(cursor);
                        // A column index of -1 means the result has no column with that name.
                        // Required columns then throw, and optional ones fall back to defaults.
                        int idIndex = CursorColumns.getColumnIndex(cursor, "id");
                        int titleIndex = CursorColumns.getColumnIndex(cursor, "title");
                        int dateAddedIndex = CursorColumns.getColumnIndex(cursor, "dateAdded");
                        int isNewIndex = CursorColumns.getColumnIndex(cursor, "isNew");
                        int tagsIndex = CursorColumns.getColumnIndex(cursor, "tags");
                        int currentPageIndex = CursorColumns.getColumnIndex(cursor, "currentPage");
                        int summaryIndex = CursorColumns.getColumnIndex(cursor, "summary");
                        int pageCountIndex = CursorColumns.getColumnIndex(cursor, "pageCount");
                        String id = "";
                        String title = "";
                        boolean isNew = false;
                        String summary = null;
                        TagList tags;

                        Archive result2 = null;
                        // Only the first row is read. An empty result returns null, and any
                        // further rows are ignored.
                        if (cursor.step()) {
                            if (idIndex == -1) {
                                throw new IllegalStateException("Missing value for a NON-NULL column 'id', found NULL value instead.");
                            }
                            id = cursor.getText(idIndex);
                            if (titleIndex == -1) {
                                throw new IllegalStateException("Missing value for a NON-NULL column 'title', found NULL value instead.");
                            }
                            title = cursor.getText(titleIndex);
                            // When the column is absent, dateAdded becomes 0, and currentPage and
                            // pageCount below also become 0.
                            long dateAdded = dateAddedIndex == -1 ? 0L : cursor.getLong(dateAddedIndex);
                            if (isNewIndex != -1) {
                                // isNew is stored as an integer, and any nonzero value counts as
                                // true. For example, 2 reads as true and 0 as false.
                                isNew = ((int) cursor.getLong(isNewIndex)) != 0;
                            }
                            if (tagsIndex == -1) {
                                throw new IllegalStateException("Missing value for a NON-NULL column 'tags', found NULL value instead.");
                            }
                            tags = TagParser.parse(cursor.getText(tagsIndex));
                            int currentPage = currentPageIndex == -1 ? 0 : (int) cursor.getLong(currentPageIndex);
                            // summary stays null when the column is absent or holds SQL NULL.
                            if (summaryIndex != -1 && !cursor.isNull(summaryIndex)) {
                                summary = cursor.getText(summaryIndex);
                            }
                            int pageCount = pageCountIndex == -1 ? 0 : (int) cursor.getLong(pageCountIndex);
                            result2 = new Archive(id, title, dateAdded, isNew, tags, currentPage, summary, pageCount);
                        }
                        return result2;
                    } finally {
                        cursor.close();
                    }

                }
                case 7: {
                    ArchiveRepository receiver = (ArchiveRepository) this.receiver;
                    Collection argument = (Collection) this.argument;
                    DatabaseReader reader = (DatabaseReader) result;
                    reader.getClass();
                    receiver.staticCategoryRefAdapter.insertAll(reader, argument);
                    return Unit.INSTANCE;
                }
                case 8: {
                    ArchiveRepository receiver = (ArchiveRepository) this.receiver;
                    ToCEntryUpdate argument = (ToCEntryUpdate) this.argument;
                    DatabaseReader reader = (DatabaseReader) result;
                    reader.getClass();
                    receiver.tocEntryAdapter.insert(reader, argument);
                    return Unit.INSTANCE;
                }
                case 9: {
                    ArchiveRepository receiver = (ArchiveRepository) this.receiver;
                    TankJson argument = (TankJson) this.argument;
                    DatabaseReader reader = (DatabaseReader) result;
                    reader.getClass();
                    receiver.tankJsonAdapter.insert(reader, argument);
                    return Unit.INSTANCE;
                }
                case 10: {
                    ArchiveRepository receiver = (ArchiveRepository) this.receiver;
                    TankoubonArchiveRef argument = (TankoubonArchiveRef) this.argument;
                    DatabaseReader reader = (DatabaseReader) result;
                    reader.getClass();
                    receiver.tankoubonRefAdapter.insert(reader, argument);
                    return Unit.INSTANCE;
                }
                case 11: {
                    Intent receiver = (Intent) this.receiver;
                    ArchiveRandomActivity argument = (ArchiveRandomActivity) this.argument;
                    LibraryFilterViewModel viewModel = (LibraryFilterViewModel) result;
                    int stabilityFlags = ArchiveRandomActivity.stabilityFlags;
                    viewModel.getClass();
                    // A missing category extra is replaced by an empty string, so setCategoryId
                    // never receives null.
                    String filter = receiver.getStringExtra("random");
                    String categoryId = receiver.getStringExtra("category");
                    if (categoryId == null) {
                        categoryId = "";
                    }
                    viewModel.setFilter(filter);
                    viewModel.setCategoryId(categoryId);
                    // The stored preference is read only when the view model's count is still 0,
                    // so a count already set is kept.
                    if (viewModel.getRandomCount2() == 0) {
                        Context context = argument;
                        // The preference file name comes from PreferenceNameHelper; mode 0 is
                        // MODE_PRIVATE.
                        SharedPreferences prefs = context.getSharedPreferences(PreferenceNameHelper.getPreferencesName(context), 0);
                        String string = argument.getString(R.string.random_count_pref);
                        String number = prefs.getString(string, null);
                        // 5 is used when the preference is missing or blank; "12" gives 12. Text
                        // that is not a number makes parseInt throw NumberFormatException, which
                        // leaves through the outer catch.
                        int i2 = 5;
                        if (number != null && !StringUtils.isBlank(number)) {
                            i2 = Integer.parseInt(number);
                        }

                        viewModel.randomCountState.setValue(LibraryFilterViewModel.properties[3], i2);
                    }

                    // Called last, after the filter, the category and, if needed, the count have
                    // been set.
                    viewModel.markInitiated();
                    return Unit.INSTANCE;
                }
                case 12: {
                    CancelHandle receiver = (CancelHandle) this.receiver;
                    Request argument = (Request) this.argument;
                    Throwable throwable = (Throwable) result;
                    // Branches 12 to 14 ignore the throwable they receive and only undo a
                    // registration: they cancel the request, remove the callback, or remove the
                    // queued task from the handler.
                    receiver.owner.cancel(argument);
                    return Unit.INSTANCE;
                }
                case 13: {
                    ResultWrapper receiver = (ResultWrapper) this.receiver;
                    Callback argument = (Callback) this.argument;
                    Throwable throwable = (Throwable) result;
                    receiver.removeCallback(argument);
                    return Unit.INSTANCE;
                }
                case 14: {
                    HandlerDispatcher receiver = (HandlerDispatcher) this.receiver;
                    Task argument = (Task) this.argument;
                    Throwable throwable = (Throwable) result;
                    receiver.handler.removeCallbacks(argument);
                    return Unit.INSTANCE;
                }
                case 15: {
                    List receiver = (List) this.receiver;
                    HeaderSettingsFragment argument = (HeaderSettingsFragment) this.argument;
                    ComposeScope scope = (ComposeScope) result;
                    scope.getClass();
                    int n = receiver.size();
                    // The item count comes from the list size, and the same list is handed to both
                    // the key lambda and the content lambda.
                    scope.items(n, new ComposeLambdaArg(2, receiver), new ComposableLambdaImpl(2039820996, true, new ComposeContent(receiver, argument, receiver)));
                    return Unit.INSTANCE;
                }
                case 16: {
                    StateRegistry receiver = (StateRegistry) this.receiver;
                    Object argument = this.argument;
                    CoroutineScopeHolder holder = (CoroutineScopeHolder) result;
                    // The entry-added hook runs before the result object is built around the same
                    // receiver and argument.
                    receiver.onEntryAdded.invoke(argument);
                    ComponentCallbacksResult result2 = new ComponentCallbacksResult(2, receiver, argument);
                    return result2;
                }
                case 17: {
                    FlowOwner receiver = (FlowOwner) this.receiver;
                    FlowEmitter argument = (FlowEmitter) this.argument;
                    Map map = (Map) result;
                    StateRegistry stateRegistry = new StateRegistry(receiver, map, argument);
                    return stateRegistry;
                }
                case 18: {
                    LineStyle receiver = (LineStyle) this.receiver;
                    PaintTarget argument = (PaintTarget) this.argument;
                    PaintScope drawContext = (PaintScope) result;
                    boolean centeredHorizontally = receiver.centeredHorizontally;
                    float dueToElevationCompensation = receiver.startInset;
                    // Both draw calls get the start and end insets converted to pixels; the flag
                    // only chooses between centered and aligned drawing.
                    if (centeredHorizontally) {
                        drawContext.getClass();
                        PaintScope.drawCentered(drawContext, argument, DimensionConverter.toPx(drawContext, dueToElevationCompensation), DimensionConverter.toPx(drawContext, receiver.endInset));
                    } else {
                        drawContext.getClass();
                        PaintScope.drawAligned(drawContext, argument, DimensionConverter.toPx(drawContext, dueToElevationCompensation), DimensionConverter.toPx(drawContext, receiver.endInset));
                    }

                    return Unit.INSTANCE;
                }
                case 19: {
                    ListenerHolder receiver = (ListenerHolder) this.receiver;
                    ResultCallback2 argument = (ResultCallback2) this.argument;
                    // The holder is completed before the optional callback runs; a null callback
                    // is skipped.
                    receiver.complete(result);
                    if (argument != null) {
                        argument.onResult(result);
                    }
                    return Unit.INSTANCE;
                }
                case 20: {
                    DeferredState receiver = (DeferredState) this.receiver;
                    Throwable argument = (Throwable) this.argument;
                    Throwable throwable = (Throwable) result;
                    Object object = receiver.lock;
                    // The failure and the state are updated together under the receiver's lock.
                    synchronized (object) {
                        Throwable combinedError = argument;
                        // A new throwable is attached to the existing failure as suppressed,
                        // unless it is a CancellationException. For example, an IOException
                        // argument plus an IllegalStateException result gives an IOException
                        // carrying the IllegalStateException as suppressed. failure is always set
                        // to the argument.
                        if (argument != null && throwable != null) {
                            if (throwable instanceof CancellationException) {
                                throwable = null;
                            }

                            if (throwable != null) {
                                ThrowableUtils.addSuppressed(argument, throwable);
                            }
                        }
                        receiver.failure = combinedError;
                        receiver.state.getClass();
                        ShutDownState targetState = ShutDownState.ShutDown;
                        // compareAndSet from null moves the state to ShutDown only if no state was
                        // set yet; an existing state is kept.
                        receiver.state.compareAndSet(null, targetState);
                    }
                    return Unit.INSTANCE;
                }
                case 21: {
                    PagerController receiver = (PagerController) this.receiver;
                    DragConfig argument = (DragConfig) this.argument;
                    long time = ((TimeValue) result).packedValue;
                    // The orientation picks which component of the packed value withComponent sets
                    // to 0 before the value is dispatched.
                    receiver.dispatch(1, argument.orientation == Orientation.Horizontal ? MathUtils.withComponent(time, 0.0F, 1) : MathUtils.withComponent(time, 0.0F, 2));
                    return Unit.INSTANCE;
                }
                case 22: {
                    FlowHolder receiver = (FlowHolder) this.receiver;
                    ResultWrapper argument = (ResultWrapper) this.argument;
                    CoroutineScopeHolder holder = (CoroutineScopeHolder) result;
                    ComponentCallbacksResult result2 = new ComponentCallbacksResult(3, receiver, argument);
                    return result2;
                }
                case 23: {
                    CloseAction receiver = (CloseAction) this.receiver;
                    CloseAction argument = (CloseAction) this.argument;
                    Closeable2 closeable = (Closeable2) result;
                    receiver.invoke();
                    boolean shouldClose = argument == null ? true : ((Boolean) argument.invoke()).booleanValue();
                    if (shouldClose) {
                        closeable.close();
                    }
                    return Unit.INSTANCE;
                }
                case 24: {
                    CoroutineScope receiver = (CoroutineScope) this.receiver;
                    SharedFlowState argument = (SharedFlowState) this.argument;
                    CoroutineScopeHolder holder = (CoroutineScopeHolder) result;
                    // UNDISPATCHED starts the PercentageUpdater coroutine on the calling thread,
                    // and it runs there until its first suspension.
                    CoroutineBuilders.launch(receiver, null, CoroutineStart.UNDISPATCHED, new PercentageUpdater(argument, null), 1);
                    return new Suspended(2);
                }
                case 25: {
                    SharedFlowState receiver = (SharedFlowState) this.receiver;
                    FlowSubscriber argument = (FlowSubscriber) this.argument;
                    CoroutineScopeHolder holder = (CoroutineScopeHolder) result;
                    // The subscriber is registered before the result holding the state and the
                    // subscriber is returned.
                    receiver.subscribers.add(argument);
                    ComponentCallbacksResult result2 = new ComponentCallbacksResult(4, receiver, argument);
                    return result2;
                }
                case 26: {
                    ScrollAccumulator receiver = (ScrollAccumulator) this.receiver;
                    Invokable argument = (Invokable) this.argument;
                    long frameTime = ((Long) result).longValue();

                    float f = 0.0f;
                    // The pending delta is read and reset to zero before the callback runs, so
                    // later scroll deltas accumulate from zero. For example, a pending 12.5 is
                    // passed on, and pendingDelta becomes 0.
                    float scrollToolbar = receiver.pendingDelta;
                    receiver.pendingDelta = f;
                    argument.invoke(scrollToolbar);
                    return Unit.INSTANCE;
                }
                default: {
                    ViewHolderState receiver = (ViewHolderState) this.receiver;
                    View argument = (View) this.argument;
                    CoroutineScopeHolder holder = (CoroutineScopeHolder) result;
                    AttachListener listener = receiver.insetsListener;
                    // The insets listener is installed only on the first access, when
                    // accessorCount is 0. Every call raises the count.
                    if (receiver.accessorCount == 0) {
                        WeakHashMap viewMap = ViewStateStore.viewMap;
                        ViewUtils.setInsetsListener(argument, listener);
                        // Insets are requested at once only when the view is already attached.
                        if (argument.isAttachedToWindow()) {
                            argument.requestApplyInsets();
                        }
                        argument.addOnAttachStateChangeListener(listener);
                        ViewStateStore.setAnimationCallback(argument, listener);
                    }

                    receiver.accessorCount += 1;
                    ComponentCallbacksResult callbacksResult = new ComponentCallbacksResult(5, receiver, argument);
                    return callbacksResult;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, without wrapping it.
            throw rethrow(thrown);
        }
    }

    /**
     * General constructor: labelIndex must match the types of receiver and argument that its
     * branch casts to.
     */
    public SuspendDispatchLambda(int labelIndex, Object receiver, Object argument) {
        this.labelIndex = labelIndex;
        this.receiver = receiver;
        this.argument = argument;
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
