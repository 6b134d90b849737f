/*
 * Owns the app's SQLite file. The first open creates the words and history tables and loads words
 * from the asset; every read goes through query, which turns rows into DataClass. A favourite is a
 * word whose fav is '1', and saved translations are history rows that getFavourites appends.
 */
package com.app.gujaratidictionary.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.app.gujaratidictionary.model.DataClass
import model.HistoryModel

class DatabaseHelper(private val context: Context) : SQLiteOpenHelper(context, "dictionary.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // fav starts at '0' for every loaded word, so only setFavourite with '1' makes one a
        // favourite.
        db.execSQL("CREATE TABLE words (_id INTEGER PRIMARY KEY, word TEXT, meaning TEXT, info TEXT, fav TEXT DEFAULT '0')")
        db.execSQL("CREATE TABLE history (time TEXT, input TEXT, output TEXT, info TEXT, fav TEXT, query TEXT)")
        // The dictionary asset holds a word a line: word, meaning and info, separated by tabs.
        context.assets.open("words.txt").bufferedReader().forEachLine {
            // The line's tab-separated parts bind, in order, to word, meaning and info.
            db.execSQL("INSERT INTO words (word, meaning, info) VALUES (?, ?, ?)", it.split("\t").toTypedArray())
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun searchWords(str: String) =
        query("SELECT _id, word, meaning, info FROM words WHERE word LIKE ? OR meaning LIKE ? ORDER BY word", "%$str%", "%$str%")

    fun getRandomWord() = query("SELECT _id, word, meaning, info FROM words ORDER BY RANDOM() LIMIT 1").firstOrNull()

    /** The favourited words, then the translations saved from the translator (input as word, output as meaning). */
    fun getFavourites() =
        query("SELECT _id, word, meaning, info FROM words WHERE fav = ? UNION ALL SELECT NULL, input, output, info FROM history", "1")

    fun setFavourite(id: String, fav: String) =
        writableDatabase.execSQL("UPDATE words SET fav = ? WHERE _id = ?", arrayOf(fav, id))

    fun insertHistory(history: HistoryModel) = writableDatabase.execSQL(
        "INSERT INTO history (time, input, output, info, fav, query) VALUES (?, ?, ?, ?, ?, ?)",
        arrayOf(history.time, history.input, history.output, history.info, history.fav, history.query)
    )

    private fun query(sql: String, vararg args: String): ArrayList<DataClass> {
        val list = ArrayList<DataClass>()
        readableDatabase.rawQuery(sql, args).use {
            while (it.moveToNext()) list.add(DataClass(it.getString(0), it.getString(1), it.getString(2), it.getString(3)))
        }
        return list
    }
}
