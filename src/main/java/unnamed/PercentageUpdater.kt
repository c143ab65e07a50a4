/*
 * Runs one of two suspendable tasks, chosen by variant. Variant 0 animates a holder's
 * AnimatedValue to a stored float with a given config. Variant 1 calls a frame ticker once per
 * frame for as long as a scope stays active. invoke builds a new instance through create, with the
 * scope as input, and starts it. label marks the pending suspension, and subject and value carry
 * the holder or scope and the float across it.
 */
package unnamed

class PercentageUpdater private constructor(
    completion: Continuation<*>?,
    val variant: Int,
    val argument: Any?,
) : ContinuationCallback(
    2,
    completion
), Effect {

    var label = 0
    var subject: Any? = null
    /**
     * The target float for variant 0; for variant 1, the frame scale, saved so a resume reuses it.
     */
    var value = 0f

    constructor(
        holder: AnimationHolder,
        value: Float,
        config: AnimationConfig,
        completion: Continuation<*>?,
    ) : this(completion, 0, config) {
        // The holder is read back in create and in invokeSuspend.
        subject = holder
        this.value = value
    }

    /**
     * Variant 1 keeps the ticker as argument; the scope is set later by create.
     */
    constructor(ticker: FrameTicker, completion: Continuation<*>?) : this(completion, 1, ticker)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as TaskScope
        val completion = p2 as Continuation<*>
        return when (variant) {
            0 -> (create(completion, scope) as PercentageUpdater).invokeSuspend(Unit)
            else -> (create(completion, scope) as PercentageUpdater).invokeSuspend(Unit)
        }
    }

    override fun create(completion: Continuation<*>, input: Any?): Continuation<*> {
        return when (variant) {
            0 -> PercentageUpdater(subject as AnimationHolder, value, argument as AnimationConfig, completion)
            else -> {
                val updater = PercentageUpdater(argument as FrameTicker, completion)
                // The scope given to invoke becomes subject, which the first run reads.
                updater.subject = input
                updater
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        var outcome: Any? = Unit
        val suspended = SuspendState.COROUTINE_SUSPENDED
        when (variant) {
            0 -> {
                if (label != 0) {
                    if (label == 1) {
                        Results.throwOnFailure(result)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    Results.throwOnFailure(result)
                    val animatable = (subject as AnimationHolder).animatable as AnimatedValue
                    val target: Float = value
                    val config = argument as AnimationConfig
                    label = 1
                    // The animation suspends this task, and its result is not used: the task
                    // yields Unit.
                    if (AnimatedValue.animateTo(animatable, target, config, null, this, 12) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            else -> {
                val scale: Float
                val scope: TaskScope
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // On resume, the scale and scope saved before the frame wait are restored.
                    scale = value
                    scope = subject as TaskScope
                    Results.throwOnFailure(result)
                } else {
                    Results.throwOnFailure(result)
                    scope = subject as TaskScope
                    // The scale is computed once from the scope's context and reused for every
                    // frame.
                    scale = SharedUtils.frameScale(scope.context())
                }
                // one step per frame while the scope stays active
                while (ScopeChecks.isActive(scope)) {
                    val ticker = argument as FrameTicker
                    val frameStep = FrameStep(ticker, scale)
                    // Scope and scale are saved before each wait because a resume re-enters
                    // invokeSuspend from the top.
                    subject = scope
                    value = scale
                    label = 1
                    // A suspension leaves the loop, and the resume with label 1 enters it again.
                    // The loop ends, returning Unit, only once the scope is no longer active.
                    if (FrameClocks.clockOf(context).withFrame(this, frameStep) === suspended) {
                        outcome = suspended
                        break
                    }
                }
                return outcome
            }
        }
    }
}
