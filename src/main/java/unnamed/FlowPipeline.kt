/*
 * Packs several collector stages behind one dispatch, choosing by kind: running folds that send
 * each new accumulated value downstream, a drop-while filter, a query rerun per value, and a
 * context-bound forward through an undispatched helper. Each constructor fixes kind and three
 * untyped slots that dispatch casts back, so kind and slot types must agree. Fold state lives in
 * the shared ValueBox and persists across values.
 */
package unnamed

/** A flow stage whose behaviour is selected by [kind]. */
class FlowPipeline : FlowCollector2 {
    val kind: Int
    val input: Any?
    val transform: Any?
    val next: Any?

    constructor(downstream: FlowCollector2, context: FlowSource) {
        // Kind 4 wraps the downstream collector in a FlowSink2 and captures the source's context
        // elements for the helper call.
        kind = 4
        input = context
        transform = ResultHandler.contextElements(context)
        next = FlowSink2(9, null, downstream)
    }

    /**
     * The caller picks kind; kind 0 reads transform as a Transformer and kind 1 casts it to
     * Accumulator.
     */
    constructor(input: ValueBox, transform: Transformer, next: FlowCollector2, kind: Int) {
        this.kind = kind
        this.input = input
        this.transform = transform
        this.next = next
    }

    constructor(flag: FlowFlag, downstream: FlowCollector2, predicate: FlowPredicate) {
        kind = 2
        input = flag
        next = downstream
        transform = predicate
    }

    constructor(downstream: FlowCollector2, database: ArchiveContext, query: PageLoader) {
        kind = 3
        next = downstream
        input = database
        transform = query
    }

    override suspend fun dispatch(value: Any?) {
        when (kind) {
            0 -> {
                // The first value is taken as is; later ones are combined with the running value.
                val accumulator = input as ValueBox
                var result = value
                val current = accumulator.value
                // Example: with no value yet, 5 is stored and sent as 5; a following 3 is sent as
                // combine(5, 3).
                if (current !== ColorHelper.NO_VALUE) {
                    result = (transform as Transformer).combine(current, value)
                }
                accumulator.value = result
                (next as FlowCollector2).dispatch((input as ValueBox).value)
            }

            1 -> {
                val accumulator = input as ValueBox
                // Unlike kind 0, combine runs even for the first value, using whatever the box
                // starts with.
                accumulator.value = (transform as Accumulator).combine(accumulator.value, value)
                (next as FlowCollector2).dispatch((input as ValueBox).value)
            }

            2 -> {
                // Values are dropped until the predicate first fails.
                val downstream = next as FlowCollector2
                val flag = input as FlowFlag
                // Once set, the flag stays true, so later values pass untested; with predicate x <
                // 3 over 1, 4, 2, only 4 and 2 are sent.
                if (flag.value) {
                    downstream.dispatch(value)
                } else if (!((transform as FlowPredicate).test(value) as Boolean)) {
                    flag.value = true
                    downstream.dispatch(value)
                }
            }

            3 -> {
                val downstream = next as FlowCollector2
                val database = input as ArchiveContext
                val query = transform as PageLoader
                // The incoming value is not used; each arrival reruns the query and sends its
                // result.
                val result = ResultHandler.runQuery(query, database, true, false)
                downstream.dispatch(result)
            }

            else -> {
                HelperKt.runUndispatched(input as FlowSource, value, transform, next as FlowSink2)
            }
        }
    }
}
