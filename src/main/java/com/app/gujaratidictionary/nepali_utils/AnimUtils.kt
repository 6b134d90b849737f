/*
 * Swaps which of two views is visible: one is set GONE and the other shown with a fade-in.
 * showResults and hideResults are the same step with the roles reversed.
 */
package com.app.gujaratidictionary.nepali_utils

import android.app.Activity
import android.view.View
import android.view.animation.AnimationUtils

object AnimUtils {
    fun showResults(activity: Activity, results: View, content: View) = fadeIn(activity, results, content)

    fun hideResults(activity: Activity, results: View, content: View) = fadeIn(activity, content, results)

    /**
     * Affects only the transition just started, so it must follow startActivity or finish at once.
     */
    fun applyTransition(activity: Activity) = activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

    private fun fadeIn(activity: Activity, shown: View, hidden: View) {
        hidden.visibility = View.GONE
        shown.visibility = View.VISIBLE
        shown.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in))
    }
}
