/*
 * Runs one of four two-argument suspendable tasks, chosen by variant, each as a resumable state
 * machine. Variant 0 waits for a PressHandler's pending job, then emits a press and its release.
 * Variant 1 classifies text with a TextClassifier. Variant 2 springs a scroll axis value from zero
 * to a target. Variant 3 cancels any press still held in a ValueHolder, then emits a new press and
 * stores it. invoke builds a fresh instance through create, which copies receiver, position and
 * argument, then starts it with invokeSuspend(Unit). label records where a suspended run resumes,
 * saved carries the value needed across that suspension, and a resume with an unexpected label
 * raises an illegal-state error.
 */
package unnamed

import android.view.textclassifier.TextClassifier

class ClassifierCoroutine(
    val receiver: Any?,
    val position: Long,
    val argument: Any?,
    completion: Continuation<*>?,
    val variant: Int,
) : ContinuationCallback(
    2,
    completion
), Effect {

    /**
     * Resume point: 0 before the first step. Each suspending call sets it first, so the next
     * invokeSuspend continues after that call.
     */
    var label = 0
    /**
     * Value kept across a suspension: the first invoke argument for variants 1 and 2, the pending
     * ReleaseEvent in variant 0, and the ValueHolder or PressEvent in variant 3.
     */
    var saved: Any? = null

    /**
     * Builds a variant 1 instance, with the helper as receiver and the text as argument.
     */
    constructor(
        position: Long,
        completion: Continuation<*>?,
        helper: TextClassifierHelper,
        searchText: CharSequence,
    ) : this(helper, position, searchText, completion, 1)

    /**
     * p2 is the completion continuation. Only variants 1 and 2 keep the first argument, through
     * create storing it in saved.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (variant) {
            0 -> {
                val scope = p1 as TaskScope
                (create(p2 as Continuation<*>, scope) as ClassifierCoroutine).invokeSuspend(Unit)
            }
            1 -> {
                val classifier = p1 as TextClassifier
                (create(p2 as Continuation<*>, classifier) as ClassifierCoroutine).invokeSuspend(Unit)
            }
            2 -> {
                val scrollReceiver = p1 as ScrollReceiver
                (create(p2 as Continuation<*>, scrollReceiver) as ClassifierCoroutine).invokeSuspend(Unit)
            }
            else -> {
                val scope = p1 as TaskScope
                (create(p2 as Continuation<*>, scope) as ClassifierCoroutine).invokeSuspend(Unit)
            }
        }
    }

    /**
     * Copies receiver, position and argument into a new instance of the same variant, casting them
     * to that variant's types, so a wrong type throws ClassCastException.
     */
    override fun create(completion: Continuation<*>, value: Any?): Continuation<*> {
        return when (variant) {
            0 -> ClassifierCoroutine(receiver as PressHandler, position, argument as InteractionSink?, completion, 0)
            1 -> {
                val coroutine = ClassifierCoroutine(position, completion, receiver as TextClassifierHelper, argument as CharSequence)
                // The TextClassifier passed to invoke is read back from saved in invokeSuspend.
                coroutine.saved = value
                coroutine
            }
            2 -> {
                val coroutine = ClassifierCoroutine(receiver as ScrollLogic, position, argument as ScrollBinding, completion, 2)
                coroutine.saved = value
                coroutine
            }
            else -> ClassifierCoroutine(receiver as ValueHolder, position, argument as InteractionSink?, completion, 3)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = SuspendState.COROUTINE_SUSPENDED
        when (variant) {
            0 -> {
                val interactions = argument as InteractionSink
                val release: ReleaseEvent
                // Label 2 means the press emit suspended. The release built before it is restored
                // from saved, and the run goes on to emit it.
                if (label == 2) {
                    release = saved as ReleaseEvent
                    Results.throwOnFailure(result)
                } else {
                    when (label) {
                        0 -> {
                            Results.throwOnFailure(result)
                            // a pending job is awaited before the press is emitted
                            val job = (receiver as PressHandler).pendingJob
                            if (job != null) {
                                label = 1
                                // If the join suspends, the next resume arrives with label 1 and
                                // falls through to emit the press.
                                if (JobUtils.join(job, this) === suspended) {
                                    return suspended
                                }
                            }
                        }
                        1 -> Results.throwOnFailure(result)
                        // Label 3 means the release emit has finished, so the task ends.
                        3 -> {
                            Results.throwOnFailure(result)
                            return Unit
                        }
                        else -> {
                            Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                    }
                    val press = PressEvent(position)
                    release = ReleaseEvent(press)
                    // The release is stored before the press is emitted, so a suspension during
                    // that emit can still send the matching release.
                    saved = release
                    label = 2
                    if (interactions.emit(press, this) === suspended) {
                        return suspended
                    }
                }
                // saved is cleared before the last suspension because no later step needs it.
                saved = null
                label = 3
                // Completes with Unit when the release emit returns directly; otherwise the later
                // resume with label 3 returns Unit.
                if (interactions.emit(release, this) !== suspended) {
                    return Unit
                }
                return suspended
            }
            1 -> {
                var outcome: Any? = Unit
                // Label 1 means classify suspended, and its result only has its failure checked.
                // The task's value is Unit unless it suspends.
                if (label != 0) {
                    if (label == 1) {
                        Results.throwOnFailure(result)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    Results.throwOnFailure(result)
                    val classifier = saved as TextClassifier
                    val helper = receiver as TextClassifierHelper
                    val text = argument as CharSequence
                    label = 1
                    if (TextClassifierHelper.classify(helper, text, position, classifier, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            2 -> {
                val logic = receiver as ScrollLogic
                var outcome: Any? = Unit
                if (label != 0) {
                    if (label == 1) {
                        Results.throwOnFailure(result)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    Results.throwOnFailure(result)
                    val scrollReceiver = saved as ScrollReceiver
                    // The target is logic's axis value at position; if it gives 120f, the spring
                    // runs from 0f to 120f.
                    val target = logic.axisValue(position)
                    val binding = argument as ScrollBinding
                    // Each animation step is reported through this callback, built from the
                    // binding, logic and scroll receiver.
                    val stepCallback = StepCallback(binding, logic, scrollReceiver, 5)
                    label = 1
                    // animates from 0 to the target value, starting at zero velocity
                    val spec = Specs.springSpec(7, null)
                    val converter = Converters.FLOAT
                    val initialValue: Float = 0.0f
                    val targetValue: Float = target
                    val initialVelocity: Float = 0.0f
                    val toVector = converter.toVector
                    val velocityVector = toVector.create(initialVelocity) as AnimVector?
                    val startVelocity = velocityVector ?: (toVector.create(initialValue) as AnimVector).newInstance()
                    val animation = TargetAnimation(spec, converter, initialValue, targetValue, startVelocity)
                    var animated = SharedUtils.animate(
                        AnimState(converter, initialValue, startVelocity, 56),
                        animation,
                        Long.MIN_VALUE,
                        ValueCallback(4, stepCallback),
                        this
                    )
                    // Any non-suspended result of the animation is replaced by Unit, so the task
                    // yields either Unit or the suspension marker.
                    if (animated !== suspended) {
                        animated = Unit
                    }
                    if ((if (animated !== suspended) Unit else animated) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            else -> {
                val interactions = argument as InteractionSink?
                val holder = receiver as ValueHolder
                // Label 1 means the cancel emit resumed, so the holder from saved is cleared.
                // Label 2 means the press emit resumed, so the pending press is stored and the
                // task ends.
                when (label) {
                    0 -> {
                        Results.throwOnFailure(result)
                        // a press still held is cancelled before the new one starts
                        val current = holder.value as PressEvent?
                        if (current != null) {
                            val cancel = CancelEvent(current)
                            // With no sink the cancel is never emitted, but the held press is
                            // still cleared.
                            if (interactions != null) {
                                // The holder goes into saved so the label 1 resume can clear it.
                                saved = holder
                                label = 1
                                if (interactions.emit(cancel, this) === suspended) {
                                    return suspended
                                }
                            }
                            holder.value = null
                        }
                    }
                    1 -> {
                        val resumedHolder = saved as ValueHolder
                        Results.throwOnFailure(result)
                        resumedHolder.value = null
                    }
                    2 -> {
                        val pending = saved as PressEvent
                        Results.throwOnFailure(result)
                        holder.value = pending
                        return Unit
                    }
                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val press = PressEvent(position)
                if (interactions != null) {
                    // The press is kept in saved so it can be stored in the holder after a
                    // suspended emit.
                    saved = press
                    label = 2
                    if (interactions.emit(press, this) === suspended) {
                        return suspended
                    }
                }
                // Reached when there is no sink or the emit returned directly; the new press
                // becomes the held one.
                holder.value = press
                return Unit
            }
        }
    }
}
