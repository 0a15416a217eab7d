// Replaces ActiveAndroid's Model (unserved ORM): saves the subclass's fields as a row of its table
package com.activeandroid

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

open class Model {
    internal var mId: Long? = null

    fun save(): Long {
        val db = ActiveAndroid.db
        val values = ContentValues()
        mId?.let { values.put("Id", it) }
        // Every stored-type field is saved, annotated or not; ActiveAndroid saves only
        // Column-annotated fields.
        for (f in ensureTable(db, javaClass)) {
            when (val v = f.get(this)) {
                null -> values.putNull(f.name)
                is String -> values.put(f.name, v)
                is Boolean -> values.put(f.name, if (v) 1 else 0)
                is Int -> values.put(f.name, v)
                is Long -> values.put(f.name, v)
            }
        }
        return db.insertWithOnConflict(javaClass.simpleName, null, values, SQLiteDatabase.CONFLICT_REPLACE).also { mId = it }
    }
}
