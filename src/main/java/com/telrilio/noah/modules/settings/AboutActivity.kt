/*
 * About screen that loads its layout and sets the version text view to a fixed literal label,
 * rather than a value read at runtime, so the label changes only when this literal is edited.
 */
package com.telrilio.noah.modules.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView
import com.telrilio.noah.R
import com.telrilio.noah.modules.base.AppBaseActivity

class AboutActivity : AppBaseActivity() {

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        super.initViews()

        val versionTv = findViewById<TextView>(R.id.version)
        versionTv.text = "iwarm V3.0"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
    }
}
