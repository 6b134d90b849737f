/*
 * Looks the word up with searchWords and shows the first match in word order as word, unmarked
 * meaning and info on three lines; no match leaves the text empty.
 */
package com.app.gujaratidictionary.nepali_act

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.app.gujaratidictionary.MainApplicationClass
import com.app.gujaratidictionary.adapter.SearchAdapter

/** Shows the dictionary entry of the word given in the extra "selectedword". */
class Spn_DetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra searches for "", which matches every row, so the alphabetically first
        // word is shown.
        val entry = MainApplicationClass.getInstance().getDatabase()
            .searchWords(intent.getStringExtra("selectedword") ?: "").firstOrNull()
        setContentView(TextView(this).apply {
            textSize = 20f
            setPadding(32, 32, 32, 32)
            text = entry?.let { "${it.word}\n${SearchAdapter.plain(it.meaning)}\n(${it.info})" }
        })
    }
}
