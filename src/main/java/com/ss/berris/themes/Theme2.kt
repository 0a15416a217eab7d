/*
 * Caches rows of the cloud Themes table as ActiveAndroid models: the row constructor takes the
 * objectId as serverId and copies the fields through refresh, and find looks up a cached theme by
 * that id.
 */
package com.ss.berris.themes

import com.activeandroid.Model
import com.activeandroid.query.Select
import indi.shinado.piping.saas.ISObject
import java.util.Date

/** A cached theme of the cloud Themes table; isNew when it was not cached before. */
class Theme2() : Model() {
    var lastUpdateTime: Long = 0L
    var packageName: String = ""
    var title: String = ""
    private var preview: String = ""
    private var serverId: String = ""
    var isNew: Boolean = false

    constructor(row: ISObject) : this() {
        serverId = row.getString("objectId") ?: ""
        refresh(row)
        // Checked before this object is saved, so isNew means no cached row shares its server id.
        isNew = find(serverId) == null
    }

    fun refresh(row: ISObject) {
        title = row.getString("title") ?: ""
        preview = row.getString("preview") ?: ""
        packageName = row.getString("cPackageName") ?: ""
        // A missing or non-Date updatedAt gives 0.
        lastUpdateTime = (row.get("updatedAt") as? Date)?.time ?: 0L
    }

    fun getPreview() = preview

    fun getServerId() = serverId

    fun markAsNew() {
        isNew = true
        save()
    }

    companion object {
        fun find(serverId: String): Theme2? =
            Select().from(Theme2::class.java).where("serverId = ?", serverId).execute<Theme2>().firstOrNull()
    }
}
