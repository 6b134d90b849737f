/*
 * Builds its layout in code, a large TextView above a Next button, and fills the text with a
 * random dictionary row at start and at every press. The word goes on the first line and its
 * meaning, without marks, on the second.
 */
package com.app.gujaratidictionary.nepali_act

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.app.gujaratidictionary.MainApplicationClass
import com.app.gujaratidictionary.adapter.SearchAdapter

/** Shows a random word with its meaning, and another one at each press of Next. */
class GujRandmLearningActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val wordText = TextView(this).apply { textSize = 24f }
        val next = Button(this).apply { text = "Next" }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(wordText)
            addView(next)
        })
        // Each call runs a fresh ORDER BY RANDOM() query, so the same word can come up twice in a
        // row.
        val showWord = {
            val word = MainApplicationClass.getInstance().getDatabase().getRandomWord()
            wordText.text = "${word?.word}\n${SearchAdapter.plain(word?.meaning)}"
        }
        next.setOnClickListener { showWord() }
        showWord()
    }
}
