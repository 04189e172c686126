/*
 * Room entity for one library ROM: id 0 lets Room assign the key on insert, and the unique fileUri
 * index allows one row per file. The other indexes cover the columns the DAO filters and sorts on,
 * and a DiffUtil callback serves list adapters.
 */
package com.pelreno.lemuroid.lib.library.db.entity

import androidx.recyclerview.widget.DiffUtil
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * One ROM file of the library. lastPlayedAt stays null until the game is first started; isNew
 * marks a game found by the last scans and not played since.
 */
@Entity(
    tableName = "games",
    indices = [
        Index("fileUri", unique = true),
        Index("title"),
        Index("systemId"),
        Index("lastPlayedAt"),
        Index("isFavorite"),
    ]
)
data class Game(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val fileName: String,
    val fileUri: String,
    val title: String,
    val systemId: String,
    val lastIndexedAt: Long,
    val lastPlayedAt: Long? = null,
    val isFavorite: Boolean = false,
    val isNew: Boolean = true,
) : Serializable {
    companion object {
        /**
         * Items are matched by id, and their contents by data-class equality, so a toggled
         * favourite or a new lastPlayedAt rebinds the item.
         */
        val diffCallback = object : DiffUtil.ItemCallback<Game>() {
            override fun areItemsTheSame(oldItem: Game, newItem: Game) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Game, newItem: Game) = oldItem == newItem
        }
    }
}
