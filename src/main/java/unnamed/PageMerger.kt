/*
 * Combines two page images side by side into one bitmap and writes it to a per-chapter folder
 * under "merged_pages". It also keeps a "merged_page_trash" folder from which earlier merges can
 * be restored. mergeLocked lets mergePages run only while holding a semaphore permit. mergePages
 * decodes each page with decodeScaled, draws both onto one canvas and passes the result to
 * saveMerged, which empties the trash first when both folders together grow too large.
 * getMergedPath finds a saved merge through the same fileName scheme and, under the same lock,
 * moves a chapter's trashed files back before returning the path.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.os.Build
import android.util.Size
import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

object PageMerger
{
    // === PROPERTIES ===

    // Also held while saveMerged measures and empties the trash, so two saves never sweep it at
    // the same time and a restore never moves files that are being deleted.
    private val mergeLock by lazy { Mutex() }
    // 2/2 is 1 and max(1, 1) is 1, so only one merge can hold a permit through mergeLocked at a
    // time.
    private val semaphore by lazy { Semaphore(max(1,2/2)) }

    // === METHODS ===

    fun sizeOf(file: File?): Long
    {
        file ?: return 0L
        if (!file.isDirectory) return file.length()
        // Directories are summed recursively; a directory whose listing fails (listFiles returns
        // null) counts as 0.
        return (file.listFiles()?.sumOf { sizeOf(it) } ?: 0L)
    }

    suspend fun clearDirectory(dir: File)
    {
        // Deletes every child of dir but keeps dir itself; if dir can't be listed, nothing is
        // deleted.
        withContext(Dispatchers.IO) {
            for (obj in dir.listFiles() ?: emptyArray()) {
                if (obj.exists()) obj.deleteRecursively()
            }
        }
    }

    fun decodeScaled(path: File, size: Size): Bitmap
    {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 ImageDecoder reads the file, and the target size is handed to
            // ScaleListener.
            ImageDecoder.decodeBitmap(ImageDecoder.createSource(path), ScaleListener(size))
        }
        else {
            val bitmap = BitmapFactory.decodeFile(path.absolutePath)
            // Older versions decode at full size and resize only when a side exceeds the target,
            // then to exactly size.width by size.height, so the target sets the aspect ratio;
            // smaller images stay as decoded.
            if (bitmap.height > size.height || bitmap.width > size.width) {
                val resized = Bitmap.createScaledBitmap(bitmap, size.width, size.height,true)
                // The full-size bitmap is released as soon as the resized copy exists.
                bitmap.recycle()
                resized
            }
            else bitmap
        }
    }

    fun fileName(width: Int, height: Int, horizontal: Boolean, format: ImageFormat): String
    {
        // Horizontal names put the first value first, and the others swap the order, e.g. (3, 4,
        // false, PNG) gives "4-3.png"; any other format falls back to first-second with ".jpg".
        return if (format == ImageFormat.JPEG && horizontal) "$width-$height.jpg"
        else if (format == ImageFormat.PNG && horizontal) "$width-$height.png"
        else if (format == ImageFormat.JPEG) "$height-$width.jpg"
        else if (format == ImageFormat.PNG) "$height-$width.png"
        else "$width-$height.jpg"
    }

    fun moveFile(src: File, path: File)
    {
        // A missing source is ignored, and the target directory is created on demand.
        if (!src.exists()) return
        if (!path.exists()) path.mkdirs()

        /* Directories are flattened: every child is moved into the target */
        if (src.isDirectory) {
            for (obj in src.listFiles() ?: emptyArray()) {
                moveFile(obj, path)
            }
            // Once its children have been moved out, the emptied source tree is deleted.
            src.deleteRecursively()
            return
        }

        // Files keep their name, and an existing file of that name in path is replaced.
        val target = File(path, src.name)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Files.move(src.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING)
            return
        }

        // Before API 26 the move is done by hand: delete an existing target, copy the bytes, then
        // delete the source.
        if (!src.exists()) throw NoSuchFileException(src, null, "The source file doesn't exist.")
        if (target.exists() && !target.delete()) throw NoSuchFileException(src, target,
            "Tried to overwrite the destination, but failed to delete it.")
        if (src.isDirectory) {
            if (!target.mkdirs()) throw FileSystemException(src, target,
                "Failed to create target directory.")
            src.delete()
        }
        else {
            target.parentFile?.mkdirs()
            src.inputStream().use { inputStream ->
                target.outputStream().use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
            src.delete()
        }
    }

    suspend fun getMergedPath(
        baseDir: File,
        chapter: String,
        width: Int,
        height: Int,
        horizontal: Boolean,
        format: ImageFormat
    ): String?
    {
        val mergedDir = File(baseDir, "merged_pages")
        // When merged_pages doesn't exist yet, it is created and null is returned, since nothing
        // can be cached.
        if (!mergedDir.exists()) {
            mergedDir.mkdir()
            return null
        }
        val chapterPath = File(mergedDir, chapter)
        val fileName = fileName(width, height, horizontal, format)
        val mergedPath = File(chapterPath, fileName)
        // mergeLock serializes lookups and restores, so two callers never move the same trashed
        // chapter at once.
        mergeLock.withLock {
            if (!mergedPath.exists()) {
                val dir = File(baseDir, "merged_page_trash")
                if (!dir.exists()) {
                    /* Nothing has been trashed yet */
                    return null
                }
                val trashPath = File(dir, chapter)
                if (!trashPath.exists()) {
                    /* Nothing of this chapter has been trashed */
                    return null
                }
                val trashFile = File(trashPath, fileName)
                if (!trashFile.exists()) {
                    /* The file hasn't been trashed, and couldn't be found */
                    return null
                }
                /* Restore the trashed chapter into the merged pages */
                withContext(Dispatchers.IO) {
                    // The whole trashed chapter folder is moved, not only the requested file, and
                    // its files land flat in the chapter folder.
                    trashPath.let { src ->
                        chapterPath.let { dst ->
                            moveFile(src, dst)
                        }
                    }
                }
            }
        }
        // Reached when the file already existed or after a restore from the trash.
        return mergedPath.path
    } // End fun getMergedPath

    /* Limits how many merges run at the same time */
    suspend fun mergeLocked(
        request: MergeRequest,
        file: File,
        pageRequest: PageRequest
    ): String = semaphore.withPermit { mergePages(request, file, pageRequest) }

    suspend fun mergePages(
        request: MergeRequest,
        file: File,
        loader: PageLoader
    ): String
    {
        val sizeA = request.firstSize
        val sizeB = request.secondSize
        val fileA = request.firstFile
        val fileB = request.secondFile
        val pageA = request.firstPage
        val pageB = request.secondPage
        val format = request.format
        val chapter = request.chapter
        val leftToRight = request.leftToRight

        val hA = sizeA.height
        val wA = sizeA.width
        val hB = sizeB.height
        val wB = sizeB.width
        // Example: A at 800x1200 and B at 700x1000 give a 1500x1200 canvas.
        val maxH = max(hA, hB)

        val merged = Bitmap.createBitmap(wA + wB, maxH, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(merged)

        // Any area the pages don't cover stays white.
        canvas.drawColor(Color.WHITE)

        // With leftToRight, A spans x 0 to wA, otherwise wB to wA+wB; in the example,
        // right-to-left puts A at 700..1500 and B at 0..700.
        val rectA = Rect(
            if (leftToRight) 0 else wB,
            (maxH - hA)/2,
            if (leftToRight) wA else wA + wB,
            (maxH - hA)/2 + hA
        )

        // The finally block releases the merged bitmap on success or failure, after saveMerged has
        // written it.
        try {
            // Each page is decoded, drawn and recycled before the next is decoded, so at most one
            // source bitmap lives alongside merged.
            var original = decodeScaled(fileA, sizeA)
            canvas.drawBitmap(
                original,
                Rect(0, 0, sizeA.width, sizeA.height),
                rectA,
                null
            )
            original.recycle()

            /* Let other merges run between the two pages */
            yield()
            // The loader's progress callbacks run on the main thread after each page is drawn.
            withContext(Dispatchers.Main) { loader.onFirstPageDrawn() }

            val rectB = Rect(
                if (leftToRight) wA else 0,
                (maxH-hB)/2,
                if (leftToRight) wA + wB else wB,
                hB + (maxH-hB)/2
            )

            original = decodeScaled(fileB, sizeB)
            canvas.drawBitmap(
                original,
                Rect(0, 0, sizeB.width, sizeB.height),
                rectB,
                null
            )
            original.recycle()
            yield()
            withContext(Dispatchers.Main) { loader.onSecondPageDrawn() }

            // Right-to-left merges are saved with horizontal set, so the order in the name follows
            // fileName's rule for that flag.
            val filePath = saveMerged(file, merged, chapter, pageA, pageB, !leftToRight, format)
            return filePath
        }
        finally { merged.recycle() }
    } // End fun mergePages

    suspend fun saveMerged(
        file: File,
        bitmap: Bitmap,
        chapter: String, first: Int, second: Int, horizontal: Boolean, format: ImageFormat
    ): String
    {
        val fileName = fileName(first, second, horizontal, format)
        val mergedDir = File(file, "merged_pages")
        if (!mergedDir.exists()) mergedDir.mkdir()
        val trashDir = File(file, "merged_page_trash")
        // Cleanup runs only when a trash folder already exists.
        if (trashDir.exists()) {
            mergeLock.withLock {
                val mergedSize = (mergedDir.listFiles()?.sumOf { sizeOf(it) } ?: 0L)
                val trashFiles = trashDir.listFiles()
                if (trashFiles != null) {
                    val trashSize = trashFiles.sumOf { sizeOf(it) }

                    /* Empty the trash once merged and trashed pages reach 250 MiB */
                    val maxSize = 250L * 1024L * 1024L

                    // Only the trash is emptied, and merged files stay; e.g. 200 MiB merged plus
                    // 60 MiB trashed reaches the 250 MiB limit, so every trashed entry is deleted.
                    if (mergedSize + trashSize >= maxSize)
                        for (obj in trashFiles)
                            obj.deleteRecursively()
                }
            }
        }
        val chapterPath = File(mergedDir, chapter)
        // mkdir is enough here because mergedDir was ensured above.
        if (!chapterPath.exists()) chapterPath.mkdir()
        val mergedFile = File(chapterPath, fileName)

        withContext(Dispatchers.IO) {
            mergedFile.outputStream().use { outputStream ->
                val compressFormat = (if (format == ImageFormat.JPEG)
                    Bitmap.CompressFormat.JPEG
                    else Bitmap.CompressFormat.PNG
                )
                // Quality 90 applies to JPEG; Android ignores the quality value for PNG.
                bitmap.compress(compressFormat, 90, outputStream)
            }
        }

        return mergedFile.path
    }
}
