package app.archive.query

/** Search texts the app has asked about, with when and how often. */
object QueryCache {
    val entries = mutableMapOf<String, TimedSlot>()
}
