/*
 * Pairs the two string arrays by index into DataClass rows without id or info and lists them
 * through SearchAdapter.
 */
package com.app.gujaratidictionary.nepali_act

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.gujaratidictionary.adapter.SearchAdapter
import com.app.gujaratidictionary.model.DataClass
import com.translate.dictionary.englishtogujaratitranslator.R

/** Lists everyday English sentences, each with its Gujarati translation. */
class Spn_SentencesActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val english = resources.getStringArray(R.array.sentences)
        val gujarati = resources.getStringArray(R.array.sentences_gu)
        setContentView(RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(context)
            // gujarati needs at least as many items as english, or indexing past its end throws;
            // extra Gujarati items are ignored.
            adapter = SearchAdapter(english.indices.map { DataClass(null, english[it], gujarati[it], null) }, context)
        })
    }
}
