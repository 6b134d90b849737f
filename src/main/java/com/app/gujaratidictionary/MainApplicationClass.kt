/*
 * Keeps one DatabaseHelper for the process and the application object in a static field, so
 * screens reach the database through getInstance().getDatabase(); both are set in onCreate, and
 * calling them earlier throws.
 */
package com.app.gujaratidictionary

import android.app.Application
import com.app.gujaratidictionary.database.DatabaseHelper

class MainApplicationClass : Application() {

    var dbHelper: DatabaseHelper? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        dbHelper = DatabaseHelper(this)
    }

    fun getDatabase(): DatabaseHelper = dbHelper!!

    companion object {
        private lateinit var instance: MainApplicationClass

        fun getInstance(): MainApplicationClass = instance
    }
}
