/*
 * Reads the distribution channel through Walle, and each lazy value is computed on first access
 * and then cached.
 */
package com.telrilio.noah.manager

import com.telrilio.noah.App
import com.meituan.android.walle.WalleChannelReader
import kotlin.LazyThreadSafetyMode

class ChannelManager private constructor() {

    companion object {

        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ChannelManager() }

        val channel by lazy {
            // Falls back to "google" when no channel is recorded.
            WalleChannelReader.getChannel(App.instance) ?: "google"
        }

        val isBaidu: Boolean
            get() = channel == "baidu"

        val channelId by lazy {
            // channelId is "1" when no channel info exists or it has no id entry.
            if (WalleChannelReader.getChannelInfo(App.instance) != null) {
                WalleChannelReader.get(App.instance, "id") ?: "1"
            } else {
                "1"
            }
        }
    }
}
