// Replaces ActiveAndroid (unserved ORM): one SQLite database, a table per Model class named by its simpleName
package com.activeandroid

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.lang.reflect.Field
import java.lang.reflect.Modifier

object ActiveAndroid {
    private var app: Context? = null
    private lateinit var helper: SQLiteOpenHelper

    fun initialize(context: Context) {
        if (context.applicationContext === app) return
        app = context.applicationContext
        helper = object : SQLiteOpenHelper(app, "activeandroid.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {}
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
    }

    internal val db: SQLiteDatabase get() = helper.writableDatabase
}

private val TYPES: Set<Class<*>?> = setOf(Long::class.javaPrimitiveType, Long::class.javaObjectType, Int::class.javaPrimitiveType,
    Int::class.javaObjectType, Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType, String::class.java)

// Creates the table of the class if missing; returns its column fields (declared, non-static, of a stored type)
internal fun ensureTable(db: SQLiteDatabase, c: Class<*>): List<Field> {
    val fields = c.declaredFields.filter { !Modifier.isStatic(it.modifiers) && it.type in TYPES }
    fields.forEach { it.isAccessible = true }
    val columns = listOf("Id INTEGER PRIMARY KEY AUTOINCREMENT") +
        fields.map { "${it.name} ${if (it.type == String::class.java) "TEXT" else "INTEGER"}" }
    db.execSQL("CREATE TABLE IF NOT EXISTS ${c.simpleName} (${columns.joinToString()})")
    return fields
}
