package com.app.gujaratidictionary

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.app.gujaratidictionary.nepali_act.spn_HomeActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The home screen as the launcher starts it. */
fun startHome(): spn_HomeActivity = Robolectric.buildActivity(spn_HomeActivity::class.java).setup().get()

/** Runs the main looper until [done] holds, for work that ends on another thread (the quote, the translate call). */
fun idleUntil(done: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(25)
    }
    throw AssertionError("timed out")
}

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

fun Activity.snackbarText(): String {
    shadowOf(Looper.getMainLooper()).idle()
    return text(com.google.android.material.R.id.snackbar_text)
}

fun Activity.nextStarted(): Intent = shadowOf(this).nextStartedActivity

/** The view that an activity without a layout set as its content. */
fun Activity.content(): View = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
