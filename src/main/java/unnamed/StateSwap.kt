/*
 * Replaces one Slot with another and cancels the job of the replaced slot's host. invoke makes a
 * three-argument instance holding the old slot in previous and the new one in intermediate, then
 * runs it once. The first run returns the new slot.
 */
package unnamed

class StateSwap(arity: Int, completion: Continuation<*>?) :
    ContinuationCallback(arity, completion), SwapAction {

    var label = 0
    var previous: Slot? = null
    var intermediate: Slot? = null

    override fun invoke(
        previous: Any?, next: Any?, completion: Any?,
    ): Any? {
        val previousSlot = previous as Slot?
        val nextSlot = next as Slot?
        val swap = StateSwap(3, completion as Continuation<*>?)
        swap.previous = previousSlot
        swap.intermediate = nextSlot

        return swap.invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        if (label != 0) {
            if (label == 1) {
                val previous = this.previous
                Results.throwOnFailure(result)
                return previous
            }
            Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        Results.throwOnFailure(result)
        // The old slot must be non-null, since its host's job is cancelled below.
        val previous = this.previous
        val next = intermediate
        // previous now holds the new slot, so a resume with label 1 also returns the new slot.
        this.previous = next
        label = 1
        // the replaced slot's job is cancelled
        (previous!!.host.job as CancellableJob).cancel(null)
        return next
    }
}
