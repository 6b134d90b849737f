/*
 * Puts a TranslatorFragment in as the whole content.
 */
package com.app.gujaratidictionary.nepali_act

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import translator.TranslatorFragment

/** Hosts the translator. */
class Spn_TransActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment itself; adding again would
        // stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, TranslatorFragment()).commit()
        }
    }
}
