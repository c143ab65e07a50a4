/*
 * Routes each value a collector receives to one target, chosen by the integer kind fixed at
 * construction: starting stylus handwriting, keeping an event list in step with add and remove
 * events, a two-step update chain, a plain stage, invalidating a paging source, a guarded stage, a
 * unit sink, or a scale state. The target is stored untyped and cast inside dispatch, so kind and
 * target type must match or the cast throws.
 */
package unnamed

import android.os.Build
import android.view.View

import java.util.concurrent.CancellationException

/** Forwards each emitted value to the target selected by [kind]. */
class FlowAdapter(
    val kind: Int,
    val target: Any?,
) : FlowCollector2 {

    /**
     * Builds a kind 3 adapter that passes every value straight to the stage.
     */
    constructor(stage: FlowStage) : this(3, stage)

    override suspend fun dispatch(value: Any?) {
        when (kind) {
            0 -> {
                val input = target as InputView
                // Handwriting is started only on SDK 34 and up; below that the value is ignored.
                if (Build.VERSION.SDK_INT >= 34) {
                    input.inputMethodManager().startStylusHandwriting(input.view as View)
                }
            }

            1 -> {
                // Add events are kept until the matching remove event arrives.
                val list = target as StateList
                when (value) {
                    is ArchiveAddEvent -> {
                        list.add(value)
                    }

                    is ArchiveRemoveEvent -> {
                        // Removes the add event carried inside the remove event, not the remove
                        // event itself.
                        list.remove(value.added)
                    }

                    is TagAddEvent -> list.add(value)
                    is TagRemoveEvent -> list.remove(value.added)
                    is ProgressAddEvent -> list.add(value)
                    is ProgressRemoveEvent -> list.remove(value.added)
                    is ProgressUpdateEvent -> list.remove(value.added)
                }
            }

            2 -> resumeChain(value as UpdateEvent)

            3 -> (target as FlowStage).accept(value)

            4 -> {
                val source = (target as ArchiveStore).source as QueryPagingSource
                // A source that is already invalid throws CancellationException, which ends the
                // collecting coroutine instead of invalidating it again.
                if (source.invalid) {
                    throw CancellationException("PagingSource is invalid")
                }
                source.invalidate()
            }

            5 -> collectSafely(value as StageEvent)

            6 -> {
                (target as FlowSink).send(value as Unit)
            }

            else -> {
                (target as ScaleHolder).state.update((value as Number).toFloat())
            }
        }
    }

    /**
     * The event goes to the holder's collector first and only then to its sink, each call
     * suspending in turn.
     */
    suspend fun resumeChain(value: UpdateEvent) {
        ((target as FlowHolder).collector as UpdateCollector).dispatch(value)
        ((target as FlowHolder).sink as UpdateSink).collect(value)
    }

    suspend fun collectSafely(value: StageEvent) {
        // Only FlowAbortedException is swallowed; any other failure still reaches the caller.
        try {
            (target as GuardedStage).collector.accept(value)
        } catch (ignored: FlowAbortedException) {
            // An aborted collection ends quietly.
        }
    }
}
