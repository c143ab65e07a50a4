/*
 * Provides the two coroutine bodies behind a transforming flow. Kind 1 collects the upstream flow
 * through a LatestValueCollector built from the scope, the flow and the downstream sink. Kind 0
 * runs the flow's transform for one value into that sink. Both suspend at most once, at label 1,
 * and finish with unit when resumed.
 */
package unnamed

/**
 * Coroutine body for a latest-value transforming flow; [kind] 0 runs the transform, 1 collects upstream.
 */
class CacheLoader : SuspendingLambda, TwoArgFunction {
    var label: Int = 0
    val kind: Int
    val flow: TransformLatestFlow
    val collector: FlowSink
    /**
     * For kind 0 this is the value handed to the transform; for kind 1 it is the task scope until
     * collection starts.
     */
    var payload: Any? = null

    constructor(
        flow: TransformLatestFlow,
        collector: FlowSink,
        payload: Any?,
        completion: ContinuationHandle?
    ) : super(2, completion) {
        kind = 0
        this.flow = flow
        this.collector = collector
        this.payload = payload
    }

    /**
     * Kind 1 leaves payload unset here; create fills it with the scope passed to invoke.
     */
    constructor(flow: TransformLatestFlow, collector: FlowSink, completion: ContinuationHandle?) : super(2, completion) {
        kind = 1
        this.flow = flow
        this.collector = collector
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = UnitValue.INSTANCE
        val scope = p1 as TaskScope?
        val completion = p2 as ContinuationHandle
        when (kind) {
            0 -> return (create(completion, scope) as CacheLoader).invokeSuspend(unit)
            else -> return (create(completion, scope) as CacheLoader).invokeSuspend(unit)
        }
    }

    /**
     * Kind 0 carries its own payload over and ignores value, while kind 1 keeps value, the scope,
     * in payload.
     */
    override fun create(completion: ContinuationHandle, value: Any?): ContinuationHandle {
        val collector = this.collector
        val flow = this.flow
        when (kind) {
            0 -> return CacheLoader(flow, collector, this.payload, completion)
            else -> {
                val loader = CacheLoader(flow, collector, completion)
                loader.payload = value
                return loader
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        var value: Any? = UnitValue.INSTANCE
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                val label = this.label
                // Any label other than 0 or 1 reports a resume before invoke; label 1 only checks
                // that the suspended call did not fail.
                if (label != 0) {
                    if (label == 1) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        value = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val transform = flow.transform
                    val payload = this.payload
                    // label is set before the call, so a transform that suspends resumes here at
                    // label 1.
                    this.label = 1
                    if (transform.invoke(collector, payload, this) === suspended) {
                        value = suspended
                    }
                }
                return value
            }
            else -> {
                val scope = payload as TaskScope?
                val label = this.label
                if (label != 0) {
                    if (label == 1) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        value = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    // A fresh ObjectRef is made for each collection and shared with the
                    // LatestValueCollector.
                    val ref = ObjectRef()
                    val source: TransformFlow = flow
                    val upstream = source.upstream
                    val latest = LatestValueCollector(ref, scope, source, collector, 0)
                    // The scope is dropped from payload before suspending, because the collector
                    // already holds it.
                    payload = null
                    this.label = 1
                    // Completes when upstream collection ends; if the call suspends, the resume at
                    // label 1 only checks for failure.
                    if (upstream.collect(latest, this) === suspended) {
                        value = suspended
                    }
                }
                return value
            }
        }
    }
}
