/*
 * Writes a debug-level message to logcat under the given tag.
 */
package com.app.gujaratidictionary.logging

import android.util.Log

object AppLog {
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
