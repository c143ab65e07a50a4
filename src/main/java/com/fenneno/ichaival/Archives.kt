package com.fenneno.ichaival

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import tags.TagSet

/** A row of the `archive` table: an archive, or a tankoubon when [isTank] is set. */
@Entity(tableName = "archive")
data class ArchiveFull(
    @PrimaryKey val id: String,
    val title: String,
    val dateAdded: Long,
    val isNew: Boolean,
    val tags: TagSet,
    @ColumnInfo(defaultValue = "0") val currentPage: Int,
    val pageCount: Int,
    val updatedAt: Long,
    @ColumnInfo(defaultValue = "0") val titleSortIndex: Int,
    val summary: String?,
    @ColumnInfo(defaultValue = "0") val isTank: Boolean,
)

/** An open reader tab; it goes with its archive. */
@Entity(
    primaryKeys = ["id", "currentPage"],
    foreignKeys = [ForeignKey(entity = ArchiveFull::class, parentColumns = ["id"], childColumns = ["id"], onDelete = ForeignKey.CASCADE)],
)
data class ReaderTab(val id: String, val title: String, val index: Int, val currentPage: Int)

@Entity(tableName = "archiveCategory")
data class ArchiveCategoryFull(val name: String, @PrimaryKey val id: String, val search: String?, val pinned: Boolean, val updatedAt: Long)

/** A static category's member archive. */
@Entity(primaryKeys = ["categoryId", "archiveId"])
data class StaticCategoryRef(val categoryId: String, val archiveId: String, val updatedAt: Long)

@Entity(tableName = "toc", primaryKeys = ["archiveId", "page"])
data class ToCEntryFull(val name: String, val page: Int, @ColumnInfo(defaultValue = "0") val updateTime: Long, val archiveId: String)

/** A tankoubon's member archive at its [order]. */
@Entity(primaryKeys = ["tankId", "archiveId"])
data class TankoubonArchiveRef(val tankId: String, val archiveId: String, val order: Int, val updateTime: Long)

data class Archive(
    val id: String,
    val title: String,
    val dateAdded: Long,
    val isNew: Boolean,
    val tags: TagSet,
    val currentPage: Int,
    val summary: String?,
    val pageCount: Int,
)

data class ArchiveBase(val id: String, val title: String, val tags: TagSet)

/** A row of the random list, which selects only these columns. */
data class ArchiveEntry(val id: String, val title: String, val pageCount: Int)

/** The columns of `archive` that a sync writes, for an archive or a tankoubon; the reading progress stays as it is. */
data class ArchiveJson(
    val id: String,
    val title: String,
    val dateAdded: Long,
    val isNew: Boolean,
    val tags: TagSet,
    val pageCount: Int,
    val updatedAt: Long,
    val summary: String?,
    val isTank: Boolean,
)
