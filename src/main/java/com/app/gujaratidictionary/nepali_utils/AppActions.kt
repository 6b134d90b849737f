/*
 * Wraps actions that leave the app: opening store pages, sharing text through a chooser and
 * copying to the clipboard. All store links are built from STORE and the running package name.
 * Each start goes through the given context, which outside an activity needs
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.app.gujaratidictionary.nepali_utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.translate.dictionary.englishtogujaratitranslator.R

open class AppActions(private val context: Context) {

    fun rateApp() = open(getAppLink(context))

    /** The maker's other apps: the store's search for this package's prefix. */
    fun moreApps() = open(STORE + "search?q=" + context.packageName.substringBeforeLast('.'))

    fun shareApp() = shareText(context.getString(R.string.app_name) + "\n" + getAppLink(context))

    fun shareText(text: String?) = context.startActivity(
        Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), "Share")
    )

    fun copyText(text: String?, view: View? = null) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("text", text))
        // A Snackbar needs a view to attach to; without one, a Toast gives the same message.
        if (view != null) MessageUtils.showMessage(context, view, "Copied")
        else Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show()
    }

    private fun open(link: String) = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    companion object {
        private const val STORE = "https://play.google.com/store/"

        fun getAppLink(context: Context) = STORE + "apps/details?id=" + context.packageName
    }
}
