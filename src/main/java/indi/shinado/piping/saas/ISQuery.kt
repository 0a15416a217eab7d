/*
 * Collects equality, after-date and descending-order conditions for one table, then runs them
 * through CloudStore and wraps each returned row as an LCObject for the callback. Setting the same
 * key twice replaces its earlier condition.
 */
package indi.shinado.piping.saas

import cloud.store.CloudStore
import com.ss.berris.saas.LCObject
import java.util.Date

class ISQuery(private val table: String) {
    private val equal = HashMap<String, Any?>()
    private val after = HashMap<String, Date>()
    private var descending: String? = null

    fun equalTo(key: String, value: Any?) = apply { equal[key] = value }
    fun greaterThan(key: String, date: Date) = apply { after[key] = date }
    fun orderByDescending(key: String) = apply { descending = key }

    fun find(callback: IFoundCallback) =
        CloudStore.query(table, equal, after, descending) { rows -> callback.found(rows.map { LCObject(table, it) }) }
}
