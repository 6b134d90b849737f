package com.app.gujaratidictionary.nepali_utils

import android.app.Activity

/** The translator's name for [AppActions]. */
class ActionUtils(activity: Activity?) : AppActions(activity!!)
