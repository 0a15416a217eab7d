// Replaces ActiveAndroid's Select/From query builder (unserved ORM): reads rows of a Model table by raw SQL
package com.activeandroid.query

import android.database.Cursor
import com.activeandroid.ActiveAndroid
import com.activeandroid.Model
import com.activeandroid.ensureTable

class Select {
    /**
     * Any class is accepted here, while ActiveAndroid's from takes only Model subclasses; for
     * other classes the Id column is dropped on read.
     */
    fun from(table: Class<*>) = From(table)
}

class From(private val table: Class<*>) {
    private var where = ""
    private var args = emptyArray<String>()
    private var order = ""

    fun where(clause: String, vararg args: Any?): From = apply {
        where = " WHERE $clause"
        this.args = args.map { it.toString() }.toTypedArray()
    }

    fun orderBy(order: String): From = apply { this.order = " ORDER BY $order" }

    @Suppress("UNCHECKED_CAST")
    fun <T> execute(): List<T> {
        val db = ActiveAndroid.db
        val fields = ensureTable(db, table).associateBy { it.name }
        val constructor = table.getDeclaredConstructor().apply { isAccessible = true }
        return db.rawQuery("SELECT * FROM ${table.simpleName}$where$order", args).use { c ->
            List(c.count) {
                c.moveToNext()
                val row = constructor.newInstance()
                for (i in 0 until c.columnCount) {
                    if (c.isNull(i)) continue
                    val name = c.getColumnName(i)
                    if (name == "Id") (row as? Model)?.mId = c.getLong(i)
                    else fields[name]?.let { it.set(row, read(c, i, it.type)) }
                }
                row as T
            }
        }
    }

    private fun read(c: Cursor, i: Int, type: Class<*>): Any = when (type) {
        String::class.java -> c.getString(i)
        Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> c.getInt(i) != 0
        Int::class.javaPrimitiveType, Int::class.javaObjectType -> c.getInt(i)
        else -> c.getLong(i)
    }
}
