package pages.merge

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.util.Size
import java.io.File

enum class ImageFormat { JPEG, PNG }

/** Two decoded page files and what their merge is saved as. */
data class MergeJob(
    val sizeA: Size,
    val sizeB: Size,
    val fileA: File,
    val fileB: File,
    val pageA: Int,
    val pageB: Int,
    val imageFormat: ImageFormat,
    val metadataName: String,
    val leftHandRead: Boolean,
)

/** Called on the main thread after each page of a merge is drawn. */
typealias MergeProgressCallback = () -> Unit

/** Decodes an image straight at the size the merge draws it at. */
class ScaleToSizeListener(private val size: Size) : ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        decoder.setTargetSize(size.width, size.height)
    }
}

/** Quality 90 applies to JPEG; Android ignores the quality value for PNG. */
fun writePage(file: File, bitmap: Bitmap, format: ImageFormat) {
    file.outputStream().use { outputStream ->
        val compressFormat = if (format == ImageFormat.JPEG) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG
        bitmap.compress(compressFormat, 90, outputStream)
    }
}

/** Deletes every child of [dir] but keeps [dir] itself; if it can't be listed, nothing is deleted. */
fun clearDirectoryJob(dir: File) {
    for (child in dir.listFiles() ?: emptyArray()) {
        if (child.exists()) child.deleteRecursively()
    }
}
