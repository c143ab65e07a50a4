package pages.merge

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.util.Size
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import pages.merge.PageMerger.directorySize
import java.io.File
import java.io.RandomAccessFile
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PageMergerTest {
    private val dir: File = Files.createTempDirectory("pages").toFile()

    private fun page(name: String, width: Int, colour: Int, height: Int = 60) = File(dir, name).also { file ->
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(colour)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Runs off the main thread, which the merge reports its progress on. */
    @OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    private fun <T> background(block: suspend () -> T): T {
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return result.getCompleted()
    }

    private fun merge(leftHandRead: Boolean, progress: MutableList<Int> = mutableListOf()): String {
        val job = MergeJob(Size(40, 60), Size(50, 60), page("a.png", 40, Color.RED), page("b.png", 50, Color.BLUE), 3, 4, ImageFormat.PNG, "chapter", leftHandRead)
        return background { PageMerger.mergeWithLimit(job, dir) { progress.add(progress.size) } }!!
    }

    @Test
    fun twoPagesMergeSideBySideInReadingOrder() {
        val progress = mutableListOf<Int>()
        val leftToRight = BitmapFactory.decodeFile(merge(true, progress))
        assertEquals(90, leftToRight.width)
        assertEquals(Color.RED, leftToRight.getPixel(10, 30))
        assertEquals(Color.BLUE, leftToRight.getPixel(60, 30))
        assertEquals(2, progress.size)

        val rightToLeft = BitmapFactory.decodeFile(merge(false))
        assertEquals(Color.BLUE, rightToLeft.getPixel(10, 30))
        assertEquals(Color.RED, rightToLeft.getPixel(80, 30))
    }

    @Test
    fun aShorterPageIsCentredNotStretched() {
        val shortA = MergeJob(Size(40, 30), Size(50, 60), page("a.png", 40, Color.RED, 30), page("b.png", 50, Color.BLUE), 3, 4, ImageFormat.PNG, "short", true)
        val shortB = MergeJob(Size(40, 60), Size(50, 30), page("c.png", 40, Color.RED), page("d.png", 50, Color.BLUE, 30), 3, 4, ImageFormat.PNG, "short", false)
        for ((job, x) in listOf(shortA to 20, shortB to 25)) {
            val merged = BitmapFactory.decodeFile(background { PageMerger.mergeWithLimit(job, dir) {} })
            assertEquals(Color.WHITE, merged.getPixel(x, 5))
            assertEquals(Color.WHITE, merged.getPixel(x, 54))
            assertTrue(merged.getPixel(x, 30) != Color.WHITE)
        }
    }

    @Test
    fun aMergedPageIsFoundAgainAndRestoredFromTheTrash() {
        assertNull(background { PageMerger.getMergedPage(dir, "chapter", 3, 4, true, ImageFormat.PNG) })
        val path = merge(true)
        assertEquals(path, background { PageMerger.getMergedPage(dir, "chapter", 3, 4, true, ImageFormat.PNG) })
        assertNull(background { PageMerger.getMergedPage(dir, "chapter", 3, 4, false, ImageFormat.PNG) })

        val trash = File(dir, "merged_page_trash/chapter").also { it.parentFile!!.mkdirs() }
        assertTrue(File(dir, "merged_pages/chapter").renameTo(trash))
        assertEquals(path, background { PageMerger.getMergedPage(dir, "chapter", 3, 4, true, ImageFormat.PNG) })
        assertTrue(File(path).exists())
        assertFalse(trash.exists())
        assertNull(background { PageMerger.getMergedPage(dir, "chapter", 5, 6, false, ImageFormat.PNG) })
    }

    @Test
    fun theTrashIsEmptiedOnlyWhenBothFoldersReachTheLimit() {
        val trashed = File(dir, "merged_page_trash/old/1-2.png").also { it.parentFile!!.mkdirs(); it.writeText("old") }
        merge(true)
        assertTrue(trashed.exists())

        // a sparse file takes the merged pages to the limit without using the disk
        RandomAccessFile(File(dir, "merged_pages/chapter/big"), "rw").use { it.setLength(262144000L) }
        merge(true)
        assertFalse(trashed.exists())
        assertTrue(File(dir, "merged_pages/chapter/big").exists())
    }

    @Test
    fun directorySizeCountsNestedFilesAndClearDirectoryEmptiesAFolder() {
        val folder = File(dir, "cache/nested/deeper").also { it.mkdirs() }
        File(folder, "a").writeBytes(ByteArray(1000))
        File(dir, "cache/b").writeBytes(ByteArray(24))
        val cache = File(dir, "cache")
        assertEquals(1024L, cache.directorySize())

        background { PageMerger.clearDirectory(cache) }
        assertTrue(cache.exists())
        assertEquals(0, cache.listFiles()!!.size)
    }
}
