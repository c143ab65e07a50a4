/*
 * Loads two texts from an archive one after the other, first by firstKey and then by secondKey,
 * each with a context taken from the panel, and then hands them to the panel. The first text is
 * kept in a field across the second suspension. The panel either shows both texts at once or
 * stores them, and a missing first text goes to the missing-text handler instead.
 */
package unnamed

import com.fenneno.ichaival.MetaArchive

/**
 * Loads two texts from a [MetaArchive] and hands them to the panel.
 */
class MetaArchiveLoader(
    val archive: MetaArchive,
    val panel: ArchiveTextPanel,
    val firstKey: Int,
    val secondKey: Int,
    completion: ContinuationHandle?
) : SuspendingLambda(2, completion), TwoArgFunction {
    /**
     * Holds the first text while the second load is suspended; it is read back at label 2.
     */
    var firstText: String? = null
    var label: Int = 0

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as TaskScope?
        return (create(p2 as ContinuationHandle, scope) as MetaArchiveLoader).invokeSuspend(UnitValue.INSTANCE)
    }

    /**
     * The scope passed as value is not kept; only the archive, the panel and the keys carry over.
     */
    override fun create(completion: ContinuationHandle, value: Any?): ContinuationHandle {
        val firstKey = this.firstKey
        val secondKey = this.secondKey
        return MetaArchiveLoader(archive, panel, firstKey, secondKey, completion)
    }

    override fun invokeSuspend(result: Any?): Any? {
        var outcome = result
        val label = this.label
        val archive = this.archive
        val panel = this.panel
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        // Label 2 means the second text has arrived, label 1 means the first has, and label 0
        // starts the first load.
        val first: String?
        if (label == 2) {
            first = firstText
            ResultChecks.throwOnFailure(outcome)
        } else {
            if (label == 1) {
                ResultChecks.throwOnFailure(outcome)
            } else if (label == 0) {
                ResultChecks.throwOnFailure(outcome)
                val context = panel.obtainContext()
                this.label = 1
                outcome = archive.loadText(context, firstKey, this)
                if (outcome === suspended) {
                    return suspended
                }
            } else {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            first = outcome as String?
            val context = panel.obtainContext()
            // The second load starts even when the first text is null; only the results decide
            // what the panel gets.
            firstText = first
            this.label = 2
            outcome = archive.loadText(context, secondKey, this)
            if (outcome === suspended) {
                return suspended
            }
        }
        val second = outcome as String?
        if (first != null) {
            // Only a missing first text counts as a failure; a null second text is passed on as it
            // is.
            if (panel.isReady) {
                panel.showTexts(first, second)
            } else {
                // Keep the texts until the panel is ready to show them.
                panel.pendingFirst = first
                panel.pendingSecond = second
            }
        } else {
            ArchiveTextPanel.onMissingText(panel)
        }
        return UnitValue.INSTANCE
    }
}
