package com.telrilio.noah

import android.app.Application
import com.arialyy.aria.core.Aria
import com.facebook.drawee.backends.pipeline.Fresco
import com.telrilio.common.manager.LogManager
import com.telrilio.common.utils.StorageUtils
import com.telrilio.common.utils.ble.BLEManager

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        StorageUtils.init(this)
        BLEManager.instance.init(this)
        Aria.init(this)
        Fresco.initialize(this)
        LogManager.initLogging(this)
    }

    companion object {
        lateinit var instance: App
            private set
    }
}
