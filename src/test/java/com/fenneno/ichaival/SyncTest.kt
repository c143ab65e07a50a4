package com.fenneno.ichaival

import com.fenneno.ichaival.database.DatabaseHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SyncTest {
    private var server: TestServer? = null

    @After
    fun stop() {
        server?.stop()
    }

    /**
     * Reads the first column of every row as strings; the sequence ends when moveToNext fails, and
     * use closes the cursor.
     */
    private fun column(query: String): List<String> = DatabaseHelper.database.openHelper.readableDatabase.query(query).use { c ->
        generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
    }

    @Test
    fun syncFillsTheDatabaseAndPrunesWhatTheServerDropped() {
        val server = TestServer().also { server = it }
        server.sync()
        assertEquals(
            listOf("Bright Morning", "Journey", "Journey Vol 1", "Journey Vol 2", "Night Train"),
            column("Select title from archive order by title"),
        )
        assertEquals(listOf("Journey"), column("Select title from archive where isTank"))
        // Members come out by the reference table's order column, backquoted because order is an
        // SQL keyword.
        assertEquals(listOf("Journey Vol 1", "Journey Vol 2"), column("Select title from archive join tankoubonarchiveref on id = archiveId order by `order`"))
        assertEquals(listOf("Series"), column("Select name from archiveCategory"))
        assertEquals(listOf("Journey Vol 1", "Journey Vol 2"), column("Select title from archive join staticcategoryref on id = archiveId order by title"))
        assertFalse(DatabaseHelper.isUpdating)
        // the server's info: version 0.9.0, an editable key, a temp folder, 100 archives a page
        assertTrue(ServerManager.canEdit())
        assertTrue(ServerManager.hasTempFolder())
        assertTrue(ServerManager.checkVersionAtLeast(90))
        assertFalse(ServerManager.checkVersionAtLeast(91))
        assertEquals(100, ServerManager.pageSize)

        // Deleting one volume's zip and syncing again must remove it from archive and from its
        // category; the 5 ms pause lets the clock move on between the two syncs.
        assertTrue(File(server.folder, "Series/Journey Vol 2.zip").delete())
        Thread.sleep(5)
        server.sync()
        assertEquals(listOf("Bright Morning", "Journey", "Journey Vol 1", "Night Train"), column("Select title from archive order by title"))
        assertEquals(listOf("Journey Vol 1"), column("Select title from archive join staticcategoryref on id = archiveId"))
    }

    @Test
    fun aWrongApiKeyLeavesTheDatabaseAsItWas() {
        // Server and app keys differ, so the sync must leave the archive table empty and still
        // clear the updating flag.
        server = TestServer(serverKey = "secret", appKey = "wrong")
        server!!.sync()
        assertEquals(listOf<String>(), column("Select id from archive"))
        assertFalse(DatabaseHelper.isUpdating)
    }
}
