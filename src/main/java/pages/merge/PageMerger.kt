/*
 * Builds side-by-side two-page spreads: mergeBitmaps draws two decoded page images onto one white
 * canvas, and saveMergedPage writes the result as a cache file under
 * "merged_pages/<metadataName>". getMergedPage looks up that cache first and can bring a page set
 * back from "merged_page_trash", while mergeWithLimit caps how many merges run at once. Trash size
 * checks in saveMergedPage and trash restores in getMergedPage both run under mergedLock, so they
 * never interleave. File names from fileNameFor are shared by the lookup and the save, so both
 * paths must build names the same way.
 */
package pages.merge

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.os.Build
import android.util.Size
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import java.io.File
import kotlin.io.path.moveTo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

object PageMerger {
    suspend fun getMergedPage(
        pagesDir: File,
        metadataName: String,
        pageA: Int,
        pageB: Int,
        leftHandRead: Boolean,
        imageFormat: ImageFormat,
    ): String? {
        // When the cache root is missing, it is created and null is returned at once, without
        // looking in the trash.
        val mergedPagesDir = File(pagesDir, "merged_pages")
        if (!mergedPagesDir.exists()) {
            mergedPagesDir.mkdir()
            return null
        }
        val mergedPagesDirWithName = File(mergedPagesDir, metadataName)
        val fileName = fileNameFor(pageA, pageB, leftHandRead, imageFormat)
        val targetFile = File(mergedPagesDirWithName, fileName)

        // Returns the cached path, or a path restored from the trash, or null, in which case the
        // caller must merge the pages.
        return mergedLock.withLock {
            if (targetFile.exists()) {
                return@withLock targetFile.path
            } else {
                val mergedPagesTrashDir = File(pagesDir, "merged_page_trash")
                if (mergedPagesTrashDir.exists()) {
                    val metadataTrashDir = File(mergedPagesTrashDir, metadataName)
                    val trashedFile = File(metadataTrashDir, fileName)
                    // restore the page from the trash if it was merged before
                    if (metadataTrashDir.exists() && trashedFile.exists()) {
                        withContext(Dispatchers.IO) {
                            // Moves every file of this metadata's trash folder back, not just the
                            // requested page, so its siblings become cache hits too.
                            metadataTrashDir.moveRecursively(mergedPagesDirWithName)
                        }
                        return@withLock targetFile.path
                    }
                }
                return@withLock null
            }
        }
    }

    /**
     * Six permits: at most six merges hold decoded bitmaps at the same time, and further callers
     * suspend until one finishes.
     */
    private val jobLimiter by lazy { Semaphore(6) }
    suspend fun mergeWithLimit(job: MergeJob, pagesDir: File, onProgress: MergeProgressCallback): String? {
        return jobLimiter.withPermit {
            mergeBitmaps(job, pagesDir, onProgress)
        }
    }
    suspend fun mergeBitmaps(job: MergeJob, pagesDir: File, onProgress: () -> Unit): String? {
        val (
            sizeA,
            sizeB,
            leftDecodedFile,
            rightDecodedFile,
            pageA,
            pageB,
            imageFormat,
            metadataName,
            leftHandRead,
        ) = job
        val leftHandHeight = sizeA.height
        val leftHandWidth = sizeA.width
        val rightHandWidth = sizeB.width
        val rightHandHeight = sizeB.height
        // The canvas is as wide as both pages together and as tall as the taller page, e.g. A
        // 800x1200 and B 900x1000 give 1700x1200.
        val finalHeight =  maxOf(leftHandHeight, rightHandHeight)
        val finalWidth = leftHandWidth + rightHandWidth
        val finalBitmap = createBitmap(finalWidth, finalHeight)
        val finalCanvas = Canvas(finalBitmap)
        finalCanvas.drawColor(Color.WHITE) // no transparent corners

        // Page A goes at x=0 for left-hand reading, otherwise after page B; it is centred
        // vertically. In the example with leftHandRead false it spans 900..1700, 0..1200.
        val leftDestRect = Rect(
            if (leftHandRead) 0 else rightHandWidth,
            (finalHeight-leftHandHeight)/2,
            (if (leftHandRead) 0 else rightHandWidth) + leftHandWidth,
            leftHandHeight + ((finalHeight-leftHandHeight)/2),
        )

        try {
            // Each page is decoded at its job size so the source rect covers the whole image.
            val bitmapA = leftDecodedFile.decodeScaledBitmap(sizeA)
            finalCanvas.drawBitmap(
                bitmapA,
                Rect(0,0, sizeA.width, sizeA.height),
                leftDestRect,
                null
            )
            // Recycling before decoding page B keeps only one source bitmap alive beside the
            // canvas.
            bitmapA.recycle()

            // yield lets a cancelled job stop between pages, and the finally block still recycles
            // the canvas.
            yield()
            withContext(Dispatchers.Main) {
                onProgress()
            }

            // Mirrors page A: in the example page B spans 0..900 and 100..1100, since
            // (1200-1000)/2 = 100. Odd differences round the top offset down.
            val rightDestRect = Rect(
                if (!leftHandRead) 0 else leftHandWidth,
                (finalHeight-rightHandHeight)/2,
                (if (!leftHandRead) 0 else leftHandWidth) + rightHandWidth,
                rightHandHeight + ((finalHeight-rightHandHeight)/2),
            )
            val bitmapB = rightDecodedFile.decodeScaledBitmap(sizeB)
            finalCanvas.drawBitmap(
                bitmapB,
                Rect(0,0, sizeB.width, sizeB.height),
                rightDestRect,
                null
            )
            bitmapB.recycle()

            yield()
            withContext(Dispatchers.Main) {
                onProgress()
            }

            // The page is written before this returns, so recycling finalBitmap in finally is done
            // only after the save.
            return saveMergedPage(
                file = pagesDir,
                bitmap = finalBitmap,
                metadataName = metadataName,
                pageA = pageA,
                pageB = pageB,
                leftHandRead = leftHandRead,
                imageFormat = imageFormat
            )
        } finally {
            finalBitmap.recycle()
        }
    }

    suspend fun saveMergedPage(
        file: File,
        bitmap: Bitmap,
        metadataName: String,
        pageA: Int,
        pageB: Int,
        leftHandRead: Boolean,
        imageFormat: ImageFormat,
    ): String {
        val fileName = fileNameFor(pageA, pageB, leftHandRead, imageFormat)
        val mergedPagesDir = File(file, "merged_pages")
        // mkdir creates one level only, so the pages directory passed in must already exist.
        if (!mergedPagesDir.exists()) {
            mergedPagesDir.mkdir()
        }
        val mergedPageTrash = File(file, "merged_page_trash")
        if (mergedPageTrash.exists()) {
            // The lock keeps the size sum and the deletion from interleaving with another save or
            // with a restore from the trash.
            mergedLock.withLock {
                val mergedPagesSize = mergedPagesDir.listFiles()?.sumOf { it.directorySize() } ?: 0L
                val trashFiles = mergedPageTrash.listFiles()
                if (trashFiles != null) {
                    val mergedPageTrashSize = trashFiles.sumOf { it.directorySize() }
                    // At 250 MiB or more the whole trash is deleted, while merged_pages itself is
                    // kept. The size is checked before the new page is written, so it does not
                    // count.
                    if ((mergedPagesSize + mergedPageTrashSize) >= MAX_MERGED_PAGES_SIZE) {
                        trashFiles.forEach { subDir ->
                            subDir.deleteRecursively()
                        }
                    }
                }
            }
        }
        val mergedPagesDirWithName = File(mergedPagesDir, metadataName)
        if (!mergedPagesDirWithName.exists()) {
            mergedPagesDirWithName.mkdir()
        }
        val targetFile = File(mergedPagesDirWithName, fileName)
        // Only the write runs on the IO dispatcher, and it is outside mergedLock, so saves of
        // different pages can write in parallel.
        withContext(Dispatchers.IO) {
            writePage(targetFile, bitmap, imageFormat)
        }

        return targetFile.path
    }

    /**
     * Shared by getMergedPage and saveMergedPage to serialise trash restores against trash
     * clean-ups.
     */
    private val mergedLock by lazy { Mutex() }

    // the trash is emptied once merged pages and trash together reach 250 MiB
    private const val MAX_MERGED_PAGES_SIZE = 262144000L

    /**
     * Recursively sums file lengths. A directory that cannot be listed adds 0, and a plain file
     * returns its own length.
     */
    fun File.directorySize(): Long {
        if (isDirectory) {
            var s = 0L
            listFiles()?.forEach { s += it.directorySize() }
            return s
        } else {
            return length()
        }
    }

    suspend fun clearDirectory(file: File) {
        withContext(Dispatchers.IO) {
            clearDirectoryJob(file)
        }
    }

    /**
     * Names list the pages in their left-to-right order on the canvas: pageA 3, pageB 4, JPEG and
     * right-to-left give "4-3.jpg". Any format other than JPEG or PNG falls back to "A-B.jpg"
     * whatever the direction.
     */
    fun fileNameFor(pageA: Int, pageB: Int, leftHandRead: Boolean, imageFormat: ImageFormat): String {
        return if (imageFormat == ImageFormat.JPEG && leftHandRead) {
            "$pageA-$pageB.jpg"
        } else if (imageFormat == ImageFormat.PNG && leftHandRead) {
            "$pageA-$pageB.png"
        } else if (imageFormat == ImageFormat.JPEG) {
            "$pageB-$pageA.jpg"
        } else if (imageFormat == ImageFormat.PNG) {
            "$pageB-$pageA.png"
        } else {
            "$pageA-$pageB.jpg"
        }
    }

    /**
     * Scales to exactly the given size, even if the aspect ratio changes, and recycles the
     * original. Images already within both bounds are returned unchanged.
     */
    private fun Bitmap.resizeToFit(size: Size): Bitmap {
        return if (height > size.height || width > size.width) {
            val scaledBitmap = this.scale(size.width, size.height, filter = true)
            recycle()
            scaledBitmap
        } else {
            this
        }
    }
    /**
     * From Android P, ImageDecoder decodes with ScaleToSizeListener. Older versions decode at full
     * size with BitmapFactory and then shrink through resizeToFit.
     */
    fun File.decodeScaledBitmap(size: Size): Bitmap {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val src = ImageDecoder.createSource(this)
            ImageDecoder.decodeBitmap(src, ScaleToSizeListener(size))
        } else {
            val bitmap = BitmapFactory.decodeFile(absolutePath)
            bitmap.resizeToFit(size)
        }
    }

    /**
     * Each regular file ends up directly under target, including files from nested directories.
     * The source directory is deleted after its children move.
     */
    fun File.moveRecursively(target: File) {
        if (!exists()) return
        if (!target.exists()) {
            target.mkdirs()
        }
        if(isDirectory) {
            listFiles()?.forEach { file ->
                file.moveRecursively(target)
            }
            deleteRecursively()
        } else {
            val destFile = target.resolve(name)
            // move each individual file to target
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O the NIO move replaces an existing destination file.
                toPath().moveTo(destFile.toPath(), overwrite = true)
            } else {
                // Before Android O a move is emulated: remove the existing destination, copy the
                // bytes, then delete the source.
                if (!exists()) {
                    throw NoSuchFileException(file = this, reason = "The source file doesn't exist.")
                }
                if (destFile.exists()) {
                    if (!destFile.delete()) {
                        throw FileAlreadyExistsException(file = this, other = destFile, reason = "Tried to overwrite the destination, but failed to delete it.")
                    }
                }
                if (isDirectory) {
                    if (!destFile.mkdirs()) {
                        throw FileSystemException(file = this, other = destFile, reason = "Failed to create target directory.")
                    }
                } else {
                    (destFile.parentFile)?.mkdirs()
                    this.inputStream().use { input ->
                        destFile.outputStream().use { output ->
                            input.copyTo(output)
                        }
                    }
                }
                this.delete()
            }
        }
    }
}
