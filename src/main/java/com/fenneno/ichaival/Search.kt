package com.fenneno.ichaival

import tags.TagSet

/** Which archives the list keeps, by reading progress. */
enum class StatusFilter { None, New, InProgress, Completed }

/** One term of a search: "-" before it negates it, "namespace:" before its text qualifies it. */
data class TermInfo(val term: String, val qualifier: String, val negated: Boolean)

/** Splits a search at its commas, outside quotes. */
fun parseTerms(query: String): List<TermInfo> {
    val parts = mutableListOf<String>()
    var quoted = false
    val part = StringBuilder()
    for (c in query) {
        if (c == '"') quoted = !quoted
        if (c == ',' && !quoted) {
            parts.add(part.toString())
            part.clear()
        } else {
            part.append(c)
        }
    }
    parts.add(part.toString())
    return parts.map { it.trim() }.filter { it.isNotEmpty() && it != "-" }.map { text ->
        val negated = text.startsWith("-")
        val body = text.removePrefix("-").trim()
        val colon = body.indexOf(':')
        if (colon > 0 && !body.startsWith("\"")) {
            TermInfo(body.substring(colon + 1).trim(), body.substring(0, colon).trim(), negated)
        } else {
            TermInfo(body, "", negated)
        }
    }
}

/**
 * Whether a tag matches the term: a quoted term must be the whole tag, a plain one a part of it; a
 * qualified term looks only in its namespace. Case is ignored.
 */
fun matchesTerm(term: String, qualifier: String, tags: TagSet): Boolean {
    val exact = term.length >= 2 && term.startsWith("\"") && term.endsWith("\"")
    val text = (if (exact) term.substring(1, term.length - 1) else term).lowercase()
    return tags.tags.any { (namespace, values) ->
        (qualifier.isEmpty() || namespace.equals(qualifier, ignoreCase = true)) &&
            values.any { if (exact) it.lowercase() == text else it.lowercase().contains(text) }
    }
}
