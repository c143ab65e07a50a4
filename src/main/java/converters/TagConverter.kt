package converters

import androidx.room.TypeConverter
import tags.TagSet

/** Stores a [TagSet] in the `tags` column in the server's text form. */
object TagConverter {
    @TypeConverter
    @JvmStatic
    fun fromString(text: String): TagSet = TagSet.parse(text)

    @TypeConverter
    @JvmStatic
    fun toString(tags: TagSet): String = tags.toString()
}
