/*
 * Privacy consent dialog that shows a notice with one coloured link to the policy page and reports
 * the user's answer through resultCallback. Agreeing stores false under the flag key, so
 * canShowPrivacyAgreement, which defaults to true, returns false from then on. Back press reports
 * false and stores nothing, so the dialog can be offered again. Outside touches and normal
 * cancelling are turned off.
 */
package com.telrilio.noah.widget.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.telrilio.common.extensions.fakeBoldText
import com.telrilio.common.utils.StorageUtils
import com.telrilio.common.widget.dialog.BaseDialog
import com.telrilio.noah.R
import com.telrilio.noah.modules.base.AppOnlyWebActivity

class PrivacyAgreementDialog(context: Context) : BaseDialog(context) {

    var resultCallback: ((Boolean) -> Unit)? = null

    override fun onBackPressed() {
        super.onBackPressed()
        // With cancelable false, super does not cancel the dialog, so this override is what
        // reports the refusal and closes it.
        resultCallback?.invoke(false)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy_agreement_dialog)

        setCanceledOnTouchOutside(false)
        setCancelable(false)

        findViewById<TextView>(R.id.title).fakeBoldText()
        findViewById<TextView>(R.id.submit).fakeBoldText()
        findViewById<TextView>(R.id.submit).setOnClickListener {
            // Only agreement is stored; refusal leaves the flag at its default.
            StorageUtils.put("key_privacy_agreement_can_show", false)
            resultCallback?.invoke(true)
            dismiss()
        }

        val content = StringBuilder().apply {
            append("请您务必审慎阅读、充分阅读与理解隐私协议与政策各条款，为了向您提供服务，我们需要收集您的设备信息、操作日志等个人信息。您可以在设置中查看、变更、删除个人信息并管理您的授权。").append("\n")
            append("您可查看").append("《隐私协议》").append("了解详细信息，如您同意，请点击同意接受我们的服务")
        }.toString()

        val spannable = SpannableString(content).apply {
            val linkText = "《隐私协议》"
            // The link text must stay inside content exactly as written; if it is missing, indexOf
            // gives -1 and the spans get a negative start.
            val start = content.indexOf(linkText, startIndex = 0, ignoreCase = false)
            val end = start + linkText.length
            val spanFlag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            setSpan(PrivacyLinkSpan(linkText), start, end, spanFlag)
            setSpan(ForegroundColorSpan(0XFFFF0000.toInt()), start, end, spanFlag)
        }

        findViewById<TextView>(R.id.content).apply {
            text = spannable
            // Hides the press background that appears when the link is tapped.
            highlightColor = Color.TRANSPARENT
            // Without LinkMovementMethod, the ClickableSpan would not receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private inner class PrivacyLinkSpan(private val linkText: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            context.startActivity(Intent(widget.context, AppOnlyWebActivity::class.java).apply {
                // Drops the first and last characters, which are the bracket marks around the link
                // text, to form the page title.
                putExtra("key_title", linkText.substring(startIndex = 1, endIndex = linkText.lastIndex))
                putExtra("key_content", "https://img.example/privacy.html")
            })
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ds.linkColor
            // Keeps the paint's link colour but removes the default underline.
            ds.isUnderlineText = false
        }
    }

    companion object {

        fun canShowPrivacyAgreement(): Boolean {
            return StorageUtils["key_privacy_agreement_can_show", true]
        }
    }
}
