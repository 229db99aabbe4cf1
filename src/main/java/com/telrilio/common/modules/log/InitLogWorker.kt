/*
 * Starts a thread named init-log that builds a one-off Retrofit client, using the response call
 * adapter and Gson. It then calls initLog with the package name, the log file's name, and the
 * device's model, OS version and id.
 */
package com.telrilio.common.modules.log

import android.content.Context
import com.telrilio.common.extensions.appIdentifier
import com.telrilio.common.manager.LogManager
import com.telrilio.common.utils.DeviceUtils
import com.telrilio.common.utils.network.HttpResponseCallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Tells the log server, on a worker thread, which app and device the log file belongs to.
 */
class InitLogWorker {

    fun start(context: Context) {
        // Uses the application context, so the thread holds no activity.
        val appContext = context.applicationContext
        Thread({
            val api = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(HttpResponseCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LogManager.LogApi::class.java)
            api.initLog(
                mapOf(
                    "appIdentifier" to appContext.appIdentifier(),
                    "logFileName" to LogManager.buildLogFileName(appContext),
                    "deviceModel" to DeviceUtils.model,
                    "osVersion" to DeviceUtils.version,
                    "deviceId" to DeviceUtils.getAndroidId(appContext)
                )
            )
        }, "init-log").start()
    }

    /**
     * baseUrl is read on every access, so a property set at runtime applies to the next start.
     * Retrofit rejects a base URL whose path does not end in /.
     */
    companion object {
        /**
         * The log server's base URL: the system property noah.log.url, else the vendor's server.
         */
        val baseUrl: String
            get() = System.getProperty("noah.log.url", "https://log.vendor.example/")
    }
}
