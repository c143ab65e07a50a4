package pages.merge

/** How the reader fits a page; [value] is its position in the scale type lists. */
enum class ReaderScaleType(@JvmField val value: Int) {
    FitPage(0),
    FitHeight(1),
    FitWidth(2),
    Webtoon(3);

    companion object {
        @JvmStatic
        fun fromInt(value: Int) = entries.firstOrNull { it.value == value } ?: FitPage
    }
}
