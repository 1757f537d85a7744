/*
 * Builds the page in code, adding for each question a bold TextView and then one holding the
 * answer at the same index.
 */
package com.sec.free.vpn.activity

import android.graphics.Typeface
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.sec.free.vpn.R

/** The questions and answers from the faq_questions / faq_answers arrays, one pair below the other. */
class FAQActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)
        val list = findViewById<LinearLayout>(R.id.faq_list)
        val answers = resources.getStringArray(R.array.faq_answers)
        // faq_answers must have at least as many entries as faq_questions, or answers[i] throws.
        resources.getStringArray(R.array.faq_questions).forEachIndexed { i, question ->
            list.addView(TextView(this).apply {
                text = question
                setTypeface(typeface, Typeface.BOLD)
                // Padding is in pixels; the 32 on top separates each pair from the one before.
                setPadding(0, 32, 0, 8)
            })
            list.addView(TextView(this).apply { text = answers[i] })
        }
    }
}
