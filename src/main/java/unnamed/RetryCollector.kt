/*
 * Hosts three restartable coroutine bodies behind one class, chosen by kind. Kind 0 runs a
 * captured block over a pointer scope again and again while a task context stays active, and waits
 * for every pointer to lift between runs. Kind 1 reports a press when the first pointer goes down
 * and a release when that pointer stops being pressed. Kind 2 yields every non-null value pulled
 * from a value source into a sequence. invoke builds a fresh instance through create and starts it
 * at label 0, so the instance invoke is called on never runs a body itself. Each body saves what
 * it needs in saved and extra and sets label before every suspending call, and invokeSuspend reads
 * them back on resume to pick up where it stopped.
 */
package unnamed

import java.util.concurrent.CancellationException

/**
 * Restricted coroutine body shared by several pointer and sequence lambdas; [kind] selects which one runs.
 */
class RetryCollector : RestrictedLambda, TwoArgFunction {
    /**
     * Resume point that each body sets just before a call that may suspend; any value a body never
     * sets makes invokeSuspend report a resume before invoke.
     */
    var label: Int = 0
    /**
     * Holds the pointer scope across suspensions for kinds 0 and 1, and the value just yielded for
     * kind 2.
     */
    var saved: Any? = null
    /**
     * Fixed per instance and passed on by create, so a fresh instance always runs the same body as
     * the one it was created from.
     */
    val kind: Int
    /**
     * The block to rerun for kind 0, the press callbacks for kind 1 and the value source for kind
     * 2.
     */
    val captured: Any?
    var extra: Any? = null

    /**
     * Builds a kind 0 body; the task context goes into extra because captured already holds the
     * block.
     */
    constructor(context: TaskContext?, block: TwoArgFunction?, completion: ContinuationHandle?) : super(completion) {
        kind = 0
        extra = context
        captured = block
    }

    /**
     * Builds a kind 1 or 2 body; extra stays null here and is filled later by create or by the
     * body itself.
     */
    constructor(kind: Int, completion: ContinuationHandle?, captured: Any?) : super(completion) {
        this.kind = kind
        this.captured = captured
    }

    /**
     * Every kind starts a new instance rather than running this one, so label and saved on the
     * instance invoke is called on keep their start values.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = UnitValue.INSTANCE
        when (kind) {
            0 -> {
                val scope = p1 as PointerScope?
                return (create(p2 as ContinuationHandle, scope) as RetryCollector).invokeSuspend(unit)
            }
            1 -> {
                val scope = p1 as PointerScope?
                return (create(p2 as ContinuationHandle, scope) as RetryCollector).invokeSuspend(unit)
            }
            else -> {
                val yielder = p1 as SequenceYielder?
                return (create(p2 as ContinuationHandle, yielder) as RetryCollector).invokeSuspend(unit)
            }
        }
    }

    /**
     * Kind 2 puts its argument into extra rather than saved, because saved later holds the yielded
     * item; kinds 0 and 1 keep the scope in saved for label 0 to read.
     */
    override fun create(completion: ContinuationHandle, value: Any?): ContinuationHandle {
        val captured = this.captured
        when (kind) {
            0 -> {
                val collector = RetryCollector(extra as TaskContext?, captured as TwoArgFunction?, completion)
                collector.saved = value
                return collector
            }
            1 -> {
                val collector = RetryCollector(1, completion, captured as PressCallbacks?)
                collector.saved = value
                return collector
            }
            else -> {
                val collector = RetryCollector(2, completion, captured as ValueSource?)
                collector.extra = value
                return collector
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        var outcome = result
        val unit = UnitValue.INSTANCE
        val captured = this.captured
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                val context = extra as TaskContext?
                val pass = PointerPass.Final
                // current is the scope of the run that just ended and next is the scope for the
                // coming run; both always refer to the scope saved at the start.
                var current: PointerScope? = null
                var next: PointerScope? = null
                // Holds a cancellation caught from the block or from waiting, so step 1 can
                // rethrow it if the context is no longer active.
                var error: CancellationException? = null
                // 0: start over, 1: handle a caught cancellation, 2: run the block, 3: wait for release
                var step: Int
                // Maps the resume point to the step that follows it: label 1 means the block was
                // running, 2 means waiting after a normal run, and 3 means waiting after a caught
                // cancellation.
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(outcome)
                        next = saved as PointerScope?
                        step = 2
                    }
                    // If the block ended by cancellation, the cancellation is kept and handled in
                    // step 1 instead of ending the body.
                    1 -> {
                        current = saved as PointerScope?
                        step = try {
                            ResultChecks.throwOnFailure(outcome)
                            3
                        } catch (e: CancellationException) {
                            error = e
                            1
                        }
                    }
                    2 -> {
                        current = saved as PointerScope?
                        step = try {
                            ResultChecks.throwOnFailure(outcome)
                            0
                        } catch (e: CancellationException) {
                            error = e
                            1
                        }
                    }
                    // Unlike labels 1 and 2, a failure here is not caught, so a cancellation while
                    // waiting after an earlier cancellation ends the body.
                    3 -> {
                        current = saved as PointerScope?
                        ResultChecks.throwOnFailure(outcome)
                        step = 0
                    }
                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Runs steps until the context goes inactive or a call suspends; breaking out
                // returns the suspended marker, and the caller resumes this instance later.
                loop@ while (true) {
                    when (step) {
                        0 -> {
                            next = current
                            step = 2
                        }
                        1 -> {
                            // A caught cancellation is rethrown only when the context itself is no
                            // longer active; otherwise it counts as the end of one run.
                            if (!ScopeChecks.isActive(context)) {
                                throw error!!
                            }
                            // The scope is saved and label set to 3 before waiting, so a resume
                            // comes back at the right place.
                            saved = current
                            label = 3
                            if (Suspensions.awaitAllPointersUp(current, pass, this) === suspended) {
                                break@loop
                            }
                            step = 0
                        }
                        2 -> {
                            // The body ends normally only here: once the context is inactive it
                            // completes with unit.
                            if (!ScopeChecks.isActive(context)) {
                                return unit
                            }
                            val blockResult = try {
                                val block = captured as TwoArgFunction
                                // saved and label are set before the call because the block may
                                // suspend and later resume this instance at label 1.
                                saved = next
                                label = 1
                                block.invoke(next, this)
                            } catch (e: CancellationException) {
                                current = next
                                error = e
                                step = 1
                                continue@loop
                            }
                            if (blockResult === suspended) {
                                break@loop
                            }
                            // A block that finishes without suspending goes straight to waiting
                            // for release, just as a resumed one does from label 1.
                            current = next
                            step = 3
                        }
                        else -> {
                            // Waits in the Final pass until all pointers are up, then loops back
                            // through step 0 to run the block again, so a new run never starts
                            // while a pointer from the last one is still down.
                            try {
                                saved = current
                                label = 2
                                if (Suspensions.awaitAllPointersUp(current, pass, this) === suspended) {
                                    break@loop
                                }
                                step = 0
                            } catch (e: CancellationException) {
                                error = e
                                step = 1
                            }
                        }
                    }
                }
                return suspended
            }
            1 -> {
                val callbacks = captured as PressCallbacks
                val change: PointerChange
                val scope: PointerScope?
                // true while waiting for the pressed pointer to be released
                var awaiting: Boolean
                // Label 2 means an awaited pointer event has arrived; the down change is restored
                // from extra and the loop starts by checking that event.
                if (label == 2) {
                    change = extra as PointerChange
                    scope = saved as PointerScope?
                    ResultChecks.throwOnFailure(outcome)
                    awaiting = true
                } else {
                    // Label 1 means the first down has arrived as the resume value; label 0 asks
                    // for it and may suspend.
                    if (label == 1) {
                        scope = saved as PointerScope?
                        ResultChecks.throwOnFailure(outcome)
                    } else if (label == 0) {
                        ResultChecks.throwOnFailure(outcome)
                        scope = saved as PointerScope?
                        saved = scope
                        label = 1
                        // The scope is stored in saved and label set to 1 first, so a resume
                        // reaches the branch above with the down change as outcome.
                        outcome = PointerGestures.awaitFirstDown(scope, this, 2)
                        if (outcome === suspended) {
                            return suspended
                        }
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    change = outcome as PointerChange
                    val downTime = change.uptimeMillis
                    // onPress fires once, as soon as the first down is known and before any later
                    // event is read.
                    callbacks.onPress()
                    awaiting = false
                }
                // Alternates between awaiting the next pointer event and checking it, until the
                // pressed pointer is gone.
                pointerLoop@ while (true) {
                    if (awaiting) {
                        val changes = (outcome as PointerEvent).changes
                        val size = changes.size
                        // The press continues only if some change in the event has the down
                        // change's id and is still pressed; for example, with a down of id 3, an
                        // event holding id 3 with pressed false, or no id 3 at all, ends the loop.
                        for (index in 0 until size) {
                            val other = changes[index] as PointerChange
                            if (Equality.areEqual(other.id, change.id) && other.pressed) {
                                awaiting = false
                                continue@pointerLoop
                            }
                        }
                        // Reached when no matching pressed change was found, so onRelease runs
                        // once and the body completes.
                        callbacks.onRelease()
                        return unit
                    }
                    // The scope and down change are stored and label set to 2, so a resume can
                    // restore both.
                    saved = scope
                    extra = change
                    label = 2
                    outcome = PointerAwait.awaitPointerEvent(scope, this)
                    if (outcome === suspended) {
                        break
                    }
                    awaiting = true
                }
                return suspended
            }
            else -> {
                var item: Any? = null
                val yielder: SequenceYielder?
                var resumed: Boolean
                // Label 1 means the sequence resumed after a yield, and the yielded item comes
                // back from saved.
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    item = saved
                    yielder = extra as SequenceYielder?
                    ResultChecks.throwOnFailure(outcome)
                    resumed = true
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    yielder = extra as SequenceYielder?
                    resumed = false
                }
                var value: Any? = unit
                // Pulls from the source until it returns null; each non-null value is yielded and
                // ends this call, and the next resume pulls again.
                while (true) {
                    if (resumed) {
                        // A resume after a yield always carries a non-null item, so this break is
                        // reached only once the source has run dry and item was set to null below.
                        if (item == null) {
                            break
                        }
                        resumed = false
                    } else {
                        val next = (captured as ValueSource).next()
                        if (next != null) {
                            // The yielder, the item and the label are stored before yielding so a
                            // resume can rebuild the state.
                            extra = yielder
                            saved = next
                            label = 1
                            // The result of yieldValue is not checked; the body returns the
                            // suspended marker after every yield.
                            yielder!!.yieldValue(this, next)
                            value = suspended
                            break
                        }
                        // An empty source, or one that ends after some values, sets item to null
                        // and resumed to true, so the next pass breaks and the body returns unit.
                        item = null
                        resumed = true
                    }
                }
                return value
            }
        }
    }
}
