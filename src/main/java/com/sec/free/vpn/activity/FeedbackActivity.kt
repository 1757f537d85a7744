/*
 * Checks the feedback text and hands it to an email app as a mailto draft with the support
 * address, subject and body filled in.
 */
package com.sec.free.vpn.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.sec.free.vpn.R
import com.sec.free.vpn.toast.ToastHelper

/** A text field and a send button that opens an email draft to the support address. */
class FeedbackActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        val input = findViewById<EditText>(R.id.feedback_text)
        findViewById<Button>(R.id.feedback_send).setOnClickListener {
            // Because of the trim, whitespace-only input counts as empty, and the trimmed text is
            // what gets sent.
            val text = input.text.toString().trim()
            if (text.isEmpty()) {
                ToastHelper.instance.showToast(this, R.string.feedback_empty)
                return@setOnClickListener
            }
            // ACTION_SENDTO with a mailto: URI lets only email apps handle the draft.
            val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_email)))
                .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject))
                .putExtra(Intent.EXTRA_TEXT, text)
            startActivity(mail)
        }
    }
}
