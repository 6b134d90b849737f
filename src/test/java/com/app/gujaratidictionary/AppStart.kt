/*
 * Starts the home screen, waits for the quote to appear, then prints the two word cards and the
 * quote in order. It asserts nothing, so it fails only when the quote never appears or a view is
 * missing.
 */
package com.app.gujaratidictionary

import com.translate.dictionary.englishtogujaratitranslator.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's start, outside the test run: mvn -B test -Dtest=AppStart prints what the home screen shows. */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val home = startHome()
        idleUntil { home.text(R.id.qoutes_txt).isNotEmpty() }
        for (id in listOf(R.id.english_word, R.id.eng_hindi_txt, R.id.hindi_word, R.id.hindi_eng_txt, R.id.qoutes_txt)) {
            println(home.text(id))
        }
    }
}
