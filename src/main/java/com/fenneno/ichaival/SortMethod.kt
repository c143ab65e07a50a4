package com.fenneno.ichaival

/** How the archive list is sorted; [value] is what the sort preference stores. */
enum class SortMethod(@JvmField val value: Int) {
    Alpha(1),
    Date(2);

    companion object {
        @JvmField
        val byValue: Lazy<Map<Int, SortMethod>> = lazy { entries.associateBy { it.value } }
    }
}
