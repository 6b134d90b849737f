/*
 * Reads getFavourites once at creation and picks the content: the no_fav text when empty,
 * otherwise a list through SearchAdapter. The list isn't reloaded while the screen stays open.
 */
package com.app.gujaratidictionary.nepali_act

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.gujaratidictionary.MainApplicationClass
import com.app.gujaratidictionary.adapter.SearchAdapter
import com.translate.dictionary.englishtogujaratitranslator.R

/** Lists the favourited words and the saved translations, or says there are none. */
class spn_FavouriteActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val favourites = MainApplicationClass.getInstance().getDatabase().getFavourites()
        // Saved translations count too, so the message shows only when no word is flagged and
        // history is empty.
        if (favourites.isEmpty()) {
            setContentView(TextView(this).apply { setText(R.string.no_fav) })
        } else {
            setContentView(RecyclerView(this).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = SearchAdapter(favourites, context)
            })
        }
    }
}
