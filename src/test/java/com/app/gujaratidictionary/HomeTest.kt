/*
 * Robolectric tests of the home screen, each driving its own spn_HomeActivity from startHome and
 * checking views, started intents, the clipboard, speech and the database. The word cards are
 * random, so expected texts are rebuilt from the dictionary with entry and searchWords instead of
 * being fixed. Started intents are popped one at a time with nextStarted, so each tap is checked
 * before the next.
 */
package com.app.gujaratidictionary

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.gujaratidictionary.nepali_act.GujRandmLearningActivity
import com.app.gujaratidictionary.nepali_act.Spn_DetailActivity
import com.app.gujaratidictionary.nepali_act.Spn_LearnWordsActivity
import com.app.gujaratidictionary.nepali_act.Spn_SentencesActivity
import com.app.gujaratidictionary.nepali_act.Spn_TransActivity
import com.app.gujaratidictionary.nepali_act.spn_FavouriteActivity
import com.app.gujaratidictionary.model.Author
import com.translate.dictionary.englishtogujaratitranslator.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * JUnit builds a new HomeTest for every test, so each test gets a freshly started home screen.
     */
    private val home = startHome()
    private val db = MainApplicationClass.getInstance().getDatabase()

    @Test
    fun startShowsWordCardsQuoteAndBars() {
        // entry throws unless the card shows an English word from the dictionary, so this line
        // already checks the card.
        val english = entry(home.text(R.id.english_word))
        // The card turns each mark into a line break: a meaning "[s]X[/]" shows as X with a line
        // break before and after.
        assertEquals(english.meaning!!.replace("[s]", "\n").replace("[/]", "\n"), home.text(R.id.eng_hindi_txt))
        // The Gujarati card pairs an English word in hindi_eng_txt with its stored meaning,
        // unchanged, in hindi_word.
        assertEquals(entry(home.text(R.id.hindi_eng_txt)).meaning, home.text(R.id.hindi_word))
        idleUntil { home.text(R.id.qoutes_txt).isNotEmpty() }
        // The groups are the quote's text inside curly quotes and the author after a space, line
        // break and dash; !! fails the test when the format differs.
        val quote = Regex("“(.+)” \n-(.+)").matchEntire(home.text(R.id.qoutes_txt))!!.groupValues
        val file = home.assets.open("q.json").bufferedReader().readText()
        assertTrue(file.contains("\"${quote[1]}\"") && file.contains("\"${quote[2]}\""))
        assertTrue(home.toolbar.navigationIcon != null && home.bottomNavView.menu.size() == 4)
        // The exit dialog exists from the start but stays hidden until back is pressed on an empty
        // search.
        assertFalse(home.dialog.isShowing)
    }

    @Test
    fun searchListsMatchesAndEmptyingOrClearingHidesThem() {
        val list = home.findViewById<RecyclerView>(R.id.recyclerview)
        home.findViewById<TextView>(R.id.searchEdt).text = "ca"
        // Matches come sorted by word; in the test dictionary only car and cat contain "ca".
        assertEquals(listOf("car", "cat"), db.searchWords("ca").map { it.word })
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, list.visibility)
        // Results and the idle animation never show together.
        assertEquals(View.GONE, home.findViewById<View>(R.id.container_animation).visibility)
        home.findViewById<TextView>(R.id.searchEdt).text = ""
        assertEquals(View.GONE, list.visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.container_animation).visibility)
        home.findViewById<TextView>(R.id.searchEdt).text = "do"
        home.findViewById<View>(R.id.search_clear_img).performClick()
        assertEquals("", home.text(R.id.searchEdt))
        assertEquals(View.GONE, list.visibility)
        home.findViewById<TextView>(R.id.searchEdt).text = "do"
        // Back with text in the field clears it instead of opening the exit dialog.
        home.onBackPressed()
        assertEquals("", home.text(R.id.searchEdt))
        assertFalse(home.dialog.isShowing)
    }

    @Test
    fun searchWithNoMatchListsNothing() {
        home.findViewById<TextView>(R.id.searchEdt).text = "zzz"
        // Even with no match an adapter stays in place, holding zero rows.
        assertEquals(0, home.findViewById<RecyclerView>(R.id.recyclerview).adapter!!.itemCount)
    }

    @Test
    fun refreshShowsWordsFromTheDictionary() {
        for ((button, card) in listOf(R.id.refresh_english_word to R.id.english_word, R.id.refresh_hindi_word to R.id.hindi_eng_txt)) {
            // Emptied first, so a click that sets nothing leaves "", for which entry finds no word
            // and throws.
            home.findViewById<TextView>(card).text = ""
            home.findViewById<View>(button).performClick()
            entry(home.text(card))
        }
    }

    @Test
    fun favouriteStoresTheEnglishWord() {
        home.findViewById<View>(R.id.fav_eng_hindi_fav_more_txt).performClick()
        assertEquals("Favourited Successfully", home.snackbarText())
        // Exactly one favourite afterwards, which needs no flagged word and no history before the
        // test.
        assertEquals(listOf(home.text(R.id.english_word)), db.getFavourites().map { it.word })
    }

    @Test
    fun tappingTheMeaningOrTheGujaratiWordSpeaks() {
        // The home screen creates its TextToSpeech while starting, so the last instance is the one
        // it speaks through.
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        home.findViewById<View>(R.id.eng_hindi_txt).performClick()
        // The meaning is spoken without the line breaks the card adds around it.
        assertEquals(home.text(R.id.eng_hindi_txt).trim(), tts.lastSpokenText)
        home.findViewById<View>(R.id.hindi_eng_txt).performClick()
        assertEquals(home.text(R.id.hindi_word), tts.lastSpokenText)
    }

    @Test
    fun tappingACardOpensItsEntry() {
        // Each triple is the card to tap, the view whose text goes into the extra, and the view
        // naming the English word to look up.
        val cards = listOf(Triple(R.id.english_random_rl, R.id.english_word, R.id.english_word), Triple(R.id.hindi_random_word, R.id.hindi_word, R.id.hindi_eng_txt))
        for ((card, selected, word) in cards) {
            home.findViewById<View>(card).performClick()
            val intent = home.nextStarted()
            // The English card passes its word; the Gujarati card passes its Gujarati text, which
            // the detail screen finds by meaning.
            assertEquals(home.text(selected), intent.getStringExtra("selectedword"))
            val detail = Robolectric.buildActivity(Spn_DetailActivity::class.java, intent).setup().get()
            val entry = entry(home.text(word))
            // removeSurrounding strips the end marks, so "[s]X[/]" becomes X, the same result as
            // plain; info goes in parentheses.
            assertEquals("${entry.word}\n${entry.meaning!!.removeSurrounding("[s]", "[/]")}\n(${entry.info})", (detail.content() as TextView).text)
        }
    }

    /** Taps a drawer item, or else the view with that id: a tile, or a bottom-bar item. */
    private fun tap(id: Int) {
        // Drawer items have no view to click here, so the menu runs their action as a tap would.
        if (home.navigationView.menu.findItem(id) != null) home.navigationView.menu.performIdentifierAction(id, 0)
        else home.findViewById<View>(id).performClick()
    }

    @Test
    fun tilesDrawerAndBottomBarOpenTheirScreens() {
        val learn = Spn_LearnWordsActivity::class.java
        val sentences = Spn_SentencesActivity::class.java
        val translator = Spn_TransActivity::class.java
        // Each id maps to the screen it must start and the "selection" extra it must carry, null
        // where none is sent.
        val targets = listOf(
            R.id.sqare_english to (learn to "true"), R.id.sqare_hindi to (learn to "false"), R.id.nav_word to (learn to "true"),
            R.id.sentense_square to (sentences to null), R.id.nav_sentence to (sentences to null), R.id.action_learn to (sentences to null),
            R.id.nav_learnP to (GujRandmLearningActivity::class.java to null), R.id.fav_square to (spn_FavouriteActivity::class.java to null),
            R.id.online_square to (translator to null), R.id.nav_trans to (translator to null), R.id.action_trans to (translator to null),
        )
        for ((id, expected) in targets) {
            tap(id)
            // nextStarted pops the queue, so each tap's intent is checked before the next tap adds
            // one.
            val intent = home.nextStarted()
            assertEquals(expected.first.name, intent.component!!.className)
            assertEquals(expected.second, intent.getStringExtra("selection"))
        }
    }

    @Test
    fun quoteCopyShareAndStoreActions() {
        idleUntil { home.text(R.id.qoutes_txt).isNotEmpty() }
        val quote = home.text(R.id.qoutes_txt)
        home.findViewById<View>(R.id.copy_qoute).performClick()
        val clipboard = home.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(quote, clipboard.primaryClip!!.getItemAt(0).text)
        val link = "https://play.google.com/store/apps/details?id=com.translate.dictionary.englishtogujaratitranslator"
        for ((id, text) in listOf(R.id.share_img to quote, R.id.share_square to "Gujarati Dictionary\n$link", R.id.nav_share to "Gujarati Dictionary\n$link")) {
            tap(id)
            assertEquals(text, home.sharedText())
        }
        for (id in listOf(R.id.rate_square, R.id.nav_rate, R.id.action_rate)) {
            tap(id)
            assertEquals(link, home.nextStarted().dataString)
        }
        home.findViewById<View>(R.id.more_square).performClick()
        // More apps searches the store for the package name up to its last dot.
        assertEquals("https://play.google.com/store/search?q=com.translate.dictionary", home.nextStarted().dataString)
    }

    @Test
    fun backWithAnEmptySearchShowsTheExitDialog() {
        // Taken before back is pressed, so the test holds the dialog that back shows and later
        // buttons reuse.
        val dialog: Dialog = home.dialog
        home.onBackPressed()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.dialog_no).performClick()
        assertFalse(dialog.isShowing)
        dialog.findViewById<View>(R.id.dialog_feedback).performClick()
        assertEquals(Intent.ACTION_VIEW, home.nextStarted().action)
        dialog.findViewById<View>(R.id.dialog_yes).performClick()
        assertTrue(home.isFinishing)
    }

    @Test
    fun helpersFallBackWhenNothingMatches() {
        assertEquals("", home.findAuthorName(listOf(Author("1", "Socrates")), "9"))
        // Text without marks gives this fixed phrase instead of a word to speak.
        assertEquals("this Word Can't be Speaking", home.extractWord("no marks"))
    }
}
