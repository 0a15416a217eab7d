/*
 * Holds a table name and column values; save sends both to the cloud store and, on its reply,
 * writes the returned id into objectId, so saving again targets the same row.
 */
package com.ss.berris.saas

import cloud.store.CloudStore
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISucceedCallback

/** A row of table [setName]: inserted when it has no objectId, else updated. */
class LCObject() : ISObject {
    private var table = ""
    private val values = HashMap<String, Any?>()

    /**
     * The row is copied into this object's own map.
     */
    constructor(table: String, row: Map<String, Any?>) : this() {
        this.table = table
        values.putAll(row)
    }

    fun setName(name: String) {
        table = name
    }

    fun setObjectId(id: String?) {
        values["objectId"] = id
    }

    override fun get(key: String) = values[key]

    override fun put(key: String, value: Any?) {
        values[key] = value
    }

    override fun save(callback: ISucceedCallback) = CloudStore.save(table, values) {
        values["objectId"] = it
        callback.onSucceed(it)
    }
}
