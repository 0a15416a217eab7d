// Stands in for the cloud object store behind LCObject: process-wide in-memory tables of rows, answers posted on the main thread.
package cloud.store

import android.os.Handler
import android.os.Looper
import java.util.Date
import java.util.UUID

object CloudStore {
    private val tables = HashMap<String, MutableList<MutableMap<String, Any?>>>()
    private val main = Handler(Looper.getMainLooper())

    fun rows(table: String): MutableList<MutableMap<String, Any?>> = tables.getOrPut(table) { mutableListOf() }

    fun clear() = tables.clear()

    /** Inserts a row, or updates the row with the objectId in [values]; answers its objectId. */
    fun save(table: String, values: Map<String, Any?>, done: (String) -> Unit) {
        val now = Date()
        val id = values["objectId"] as String? ?: UUID.randomUUID().toString().replace("-", "").take(24)
        val row = rows(table).find { it["objectId"] == id }
            ?: mutableMapOf<String, Any?>("createdAt" to now).also { rows(table).add(it) }
        row.putAll(values)
        row["objectId"] = id
        row["updatedAt"] = now
        main.post { done(id) }
    }

    /** Rows whose [equal] fields match and whose [after] dates are later, newest [descending] first. */
    fun query(table: String, equal: Map<String, Any?>, after: Map<String, Date>, descending: String?,
              done: (List<Map<String, Any?>>) -> Unit) {
        var found = rows(table).filter { r ->
            equal.all { r[it.key] == it.value } && after.all { (r[it.key] as? Date)?.after(it.value) == true }
        }.map { HashMap(it) }
        if (descending != null) found = found.sortedByDescending { it[descending] as? Comparable<Any> }
        main.post { done(found) }
    }
}
