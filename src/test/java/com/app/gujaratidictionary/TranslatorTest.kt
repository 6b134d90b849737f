/*
 * Robolectric tests that drive Spn_TransActivity through its views. Text goes into english_txt, a
 * click on sq_translation sends it to the HTTP server that TranslateServer starts on a free local
 * port, and the test idles until translated_txt fills. The server's address reaches the app
 * through the translate.url system property. The chosen languages are static fields of
 * SelectLangaugeActivity shared by all tests, and saved favourites are read back from the
 * application database.
 */
package com.app.gujaratidictionary

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.app.gujaratidictionary.nepali_act.SelectLangaugeActivity
import com.app.gujaratidictionary.nepali_act.Spn_TransActivity
import com.app.gujaratidictionary.nepali_act.spn_HomeActivity
import com.translate.dictionary.englishtogujaratitranslator.R
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import stubs.TranslateServer
import translator.TranslatorFragment

@RunWith(RobolectricTestRunner::class)
class TranslatorTest {
    companion object {
        /**
         * Being lazy in the companion, the server starts once, on first use, and every test
         * instance reuses it. Port 0 lets the system pick a free port, which is read back from the
         * started server.
         */
        private val standIn by lazy { "http://127.0.0.1:${TranslateServer.start(0).address.port}/" }
    }

    init {
        // This runs before the property initializers below, so the address is set before the
        // activity is built. JUnit makes a new instance for each test, so this also restores the
        // address that failedCallOrNoConnectionIsReported changes.
        System.setProperty("translate.url", standIn)
    }

    private val controller = Robolectric.buildActivity(Spn_TransActivity::class.java).setup()
    private val screen = controller.get()

    private fun click(id: Int) = screen.findViewById<View>(id).performClick()

    private fun type(text: String) {
        screen.findViewById<TextView>(R.id.english_txt).text = text
    }

    private fun translate(text: String): String {
        type(text)
        // Clearing the old result keeps the wait from ending at once on an earlier translation.
        screen.findViewById<TextView>(R.id.translated_txt).text = ""
        click(R.id.sq_translation)
        idleUntil { screen.text(R.id.translated_txt).isNotEmpty() }
        return screen.text(R.id.translated_txt)
    }

    @After
    fun resetLanguages() {
        // These fields are static, so languages picked in
        // chosenLanguagesShowAndTheTargetIsTranslatedInto would otherwise carry into later tests.
        SelectLangaugeActivity.ToLang = "gu"
        SelectLangaugeActivity.ToLangName = "Gujarati"
        SelectLangaugeActivity.FromLangName = "English"
    }

    @Test
    fun opensWithTheChosenLanguagesInItsHeaders() {
        assertEquals("English", screen.text(R.id.english_header_Txt))
        assertEquals("Gujarati", screen.text(R.id.bangla_header_txt))
    }

    @Test
    fun translatesThroughTheStandIn() {
        // Each word is looked up on its own, so the two words come back joined by one space.
        assertEquals("સારું સવાર", translate("good\nmorning"))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.translated_ll).visibility)
    }

    @Test
    fun emptyInputIsNeitherTranslatedNorSaved() {
        // Nothing has been typed, so the click gives a message instead of a request, and saving
        // must store nothing.
        click(R.id.sq_translation)
        assertEquals("Please enter some text", screen.snackbarText())
        click(R.id.translater_ad_fav)
        assertTrue(MainApplicationClass.getInstance().getDatabase().getFavourites().isEmpty())
    }

    @Test
    fun failedCallOrNoConnectionIsReported() {
        // Opening and closing a socket yields a port with nothing listening, so the request fails.
        // The activity already exists here, so the test relies on the address being read for each
        // request.
        System.setProperty("translate.url", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        type("good")
        click(R.id.sq_translation)
        assertEquals("Please Try Again", screen.snackbarText())
        // With no active network, a dialog shows instead of a request, and the progress bar must
        // end hidden.
        shadowOf(screen.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        click(R.id.sq_translation)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.progressbar).visibility)
    }

    @Test
    fun chosenLanguagesShowAndTheTargetIsTranslatedInto() {
        // Each triple holds the header to click, the expected translate extra and the list
        // position to pick. Position 0 on the target side and position 2 on the source side give
        // the English and Hindi headers checked below.
        for ((header, side, language) in listOf(Triple(R.id.bangla_header_txt, "to", 0), Triple(R.id.english_header_Txt, "from", 2))) {
            click(header)
            val intent = screen.nextStarted()
            assertEquals(side, intent.getStringExtra("translate"))
            val languages = Robolectric.buildActivity(SelectLangaugeActivity::class.java, intent).setup().get()
            shadowOf(languages.content() as ListView).performItemClick(language)
            assertTrue(languages.isFinishing)
        }
        // The headers are expected to show the new choices only after a pause and resume.
        controller.pause().resume()
        assertEquals("Hindi", screen.text(R.id.english_header_Txt))
        assertEquals("English", screen.text(R.id.bangla_header_txt))
        // With English as the target, the Gujarati word comes back as good, because the server
        // picks its dictionary from tl alone.
        assertEquals("good", translate("સારું"))
    }

    @Test
    fun swapSwitchesTheTargetToEnglishAndBack() {
        // A swap turns the target header white and makes English the target. A second swap
        // restores dark and Gujarati.
        click(R.id.transfer_lang)
        assertEquals(screen.getColor(R.color.white), screen.findViewById<TextView>(R.id.bangla_header_txt).currentTextColor)
        assertEquals("good", translate("સારું"))
        click(R.id.transfer_lang)
        assertEquals(screen.getColor(R.color.dark), screen.findViewById<TextView>(R.id.bangla_header_txt).currentTextColor)
        assertEquals("સારું", translate("good"))
    }

    @Test
    fun savingStoresTheTranslationOnce() {
        translate("red apple")
        click(R.id.translater_ad_fav)
        assertEquals("Saved to favourites", screen.snackbarText())
        // single fails on zero rows or on several rows, so the save must store exactly one row.
        val saved = MainApplicationClass.getInstance().getDatabase().getFavourites().single()
        assertEquals("red apple" to "લાલ સફરજન", saved.word to saved.meaning)
        assertFalse(screen.findViewById<View>(R.id.translater_ad_fav).isEnabled)
        translate("red")
        assertTrue(screen.findViewById<View>(R.id.translater_ad_fav).isEnabled)
    }

    @Test
    fun copyShareRateMoreClearBackAndSpeak() {
        translate("milk")
        click(R.id.translated_txt_copy)
        val clipboard = screen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("milk\nદૂધ", clipboard.primaryClip!!.getItemAt(0).text)
        // The two share buttons format the text differently: one joins source and translation with
        // a newline, and the other uses a :: separator and ends with a space and a newline.
        for ((id, text) in listOf(R.id.translated_txt_share to "milk\nદૂધ", R.id.trasnlator_share_sq to "milk :: દૂધ \n")) {
            click(id)
            assertEquals(text, screen.sharedText())
        }
        click(R.id.translated_rate_sq)
        assertEquals("https://play.google.com/store/apps/details?id=com.translate.dictionary.englishtogujaratitranslator", screen.nextStarted().dataString)
        click(R.id.translated_more_sq)
        assertEquals(Intent.ACTION_VIEW, screen.nextStarted().action)
        click(R.id.translated_txt)
        assertEquals("દૂધ", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)
        click(R.id.clear_img)
        assertEquals("", screen.text(R.id.english_txt))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.clear_img).visibility)
        click(R.id.back_image)
        assertEquals(spn_HomeActivity::class.java.name, screen.nextStarted().component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun leavingReleasesTheSpeechEngineAndIgnoresALateReply() {
        val left = Robolectric.buildActivity(Spn_TransActivity::class.java).setup()
        val speech = ShadowTextToSpeech.getLastTextToSpeechInstance()
        left.get().findViewById<TextView>(R.id.english_txt).text = "good"
        left.get().findViewById<View>(R.id.sq_translation).performClick()
        // The activity is destroyed while its request is still pending. Its speech engine must be
        // shut down, and the main screen must still translate normally afterwards.
        left.pause().stop().destroy()
        assertTrue(shadowOf(speech).isShutdown)
        assertEquals("સારું", translate("good"))
    }

    @Test
    fun malformedAnswersParseToNothing() {
        // The fragment is never attached, so parsing needs no view. Only the first string of the
        // first segment is taken, and any other shape gives an empty string.
        val fragment = TranslatorFragment()
        assertEquals("hola", fragment.parseTranslation("""[[["hola","hello"]]]"""))
        for (answer in listOf("null", "{}", "[[]]", "[\"hola\"]")) assertEquals("", fragment.parseTranslation(answer))
    }
}
