/*
 * Shows lang_names as a list; lang_codes is read as a parallel array, so a tapped position indexes
 * both. The choice lives in static companion fields that outlast this screen.
 */
package com.app.gujaratidictionary.nepali_act

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.translate.dictionary.englishtogujaratitranslator.R

/** Lists the languages; a tap stores the choice for the side named by the extra "translate" and closes. */
class SelectLangaugeActivity : AppCompatActivity() {

    /**
     * Defaults hold until a tap changes them and last until the process ends; the source side is
     * kept as a display name only.
     */
    companion object {
        var ToLang = "gu"
        var FromLangName = "English"
        var ToLangName = "Gujarati"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val names = resources.getStringArray(R.array.lang_names)
        val codes = resources.getStringArray(R.array.lang_codes)
        setContentView(ListView(this).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, names)
            setOnItemClickListener { _, _, position, _ ->
                if (intent.getStringExtra("translate") == "from") {
                    FromLangName = names[position]
                } else {
                    ToLang = codes[position]
                    ToLangName = names[position]
                }
                finish()
            }
        })
    }
}
