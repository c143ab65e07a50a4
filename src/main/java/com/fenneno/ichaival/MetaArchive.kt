package com.fenneno.ichaival

import android.content.Context
import tags.TagSet
import java.io.File

/** An archive as the reader shows it: its pages come from the server into the cache. */
open class MetaArchive(val id: String, val title: String, val tags: TagSet, open val pageCount: Int) {
    constructor(archive: Archive) : this(archive.id, archive.title, archive.tags, archive.pageCount)

    private var pages: List<String>? = null

    /** The local file of [page], fetched into the cache first; null when the server doesn't give it. */
    open suspend fun pagePath(context: Context, page: Int, onProgress: (Int) -> Unit): String? {
        val list = pages ?: WebHandler.getPageList(id)?.also { pages = it } ?: return null
        val address = list.getOrNull(page) ?: return null
        val file = File(context.cacheDir, "pages/$id/$page.${address.substringAfterLast('.').take(4)}")
        if (file.exists()) return file.path
        return WebHandler.downloadPage(address, file, onProgress)?.path
    }
}

/** A volume of archives read one after another; a member may be a tankoubon itself. */
class Tankoubon(meta: MetaArchive, val archives: List<Any?>) : MetaArchive(meta.id, meta.title, meta.tags, 0) {
    private val members get() = archives.filterIsInstance<MetaArchive>()

    override val pageCount get() = members.sumOf { it.pageCount }

    /** Its own tags and those of its members, for searching. */
    val allTags: TagSet
        get() {
            val tags = LinkedHashMap<String, MutableList<String>>()
            for (set in listOf(this.tags) + members.map { if (it is Tankoubon) it.allTags else it.tags }) {
                for ((namespace, values) in set.tags) tags.getOrPut(namespace) { mutableListOf() }.addAll(values - tags[namespace].orEmpty().toSet())
            }
            return TagSet(tags)
        }

    override suspend fun pagePath(context: Context, page: Int, onProgress: (Int) -> Unit): String? {
        var rest = page
        for (member in members) {
            if (rest < member.pageCount) return member.pagePath(context, rest, onProgress)
            rest -= member.pageCount
        }
        return null
    }
}

/** The server gives tankoubons ids of their own form. */
fun isTankoubonId(id: String) = id.startsWith("TANK_")
