/*
 * Builds a Tankoubon for a meta archive by loading its member archives and replacing each nested
 * tankoubon member with the Tankoubon built for it. The first run queries the members. The loop
 * then walks them by index and runs a new builder for each nested id other than this one. The
 * list, index and count are stored in fields before each suspension. label tells a resume whether
 * the member query (1) or a nested build (2) was pending.
 */
package unnamed

import com.fenneno.ichaival.MetaArchive
import com.fenneno.ichaival.Tankoubon
import com.fenneno.ichaival.database.DatabaseHelper
import com.fenneno.ichaival.isTankoubonId
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class TankoubonBuilder(
    val metaArchive: MetaArchive,
    continuation: Continuation<*>?,
) : SuspendingLambda(1, continuation as Continuation<Any?>?), Function1<Any?, Any?> {

    var archives: MutableList<Any?>? = null
    /**
     * The list a nested result is written into, at setIndex; both are set from archives and index
     * before a nested build.
     */
    var target: MutableList<Any?>? = null
    var index = 0
    var count = 0
    var setIndex = 0
    var label = 0

    override fun invoke(p1: Any?): Any? =
        TankoubonBuilder(metaArchive, p1 as Continuation<*>?).invokeSuspend(Result.success(Unit))

    override fun create(completion: Continuation<*>): Continuation<Unit> = TankoubonBuilder(metaArchive, completion)

    override fun invokeSuspend(result: Result<Any?>): Any? {
        var index = 0
        val suspended = COROUTINE_SUSPENDED
        val archives: MutableList<Any?>
        val count: Int
        if (label != 0) {
            if (label != 1) {
                if (label != 2) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val resumedSetIndex = this.setIndex
                count = this.count
                val resumedIndex = this.index
                val resumedTarget = this.target!!
                archives = this.archives!!
                // A resumed nested build writes its Tankoubon in place of the member, and the loop
                // continues at the next index.
                resumedTarget[resumedSetIndex] = result.getOrThrow()
                index = resumedIndex + 1
            } else {
                archives = (result.getOrThrow() as Collection<*>).toMutableList()
                count = archives.size
            }
        } else {
            result.getOrThrow()
            val id = metaArchive.id
            label = 1
            val loaded = DatabaseHelper.perform(this) { tankoubonArchives(id).map { MetaArchive(it) } }
            if (loaded === suspended) {
                return suspended
            }
            archives = (loaded as Collection<*>).toMutableList()
            count = archives.size
        }

        while (true) {
            if (index >= count) {
                // Three members with the second a nested tankoubon end as archive, Tankoubon,
                // archive.
                return Tankoubon(metaArchive, archives)
            }
            // nested tankoubons other than this one are built recursively
            if (isTankoubonId((archives[index] as MetaArchive).id) &&
                (archives[index] as MetaArchive).id != metaArchive.id
            ) {
                val archive = archives[index] as MetaArchive
                this.archives = archives
                this.target = archives
                this.index = index
                this.count = count
                this.setIndex = index
                label = 2
                // A member whose id equals this archive's id is left as it is, so the builder
                // never builds itself.
                val resolved = TankoubonBuilder(archive, null).invoke(this)
                if (resolved === suspended) {
                    return suspended
                }
                archives[index] = resolved
            }
            index++
        }
    }
}
