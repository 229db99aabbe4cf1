/*
 * Builds a dialog's content inside a Window from stored settings: a title, a message or a list,
 * and up to two buttons. Params collects caller settings, and its apply() copies them into a
 * BaseController; show() then inflates the styled layout and runs the setup steps, which read
 * those stored fields, so apply() must come first. Layout resource IDs and the fromBottom and
 * width defaults come from theme style attributes read at construction. A button listener is
 * wrapped in a Message aimed at ButtonHandler. A click sends a copy of that message and then a
 * dismiss message through the same handler.
 */
package com.telrilio.common.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Handler
import android.os.Message
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telrilio.common.BR
import com.telrilio.common.R
import com.telrilio.common.adapter.BindAdapter
import com.telrilio.common.widget.recyclerview.RecyclerViewPro
import com.telrilio.common.widget.recyclerview.decoration.DividerItemDecoration
import java.lang.ref.WeakReference

/**
 * mDialogInterface is what button and item listeners receive and what gets dismissed. mWindow is
 * only searched for views after show() has set its content.
 */
internal class BaseController(
    private val mContext: Context,
    private val mDialogInterface: DialogInterface,
    private val mWindow: Window
) {
    private var title: CharSequence? = null
    private var message: CharSequence? = null
    private var positiveButtonText: CharSequence? = null
    private var negativeButtonText: CharSequence? = null
    private var positiveButtonMessage: Message? = null
    private var negativeButtonMessage: Message? = null
    private var alertTitleView: TextView? = null
    private var messageView: TextView? = null
    private var scrollView: ScrollView? = null
    private var listView: RecyclerViewPro? = null
    private var negativeButton: Button? = null
    private var positiveButton: Button? = null
    private var positiveButtonTextColor: ColorStateList? = null
    private var negativeButtonTextColor: ColorStateList? = null
    /**
     * The no-argument Handler() binds to the Looper of the constructing thread, so the controller
     * must be created on a thread that has one, normally the main thread.
     */
    private val handler = ButtonHandler(mDialogInterface)
    /**
     * This starts at the style value (default 0.85). A non-null Params value or setWidthProportion
     * replaces it, and callers read it through getWidthProportion.
     */
    private var widthProportion: Float
    private val dialogLayout: Int
    private val dialogListLayout: Int
    private val dialogListItem: Int
    private var adapter: RecyclerView.Adapter<*>? = null
    private var gravity = Gravity.CENTER
    private var lineColor: Int? = null
    /**
     * Integer.MAX_VALUE leaves the message's line count uncapped. Together with minHeight 0, these
     * are the values setupMessage applies.
     */
    private var maxLines = Integer.MAX_VALUE
    private var minHeight = 0
    private var fromBottom = false

    /**
     * No AttributeSet is passed, so values come only from the theme's dialogStyle attribute, and
     * each falls back to the library default given here. recycle() returns the TypedArray once all
     * reads are done.
     */
    init {
        val ta = mContext.obtainStyledAttributes(
            null,
            R.styleable.BaseDialog,
            R.attr.dialogStyle, 0
        )

        dialogLayout =
            ta.getResourceId(R.styleable.BaseDialog_dialogMainLayout, R.layout.dialog)
        dialogListLayout =
            ta.getResourceId(R.styleable.BaseDialog_dialogListLayout, R.layout.dialog_select)
        dialogListItem =
            ta.getResourceId(R.styleable.BaseDialog_dialogListItem, R.layout.dialog_select_item)
        fromBottom = ta.getBoolean(R.styleable.BaseDialog_fromBottom, false)
        widthProportion = ta.getFloat(R.styleable.BaseDialog_widthProportion, 0.85f)
        ta.recycle()
    }

    /**
     * Before show() only the stored value changes. After show(), the view updates only if the
     * title was non-empty at show time, because alertTitleView is looked up only in that case.
     */
    fun setTitle(title: CharSequence?) {
        this.title = title
        alertTitleView?.text = title
    }

    /**
     * messageView is looked up in every show(). If the message was null then, the view is GONE and
     * removed, so a later message is stored but not seen.
     */
    fun setMessage(message: CharSequence?) {
        this.message = message
        if (messageView != null) {
            messageView!!.text = message
        }
    }

    private fun applyMessageGravity(gravity: Int) {
        this.gravity = gravity
        messageView?.gravity = this.gravity
    }

    private fun applyPositiveButtonTextColor(textColor: ColorStateList?) {
        positiveButtonTextColor = textColor
        positiveButtonTextColor?.let {
            positiveButton?.setTextColor(it)
        }
    }

    private fun applyNegativeButtonTextColor(textColor: ColorStateList?) {
        negativeButtonTextColor = textColor
        negativeButtonTextColor?.let {
            negativeButton?.setTextColor(it)
        }
    }

    /**
     * A null proportion keeps the current value, which by default is the styled one.
     */
    private fun applyWidthProportion(proportion: Float?) {
        proportion?.let {
            this.widthProportion = proportion
        }
    }


    /**
     * Title setup runs first because its result decides the message's top padding. The adapter is
     * attached before setupMessage so the list already has data when it is swapped into the
     * content panel.
     */
    private fun setupViews() {

        // Zeroing parentPanel's padding lets bottom-anchored content reach the window edges.
        if (fromBottom) {
            mWindow.findViewById<View>(R.id.parentPanel).setPadding(0, 0, 0, 0)
        }
        val hasTitleBar = setupTitle(mWindow.findViewById(R.id.topPanel))
        setupAdapter()
        setupMessage(mWindow.findViewById(R.id.contentPanel), hasTitleBar)
        setupButtons(mWindow.findViewById(R.id.buttonPanel))
    }


    private fun setupAdapter() {
        adapter?.apply {
            listView?.adapter = this
        }
    }

    /**
     * With a message, the scroll view shows it and any list view is never added. Without one, the
     * message is removed, and either the list view replaces the scroll view to fill contentPanel,
     * or the whole panel is hidden.
     */
    private fun setupMessage(viewGroup: ViewGroup, hasTitleBar: Boolean) {
        scrollView = mWindow.findViewById(R.id.scrollView)
        scrollView?.isFocusable = false
        messageView = mWindow.findViewById(R.id.message)
        if (message != null) {
            messageView?.text = message
            messageView?.gravity = gravity
            messageView?.maxLines = maxLines
            messageView?.minHeight = minHeight
            // LinkMovementMethod makes ClickableSpans in the message respond to taps. The
            // transparent highlight stops the tapped span from being tinted.
            messageView?.highlightColor = 0x00000000
            messageView?.movementMethod = LinkMovementMethod.getInstance()
            // With no title bar, the message gets its own top padding: 0.8 times the larger
            // horizontal padding. For example, start 20 and end 24 give (24 × 0.8).toInt() = 19.
            if (!hasTitleBar) {
                val paddingTop =
                    (Math.max(messageView!!.paddingStart, messageView!!.paddingEnd) * 0.8f).toInt()
                messageView?.setPadding(
                    messageView!!.paddingStart,
                    paddingTop,
                    messageView!!.paddingEnd,
                    messageView!!.paddingBottom
                )
            }
        } else {
            messageView?.visibility = View.GONE
            scrollView?.removeView(messageView)
            if (listView != null) {
                viewGroup.removeView(scrollView)
                viewGroup.addView(
                    listView,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                )
            } else {
                viewGroup.visibility = View.GONE
            }
        }
    }

    /**
     * Each button is shown only when its text is non-empty, and whichButtons records which ones
     * are shown. That mask then picks the backgrounds and the divider visibility, and hides the
     * whole panel when it is 0.
     */
    private fun setupButtons(buttonPanelLayout: View) {
        val topLine = mWindow.findViewById<View>(R.id.button_top_line)
        val middleLine = mWindow.findViewById<View>(R.id.button_middle_line)
        var whichButtons = 0
        positiveButton = mWindow.findViewById<Button>(R.id.positive)
        positiveButton?.setOnClickListener(buttonClickListener)
        if (positiveButtonText.isNullOrEmpty()) {
            positiveButton?.visibility = View.GONE
        } else {
            positiveButton?.visibility = View.VISIBLE
            positiveButton?.text = positiveButtonText
            positiveButtonTextColor?.let {
                positiveButton?.setTextColor(it)
            }
            whichButtons =
                whichButtons or BUTTON_POSITIVE
        }
        negativeButton = mWindow.findViewById<Button>(R.id.negative)
        negativeButton?.setOnClickListener(buttonClickListener)
        if (negativeButtonText.isNullOrEmpty()) {
            negativeButton?.visibility = View.GONE
        } else {
            negativeButton?.visibility = View.VISIBLE
            negativeButton?.text = negativeButtonText
            negativeButtonTextColor?.let {
                negativeButton?.setTextColor(it)
            }
            whichButtons =
                whichButtons or BUTTON_NEGATIVE
        }
        // Button backgrounds come from the theme's dialogButtonStyle. A missing drawable gives
        // resource id 0, and setBackgroundResource(0) clears the background.
        val ta = mContext.obtainStyledAttributes(
            null,
            R.styleable.BaseDialogButtons,
            R.attr.dialogButtonStyle, 0
        )
        val leftPressDrawableId =
            ta.getResourceId(R.styleable.BaseDialogButtons_leftBackground, 0)
        val rightPressDrawableId =
            ta.getResourceId(R.styleable.BaseDialogButtons_rightBackground, 0)
        val biggerPressDrawableId =
            ta.getResourceId(R.styleable.BaseDialogButtons_wholeBackground, 0)
        val buttonLineColor =
            ta.getColor(R.styleable.BaseDialogButtons_lineColor, getDefaultLineColor())
        ta.recycle()
        // A single button gets the full-width background. With both buttons (mask 3), negative
        // takes the left drawable and positive takes the right one.
        when (whichButtons) {
            BUTTON_NEGATIVE -> {
                negativeButton?.setBackgroundResource(biggerPressDrawableId)
            }
            BUTTON_POSITIVE -> {
                positiveButton?.setBackgroundResource(biggerPressDrawableId)
            }
            BUTTON_NEGATIVE or BUTTON_POSITIVE -> {
                positiveButton?.setBackgroundResource(rightPressDrawableId)
                negativeButton?.setBackgroundResource(leftPressDrawableId)
            }
            else -> {
            }
        }
        storeLineColor(buttonLineColor)
        topLine?.apply {
            setBackgroundColor(buttonLineColor)
            visibility = if (whichButtons != 0) View.VISIBLE else View.GONE
        }
        middleLine?.apply {
            setBackgroundColor(buttonLineColor)
            // The middle divider separates the two buttons, so it appears only when both bits are
            // set.
            visibility =
                if (whichButtons and BUTTON_POSITIVE != 0 && whichButtons and BUTTON_NEGATIVE != 0) View.VISIBLE else View.GONE
        }
        buttonPanelLayout.visibility = if (whichButtons != 0) View.VISIBLE else View.GONE
    }

    /**
     * Returns false when the title is null or empty; the top panel is then hidden and
     * alertTitleView stays null.
     */
    private fun setupTitle(topPanelLayout: View): Boolean {
        var hasTitle: Boolean = true
        if (title.isNullOrEmpty()) {
            topPanelLayout.visibility = View.GONE
            hasTitle = false
        } else {
            alertTitleView = mWindow.findViewById(R.id.alertTitle)
            alertTitleView?.text = title
        }
        return hasTitle
    }

    /**
     * requestFeature must be called before setContentView, or Android throws. setupViews needs the
     * content in place because it finds every view through the window.
     */
    fun show() {
        mWindow.requestFeature(Window.FEATURE_NO_TITLE)
        mWindow.setContentView(dialogLayout)
        setupViews()
    }


    private fun getDefaultLineColor(): Int {
        return ContextCompat.getColor(mContext, R.color.line)
    }

    /**
     * The stored button message is a template: a Message can be sent only once, so each click
     * sends a Message.obtain copy. The dismiss is always queued afterwards, even with no listener.
     * Both go to the same handler, so the listener runs before the dismiss.
     */
    private val buttonClickListener = View.OnClickListener { v ->
        val m: Message?
        when (v) {
            positiveButton -> {
                m = if (positiveButtonMessage != null) {
                    Message.obtain(positiveButtonMessage)
                } else null
            }
            negativeButton -> {
                m = if (negativeButtonMessage != null) {
                    Message.obtain(negativeButtonMessage)
                } else null
            }
            else -> {
                m = null
            }
        }
        m?.sendToTarget()
        handler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, mDialogInterface)
            .sendToTarget()
    }

    /**
     * Message codes never collide: the button codes are DialogInterface's negative constants, and
     * dismiss is 1.
     */
    private class ButtonHandler(dialogInterface: DialogInterface) : Handler() {
        /**
         * The dialog is held only weakly, so pending messages don't keep it reachable. The
         * listener may therefore receive null if it has been collected.
         */
        private val dialog: WeakReference<DialogInterface>

        @Suppress("UNCHECKED_CAST")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // The obj here is the listener lambda stored by storeButton, and msg.what is
                // passed back as the "which" argument.
                DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE -> (msg.obj as (DialogInterface?, Int) -> Unit).invoke(
                    dialog.get(),
                    msg.what
                )
                MSG_DISMISS_DIALOG -> (msg.obj as DialogInterface).dismiss()
            }
        }

        companion object {
            const val MSG_DISMISS_DIALOG = 1
        }

        init {
            dialog = WeakReference(dialogInterface)
        }
    }

    /**
     * Holds settings from callers until apply() copies them into a controller. A Params can be
     * applied to more than one controller, and each gets its own list view.
     */
    class Params(val mContext: Context) {
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private var positiveButtonText: CharSequence? = null
        private var negativeButtonText: CharSequence? = null
        private var positiveButtonListener: ((DialogInterface, Int) -> Unit)? = null
        private var negativeButtonListener: ((DialogInterface, Int) -> Unit)? = null
        private var positiveButtonTextColor: ColorStateList? = null
        private var negativeButtonTextColor: ColorStateList? = null
        private var lineColor: Int? = null
        var onDismissListener: DialogInterface.OnDismissListener? = null
        var onKeyListener: DialogInterface.OnKeyListener? = null
        var onCancelListener: DialogInterface.OnCancelListener? = null
        private var itemClickListener: ((DialogInterface, Int) -> Unit)? = null

        //从底部出现
        private var fromBottom: Boolean? = null
        //dialog 宽度（屏幕的比例）
        private var widthProportion: Float? = null
        private var adapter: RecyclerView.Adapter<*>? = null
        private var items: Array<CharSequence>? = null
        private var gravity: Int =
            Gravity.CENTER
        var cancelable: Boolean =
            true

        private val layoutInflater: LayoutInflater =
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        fun setTitle(title: CharSequence?) {
            this.title = title
        }

        fun setMessage(message: CharSequence?) {
            this.message = message
        }

        fun setGravity(gravity: Int) {
            this.gravity = gravity
        }

        fun setPositiveButtonText(positiveButtonText: CharSequence?) {
            this.positiveButtonText = positiveButtonText
        }

        fun setPositiveButtonListener(
            positiveButtonListener: ((DialogInterface, Int) -> Unit)?
        ) {
            this.positiveButtonListener = positiveButtonListener
        }


        fun setNegativeButtonText(negativeButtonText: CharSequence?) {
            this.negativeButtonText = negativeButtonText
        }

        fun setNegativeButtonListener(
            negativeButtonListener: ((DialogInterface, Int) -> Unit)?
        ) {
            this.negativeButtonListener = negativeButtonListener
        }


        fun setWidthProportion(widthProportion: Float?) {
            this.widthProportion = widthProportion
        }

        fun setFromBottom(fromBottom: Boolean?) {
            this.fromBottom = fromBottom
        }

        fun getItemClickListener(): ((DialogInterface, Int) -> Unit)? = itemClickListener

        fun setItemClickListener(itemClickListener: ((DialogInterface, Int) -> Unit)?) {
            this.itemClickListener = itemClickListener
        }

        fun setItems(items: Array<CharSequence>?) {
            this.items = items
        }

        fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
            this.adapter = adapter
        }

        /**
         * fromBottom and widthProportion override the style only when non-null. A list view is
         * built only if items or an adapter were given.
         */
        fun apply(controller: BaseController) {
            controller.storeFromBottom(this.fromBottom)
            controller.applyWidthProportion(this.widthProportion)
            controller.setTitle(this.title)
            controller.setMessage(this.message)
            controller.applyMessageGravity(this.gravity)
            controller.applyPositiveButtonTextColor(this.positiveButtonTextColor)
            controller.storeButton(
                DialogInterface.BUTTON_POSITIVE,
                this.positiveButtonText,
                this.positiveButtonListener
            )
            controller.applyNegativeButtonTextColor(this.negativeButtonTextColor)
            controller.storeButton(
                DialogInterface.BUTTON_NEGATIVE,
                this.negativeButtonText,
                this.negativeButtonListener
            )
            controller.storeLineColor(this.lineColor)
            if (this.items != null || this.adapter != null) {
                createListView(controller)
            }
        }

        /**
         * The list layout comes from the controller's styled dialogListLayout, with a divider
         * decoration added. If an adapter is given, it wins over items.
         */
        @Suppress("UNCHECKED_CAST")
        private fun createListView(controller: BaseController) {
            val listView =
                layoutInflater.inflate(controller.dialogListLayout, null) as RecyclerViewPro
            listView.addItemDecoration(DividerItemDecoration())
            var adapter = this.adapter
            if (adapter == null) {
                // With no adapter, a BindAdapter is built over the items. Each item binds to
                // BR.text in the styled item layout, and a click reports the position and then
                // dismisses.
                adapter = BindAdapter<String>().also {
                    it.setOnItemClick { position ->
                        itemClickListener?.invoke(controller.mDialogInterface, position)
                        controller.mDialogInterface.dismiss()
                    }
                    it.addLayout(BR.text, controller.dialogListItem)
                    it.setData(items?.toMutableList() as MutableList<String>)
                }
            } else {
                (adapter as? BindAdapter<*>)?.setOnItemClick { position ->
                    itemClickListener?.invoke(controller.mDialogInterface, position)
                    controller.mDialogInterface.dismiss()
                }
            }
            controller.adapter = adapter
            controller.listView = listView
        }

    }

    private fun storeLineColor(lineColor: Int?) {
        this.lineColor = lineColor
    }

    private fun storeFromBottom(fromBottom: Boolean?) {
        fromBottom?.let { this.fromBottom = it }
    }

    /**
     * A non-null listener becomes a Message with what = which and obj = listener, aimed at
     * handler. A null listener stores no message, so the click only dismisses. A which other than
     * positive or negative is ignored.
     */
    private fun storeButton(
        which: Int,
        text: CharSequence?,
        listener: ((DialogInterface, Int) -> Unit)?
    ) {
        val message = listener?.let {
            handler.obtainMessage(which, listener)
        }

        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                positiveButtonText = text
                positiveButtonMessage = message
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                negativeButtonText = text
                negativeButtonMessage = message
            }
            else -> {
            }

        }
    }

    /**
     * This replaces the proportion unconditionally, unlike applyWidthProportion.
     */
    fun setWidthProportion(proportion: Float) {
        widthProportion = proportion
    }

    fun getWidthProportion(): Float = widthProportion

    fun isFromBottom(): Boolean {
        return fromBottom
    }

    /**
     * Forwards keys to the scroll view so arrow and page keys can scroll the message. It returns
     * false while scrollView is null, which is the case before show().
     */
    fun dispatchKeyDown(event: KeyEvent): Boolean {
        return scrollView?.executeKeyEvent(event) ?: false
    }

    fun dispatchKeyUp(event: KeyEvent): Boolean {
        return scrollView?.executeKeyEvent(event) ?: false
    }

    companion object {
        // Bit flags of the buttons shown in the button panel
        private const val BUTTON_POSITIVE = 1
        /**
         * Masks combine with or, so both buttons give 3. These values are separate from
         * DialogInterface's button codes, which serve as message codes.
         */
        private const val BUTTON_NEGATIVE = 2
    }
}
