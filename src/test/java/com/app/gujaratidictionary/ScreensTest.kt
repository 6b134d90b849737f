/*
 * Opens each secondary screen as a real activity and checks what it displays: list rows are
 * rebuilt through the adapter by rows, and the random word is read from the layout's first child.
 * Expected values come from the dictionary asset and the string arrays.
 */
package com.app.gujaratidictionary

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.gujaratidictionary.nepali_act.GujRandmLearningActivity
import com.app.gujaratidictionary.nepali_act.Spn_LearnWordsActivity
import com.app.gujaratidictionary.nepali_act.Spn_SentencesActivity
import com.app.gujaratidictionary.nepali_act.spn_FavouriteActivity
import model.HistoryModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val home = startHome()
    private val db = MainApplicationClass.getInstance().getDatabase()

    private fun <T : Activity> open(screen: Class<T>, intent: Intent = Intent(home, screen)) =
        Robolectric.buildActivity(screen, intent).setup().get()

    /** The word and meaning lines of a list screen's rows. */
    private fun rows(screen: Activity): List<String> {
        val list = screen.content() as RecyclerView
        return (0 until list.adapter!!.itemCount).map {
            // Binding by hand renders every row, not only those a laid-out RecyclerView would
            // show; 0 is the only view type SearchAdapter uses.
            val holder = list.adapter!!.createViewHolder(list, 0)
            list.adapter!!.bindViewHolder(holder, it)
            holder.itemView.findViewById<TextView>(android.R.id.text1).text.toString() + " = " +
                holder.itemView.findViewById<TextView>(android.R.id.text2).text
        }
    }

    @Test
    fun learnWordsListsTheDictionaryInBothDirections() {
        val english = rows(open(Spn_LearnWordsActivity::class.java, Intent(home, Spn_LearnWordsActivity::class.java).putExtra("selection", "true")))
        val gujarati = rows(open(Spn_LearnWordsActivity::class.java, Intent(home, Spn_LearnWordsActivity::class.java).putExtra("selection", "false")))
        // The dictionary asset holds 32 words.
        assertEquals(32, english.size)
        assertEquals("apple = સફરજન", english[0])
        // "false" swaps the sides but keeps the English order, so row 0 is still apple's.
        assertEquals("સફરજન = apple", gujarati[0])
    }

    @Test
    fun sentencesListEachWithItsTranslation() {
        val sentences = rows(open(Spn_SentencesActivity::class.java))
        assertEquals(10, sentences.size)
        assertEquals("How are you? = તમે કેમ છો?", sentences[1])
    }

    @Test
    fun randomLearningShowsAnotherWordOnNext() {
        val layout = open(GujRandmLearningActivity::class.java).content() as ViewGroup
        val word = layout.getChildAt(0) as TextView
        // Checks the first word, then the one shown after Next. The text is cleared before each
        // press, so a press that sets nothing leaves one part for split and the destructuring
        // throws.
        repeat(2) {
            val (english, gujarati) = word.text.split("\n")
            // The stored meaning wraps the shown Gujarati line in [s] and [/].
            assertEquals("[s]$gujarati[/]", entry(english).meaning)
            word.text = ""
            layout.getChildAt(1).performClick()
        }
    }

    @Test
    fun favouritesListWordsAndSavedTranslationsOrSayThereAreNone() {
        // A new database has no favourites, so the screen shows the no_fav text.
        assertEquals("No favourites yet", (open(spn_FavouriteActivity::class.java).content() as TextView).text)
        db.setFavourite(db.searchWords("cat")[0].id!!, "1")
        db.insertHistory(HistoryModel("1", "good morning", "સારું સવાર", "", "1", "good morning"))
        // Flagged words come first, then history rows with input as the word and output as the
        // meaning.
        assertEquals(listOf("cat = બિલાડી", "good morning = સારું સવાર"), rows(open(spn_FavouriteActivity::class.java)))
    }
}
