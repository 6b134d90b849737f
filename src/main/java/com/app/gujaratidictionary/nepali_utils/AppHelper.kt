/*
 * Holds a Context and nothing else, with no behaviour of its own.
 */
package com.app.gujaratidictionary.nepali_utils

import android.content.Context

class AppHelper(val context: Context)
