/*
 * Shows a short Snackbar attached to the given view; show and showMessage make the same call.
 */
package com.app.gujaratidictionary.nepali_utils

import android.content.Context
import android.view.View
import com.google.android.material.snackbar.Snackbar

object MessageUtils {
    fun showMessage(context: Context?, view: View, text: String) = Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show()

    fun show(context: Context?, view: View, text: String) = showMessage(context, view, text)
}
