/*
 * Reads the whole dictionary through searchWords with an empty pattern, already sorted by English
 * word, and shows it through SearchAdapter.
 */
package com.app.gujaratidictionary.nepali_act

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.gujaratidictionary.MainApplicationClass
import com.app.gujaratidictionary.adapter.SearchAdapter
import com.app.gujaratidictionary.model.DataClass

/** Lists the dictionary: English to Gujarati when the extra "selection" is "true", Gujarati to English when "false". */
class Spn_LearnWordsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val words = MainApplicationClass.getInstance().getDatabase().searchWords("")
        // Only "false" flips the direction: copies with word and meaning swapped put the Gujarati
        // on top, still in English order. Any other value, or none, keeps English first.
        val list = if (intent.getStringExtra("selection") == "false") {
            words.map { DataClass(it.id, it.meaning, it.word, it.info) }
        } else {
            words
        }
        setContentView(RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = SearchAdapter(list, context)
        })
    }
}
