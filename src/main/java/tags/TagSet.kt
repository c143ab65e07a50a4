package tags

/**
 * An archive's tags by namespace, as the server writes them: "artist:foo, parody:bar, baz" gives
 * artist [foo], parody [bar] and the plain (empty) namespace [baz].
 */
class TagSet(val tags: Map<String, List<String>>) {

    override fun toString() =
        tags.flatMap { (namespace, values) -> values.map { if (namespace.isEmpty()) it else "$namespace:$it" } }.joinToString(", ")

    override fun equals(other: Any?) = other is TagSet && other.tags == tags

    override fun hashCode() = tags.hashCode()

    companion object {
        @JvmStatic
        fun parse(text: String): TagSet {
            val tags = LinkedHashMap<String, MutableList<String>>()
            for (tag in text.split(',').map { it.trim() }.filter { it.isNotEmpty() }) {
                val colon = tag.indexOf(':')
                val namespace = if (colon < 0) "" else tag.substring(0, colon).trim()
                tags.getOrPut(namespace) { mutableListOf() }.add(tag.substring(colon + 1).trim())
            }
            return TagSet(tags)
        }
    }
}
