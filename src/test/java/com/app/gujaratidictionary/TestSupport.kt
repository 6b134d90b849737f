/*
 * Helpers shared by the Robolectric tests: starting home, waiting on the main looper, and reading
 * texts, started intents and content views. entry doubles as an assertion, since it throws unless
 * the word is in the dictionary.
 */
package com.app.gujaratidictionary

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.app.gujaratidictionary.nepali_act.spn_HomeActivity
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The home screen as the launcher starts it. */
fun startHome(): spn_HomeActivity = Robolectric.buildActivity(spn_HomeActivity::class.java).setup().get()

/** Runs the main looper, its clock going on, until [done] holds: for work on other threads and for animations. */
fun idleUntil(done: () -> Boolean) {
    // 200 rounds of 25 ms of looper time plus 25 ms of real sleep: at most about 5 s on each clock
    // before timing out.
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
        if (done()) return
        // The sleep gives other threads real time; idleFor only advances the looper's clock.
        Thread.sleep(25)
    }
    throw AssertionError("timed out")
}

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/** The message of the snackbar shown; one from an earlier test must first be dismissed. */
fun Activity.snackbarText(): String {
    idleUntil { findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
    return text(com.google.android.material.R.id.snackbar_text)
}

/**
 * Each call removes and returns the oldest intent this activity started, so checks must follow the
 * order of the starts.
 */
fun Activity.nextStarted(): Intent = shadowOf(this).nextStartedActivity

/** The text of the share chooser started next. */
fun Activity.sharedText() = nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)

/** The dictionary entry of an English word. */
fun entry(word: String) = MainApplicationClass.getInstance().getDatabase().searchWords(word).first { it.word == word }

/** The view that an activity without a layout set as its content. */
fun Activity.content(): View = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
