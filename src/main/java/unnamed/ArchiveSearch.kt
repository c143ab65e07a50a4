/*
 * Scans every archive in the database page by page and passes each one that fits the paging
 * source's filters to updateArchive. It first counts archives and parses the search into terms. It
 * then loads pages of archives and walks each page's iterator. An archive can be held back by the
 * tankoubon and groupTanks rule, by a category check, and then by a title match, a tankoubon tag
 * match or an archive tag match. Before each suspending call, all progress (terms, query, page
 * bounds, iterator, current archive) is copied into fields and read back on resume. label names
 * the pending call, and the local state value picks the next step of the loop.
 */
package unnamed

import com.fenneno.ichaival.ArchiveBase
import com.fenneno.ichaival.Tankoubon
import com.fenneno.ichaival.TermInfo
import com.fenneno.ichaival.isTankoubonId
import com.fenneno.ichaival.matchesTerm
import com.fenneno.ichaival.database.DatabaseHelper
import com.fenneno.ichaival.parseTerms
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class ArchiveSearch(
    val currentCategory: ArchivePagingSource,
    continuation: Continuation<*>?,
) : SuspendingLambda(1, continuation as Continuation<Any?>?), Function1<Any?, Any?> {

    /**
     * These fields mirror the locals of invokeSuspend and hold meaningful values only after a
     * suspension; they let a resume rebuild the loop position.
     */
    var count = 0
    var offset = 0
    var last = 0
    var step = 0
    var terms: List<TermInfo>? = null
    var query: String? = null
    var iterator: Iterator<*>? = null
    var archive: ArchiveBase? = null
    /**
     * The pending suspending call: 1 count, 2 page load, 3 category check, 4, 6 and 7
     * updateArchive after a title, tankoubon or tag match, and 5 tankoubon load.
     */
    var label = 0

    /**
     * Makes a fresh search for the same source and starts it at once.
     */
    override fun invoke(p1: Any?): Any? =
        ArchiveSearch(currentCategory, p1 as Continuation<*>?).invokeSuspend(Result.success(Unit))

    override fun create(completion: Continuation<*>): Continuation<Unit> = ArchiveSearch(currentCategory, completion)

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val source = currentCategory
        val category = source.category
        // Mutable because surrounding quotes are removed below.
        var search = source.query
        val suspended = COROUTINE_SUSPENDED
        var terms: List<TermInfo>? = null
        var query: String? = null
        var iterator: Iterator<*>? = null
        var archive: ArchiveBase? = null
        var count = 0
        var offset = 0
        var last = 0
        var step = 0
        var pending: Any? = null
        var state: Int

        // Labels 0 and 1 both end with the count in hand: a fresh start queries it, and a resume
        // takes it from result.
        if (label == 0 || label == 1) {
            val counted: Any?
            if (label == 0) {
                result.getOrThrow()
                label = 1
                counted = DatabaseHelper.perform(this) { archiveCount() }
                if (counted === suspended) {
                    return suspended
                }
            } else {
                counted = result.getOrThrow()
            }
            count = (counted as Number).toInt()
            // Terms are parsed before quote removal, so only the title comparison sees the
            // unquoted text.
            terms = parseTerms(search)
            // a quoted query is compared with titles without its quotes
            if (search.length >= 2 && search.startsWith("\"") && search.endsWith("\"")) {
                search = search.substring(1, search.length - 1)
            }
            // archives are loaded in pages of 3000
            val pages = (0 until count) step 3000
            offset = pages.first
            last = pages.last
            step = pages.step
            // An empty progression, as when count is 0, ends the search with Unit.
            if ((step <= 0 || offset > last) && (step >= 0 || last > offset)) {
                return Unit
            }
            query = search
            state = FETCH_PAGE
        } else {
            // Labels 2 to 7 restore the saved loop state. The iterator is not yet saved at label
            // 2, and archive is only needed for labels 3 and 5.
            if (label !in 2..7) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            terms = this.terms
            query = this.query
            count = this.count
            offset = this.offset
            last = this.last
            step = this.step
            if (label != 2) {
                iterator = this.iterator
            }
            if (label == 3 || label == 5) {
                archive = this.archive
            }
            // The resumed value becomes pending, which the next chosen state reads.
            pending = result.getOrThrow()
            // Labels 4, 6 and 7 resumed after updateArchive, so they just move on to the next
            // archive.
            state = when (label) {
                2 -> PAGE_LOADED
                3 -> CATEGORY_CHECKED
                5 -> TANKOUBON_LOADED
                else -> NEXT_ARCHIVE
            }
        }

        while (true) {
            when (state) {
                FETCH_PAGE -> {
                    // Iterator and archive are cleared because the new page replaces them.
                    this.terms = terms
                    this.query = query
                    this.iterator = null
                    this.archive = null
                    this.count = count
                    this.offset = offset
                    this.last = last
                    this.step = step
                    label = 2
                    // Loads the page that starts at offset; its list is read in PAGE_LOADED.
                    pending = DatabaseHelper.perform(this) { archivesPage(offset) }
                    if (pending === suspended) {
                        return suspended
                    }
                    state = PAGE_LOADED
                }
                PAGE_LOADED -> {
                    iterator = (pending as List<*>).iterator()
                    state = NEXT_ARCHIVE
                }
                NEXT_ARCHIVE -> {
                    val archives = iterator!!
                    if (archives.hasNext()) {
                        val current = archives.next() as ArchiveBase
                        archive = current
                        // Tankoubon ids go on to filtering only when groupTanks is set. With an
                        // empty category, every remaining archive goes straight to matching.
                        if (isTankoubonId(current.id) && !source.groupTanks) {
                            // skipped, stays on the next archive
                        } else if (category.isEmpty()) {
                            state = MATCH_ARCHIVE
                        } else {
                            val id = current.id
                            this.terms = terms
                            this.query = query
                            this.iterator = archives
                            this.archive = current
                            this.count = count
                            this.offset = offset
                            this.last = last
                            this.step = step
                            label = 3
                            // The result is read as a Boolean in CATEGORY_CHECKED: true sends the
                            // archive to matching, false skips it.
                            pending = DatabaseHelper.perform(this) { isInCategory(category, id) }
                            if (pending === suspended) {
                                return suspended
                            }
                            state = CATEGORY_CHECKED
                        }
                    } else if (offset != last) {
                        offset += step
                        state = FETCH_PAGE
                    } else {
                        return Unit
                    }
                }
                CATEGORY_CHECKED -> {
                    state = if (pending as Boolean) MATCH_ARCHIVE else NEXT_ARCHIVE
                }
                TANKOUBON_LOADED -> {
                    val tankoubon = pending as Tankoubon?
                    state = NEXT_ARCHIVE
                    // A tankoubon is accepted when no term's match result equals its negated flag,
                    // tested on the tankoubon's combined tags. Each plain term must match and each
                    // negated term must not. A null tankoubon is dropped.
                    if (tankoubon != null &&
                        terms!!.none { matchesTerm(it.term, it.qualifier, tankoubon.allTags) == it.negated }
                    ) {
                        val id = archive!!.id
                        this.terms = terms
                        this.query = query
                        this.iterator = iterator
                        // archive is cleared because the next step takes a new one from the
                        // iterator.
                        this.archive = null
                        this.count = count
                        this.offset = offset
                        this.last = last
                        this.step = step
                        label = 6
                        if ((suspend { source.updateArchive(id) }).startCoroutineUninterceptedOrReturn(this) === suspended) {
                            return suspended
                        }
                    }
                }
                MATCH_ARCHIVE -> {
                    val current = archive!!
                    val title = current.title
                    val id = current.id
                    state = NEXT_ARCHIVE
                    // A title equal to the query, ignoring case, is accepted without checking
                    // terms; the search "Foo" in quotes accepts the title foo.
                    if (title.equals(query, ignoreCase = true)) {
                        this.terms = terms
                        this.query = query
                        this.iterator = iterator
                        this.archive = null
                        this.count = count
                        this.offset = offset
                        this.last = last
                        this.step = step
                        label = 4
                        if ((suspend { source.updateArchive(id) }).startCoroutineUninterceptedOrReturn(this) === suspended) {
                            return suspended
                        }
                    } else if (isTankoubonId(id)) {
                        this.terms = terms
                        this.query = query
                        this.iterator = iterator
                        // The archive is kept so TANKOUBON_LOADED can read its id after a resume.
                        this.archive = current
                        this.count = count
                        this.offset = offset
                        this.last = last
                        this.step = step
                        label = 5
                        pending = DatabaseHelper.loadTankoubon(id, this)
                        if (pending === suspended) {
                            return suspended
                        }
                        state = TANKOUBON_LOADED
                    } else if (terms!!.none { matchesTerm(it.term, it.qualifier, current.tags) == it.negated }) {
                        this.terms = terms
                        this.query = query
                        this.iterator = iterator
                        this.archive = null
                        this.count = count
                        this.offset = offset
                        this.last = last
                        this.step = step
                        label = 7
                        if ((suspend { source.updateArchive(id) }).startCoroutineUninterceptedOrReturn(this) === suspended) {
                            return suspended
                        }
                    }
                }
            }
        }
    }

    private companion object {
        const val FETCH_PAGE = 0
        const val PAGE_LOADED = 1
        const val NEXT_ARCHIVE = 2
        const val CATEGORY_CHECKED = 3
        const val TANKOUBON_LOADED = 4
        const val MATCH_ARCHIVE = 5
    }
}
