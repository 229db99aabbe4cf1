package com.telrilio.common.widget.prompt

/**
 * A view that shows a prompt badge; each setter returns the display for chaining, and refresh
 * lays the badge out again.
 */
interface PromptDisplay {
    fun setRadiusScale(scale: Float): PromptDisplay

    fun setTextScale(scale: Float): PromptDisplay

    fun setAlignment(alignment: Int): PromptDisplay

    fun refresh(): PromptDisplay
}
