/*
 * Defines the Room database and its DAO over seven tables. TagSet columns go through TagConverter.
 * The DAO caches server search results as refs per search text, reads archives, tabs and
 * categories, and serves two raw paging queries that reload when their observed tables change.
 * Sync writes arrive as upserts carrying a stamp, and the cutoff deletes remove rows stamped
 * before a given time.
 */
package com.fenneno.ichaival.database

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Database
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.RewriteQueriesToDropUnusedColumns
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.Upsert
import androidx.sqlite.db.SupportSQLiteQuery
import com.fenneno.ichaival.Archive
import com.fenneno.ichaival.ArchiveBase
import com.fenneno.ichaival.ArchiveCategoryFull
import com.fenneno.ichaival.ArchiveEntry
import com.fenneno.ichaival.ArchiveFull
import com.fenneno.ichaival.ArchiveJson
import com.fenneno.ichaival.ReaderTab
import com.fenneno.ichaival.StaticCategoryRef
import com.fenneno.ichaival.TankoubonArchiveRef
import com.fenneno.ichaival.ToCEntryFull
import converters.TagConverter

/**
 * Room requires this version to rise, with a migration, whenever an entity's schema changes.
 */
@Database(
    entities = [ArchiveFull::class, ReaderTab::class, ArchiveCategoryFull::class, StaticCategoryRef::class, SearchArchiveRef::class, ToCEntryFull::class, TankoubonArchiveRef::class],
    version = 11,
    exportSchema = false,
)
@TypeConverters(TagConverter::class)
abstract class ArchiveDatabase : RoomDatabase() {
    abstract fun archiveDao(): ArchiveDao
}

/** An archive the server found for a search text. */
@Entity(tableName = "search", primaryKeys = ["searchText", "archiveId"])
data class SearchArchiveRef(val searchText: String, val archiveId: String)

@Dao
interface ArchiveDao {
    /**
     * 0 means nothing has been cached for this search text.
     */
    @Query("Select count(*) from search where searchText = :query")
    suspend fun searchCount(query: String): Int

    /**
     * With IGNORE, a repeated (searchText, archiveId) pair is skipped without an error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertSearchRef(ref: SearchArchiveRef)

    @Query("Select count(*) from archive")
    suspend fun archiveCount(): Int

    /**
     * Reads in blocks of 3000 ordered by id, so successive offsets neither skip nor repeat rows:
     * offset 3000 gives rows 3001 to 6000.
     */
    @Query("Select id, title, tags from archive order by id limit 3000 offset :offset")
    suspend fun archivesPage(offset: Int): List<ArchiveBase>

    @Query("Select exists(select 1 from staticcategoryref where categoryId = :category and archiveId = :id)")
    suspend fun isInCategory(category: String, id: String): Boolean

    /**
     * The join returns the members in their stored order. RewriteQueriesToDropUnusedColumns keeps
     * only Archive's columns from archive.*.
     */
    @RewriteQueriesToDropUnusedColumns
    @Query("Select archive.* from archive join tankoubonarchiveref on archive.id = archiveId where tankId = :id order by `order`")
    suspend fun tankoubonArchives(id: String): List<Archive>

    /**
     * When newOnly is false, "not 0" is true and every row qualifies; when it is true, only rows
     * with isNew qualify. An empty match gives null.
     */
    @RewriteQueriesToDropUnusedColumns
    @Query("Select * from archive where not :newOnly or isNew order by random() limit 1")
    suspend fun getRandomArchive(newOnly: Boolean): Archive?

    @RewriteQueriesToDropUnusedColumns
    @Query("Select * from archive where id = :id")
    suspend fun getArchive(id: String): Archive?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertTab(tab: ReaderTab)

    /**
     * Tabs are keyed by id and currentPage, so one archive can have several tabs, and this returns
     * just one of them.
     */
    @Query("Select * from readertab where id = :id limit 1")
    suspend fun findTabById(id: String): ReaderTab?

    @Query("Select * from readertab order by `index`")
    suspend fun getAllTabsByIndex(): List<ReaderTab>

    /**
     * observedEntities makes the PagingSource invalidate whenever the archive table changes.
     */
    @RawQuery(observedEntities = [ArchiveFull::class])
    fun getArchivesRaw(query: SupportSQLiteQuery): PagingSource<Int, ArchiveEntry>

    /**
     * entity = ArchiveFull lets the narrower ArchiveJson insert or update only its own columns.
     */
    @Upsert(entity = ArchiveFull::class)
    suspend fun upsertArchives(archives: List<ArchiveJson>)

    @Upsert
    suspend fun upsertTankRefs(refs: List<TankoubonArchiveRef>)

    @Upsert
    suspend fun upsertCategories(categories: List<ArchiveCategoryFull>)

    @Upsert
    suspend fun upsertStaticRefs(refs: List<StaticCategoryRef>)

    @Query("Select * from archiveCategory order by pinned desc, name")
    suspend fun getCategories(): List<ArchiveCategoryFull>

    @Query("Delete from search")
    suspend fun clearSearchRefs()

    /**
     * A change to any of these four tables invalidates the paged list.
     */
    @RawQuery(observedEntities = [ArchiveFull::class, SearchArchiveRef::class, StaticCategoryRef::class, TankoubonArchiveRef::class])
    fun getArchivePage(query: SupportSQLiteQuery): PagingSource<Int, ArchiveBase>

    @Query("Delete from archivecategory where updatedAt < :cutoff")
    suspend fun removeOutdatedCategories(cutoff: Long)

    /**
     * Removes every ref of an archive stamped before the cutoff, whatever the ref's own stamp.
     */
    @Query("Delete from staticcategoryref where archiveId in (select archiveId from staticcategoryref join archive on archiveId = archive.id where archive.updatedAt < :cutoff)")
    suspend fun removeStaticRefsOfOutdatedArchives(cutoff: Long)

    @Query("Delete from staticcategoryref where updatedAt < :cutoff")
    suspend fun removeOutdatedStaticRefs(cutoff: Long)

    @Query("Delete from tankoubonarchiveref where updateTime < :cutoff")
    suspend fun removeOutdatedTankRefs(cutoff: Long)

    @Query("Delete from toc where updateTime < :cutoff")
    suspend fun removeOutdatedTocs(cutoff: Long)

    /**
     * Deleting an archive also deletes its reader tabs through ReaderTab's cascading foreign key.
     */
    @Query("Delete from archive where updatedAt < :cutoff")
    suspend fun removeOutdatedArchives(cutoff: Long)
}
