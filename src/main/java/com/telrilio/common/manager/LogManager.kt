/*
 * Starts log upload through InitLogWorker only in builds that are not debuggable. It also names
 * the log file after the app identifier and declares the Retrofit POST to "init", which returns a
 * status and a message.
 */
package com.telrilio.common.manager

import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.annotation.Keep
import com.telrilio.common.entries.http.HttpResponse
import com.telrilio.common.extensions.appIdentifier
import com.telrilio.common.modules.log.InitLogWorker
import retrofit2.http.Body
import retrofit2.http.POST

@Keep
class LogManager private constructor() {

    companion object {
        @Volatile
        private var sInstance: LogManager? = null

        /**
         * 初始化日志
         */
        fun initLogging(context: Context) {
            if (isDebuggable(context)) {
                //开发模式不上传日志
                return
            }
            InitLogWorker()
                .start(context)
        }

        private fun isDebuggable(context: Context): Boolean {
            // A missing applicationInfo counts as debuggable, so no upload starts.
            val info = context.applicationInfo ?: return true
            return context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        }

        fun buildLogFileName(context: Context): String {
            // Dots become underscores: the identifier a.b.c gives log_a_b_c.
            return "log_" + context.appIdentifier().replace(".", "_")
        }
    }

    @Keep
    class InitLogResult(var status: Int? = 0,
            var message: String? = null)

    interface LogApi {
        @POST("init")
        fun initLog(@Body body: Map<String, @JvmSuppressWildcards Any>): HttpResponse<InitLogResult>
    }
}
