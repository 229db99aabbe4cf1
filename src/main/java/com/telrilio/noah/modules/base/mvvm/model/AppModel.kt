/*
 * Singleton that asks the OTA server whether a firmware update exists. getOtaVersion builds a
 * query URL from a platform tag and the formatted firmware version, runs the blocking request on
 * the IO dispatcher, and parses the JSON body into an OtaVersion. It returns null when the body is
 * empty or an I/O error occurs.
 */
package com.telrilio.noah.modules.base.mvvm.model

import com.google.gson.reflect.TypeToken
import com.telrilio.common.utils.JsonUtils
import com.telrilio.common.utils.http.okhttp.interceptor.OkHttpLogInterceptor
import com.telrilio.noah.entries.OtaVersion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class AppModel private constructor() {
    companion object {
        /**
         * Created on first access, so every caller shares one instance and one HTTP client.
         */
        val instance: AppModel by lazy { AppModel() }

        /**
         * The OTA server's base URL: the system property noah.ota.url, else the vendor's server.
         */
        val baseUrl: String
            get() = System.getProperty("noah.ota.url", "https://ota.vendor.example/")
    }

    /**
     * Retries failed connections and logs each call through the interceptor.
     */
    private val httpClient = OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .addInterceptor(OkHttpLogInterceptor())
            .build()

    suspend fun getOtaVersion(fwVersion: Float, isUse5: Boolean): OtaVersion? {
        return withContext(Dispatchers.IO) {
            // isUse5 takes priority; otherwise firmware 1.2 or above gives "V5_ED" and anything
            // lower, e.g. 1.1f, gives "Test".
            var plat = if (isUse5) "Old" else if (fwVersion >= 1.2f) "V5_ED" else "Test"
            val dcf = DecimalFormat("0.00####", DecimalFormatSymbols(Locale.US)).apply {
                roundingMode = RoundingMode.HALF_UP
            }
            // The float's string form is formatted with two to six decimals and a point in every
            // locale, e.g. 1.2f gives "1.20" and the URL gets "V1.20".
            val version = dcf.format(BigDecimal(fwVersion.toString()))
            val request = Request.Builder()
                    .url("${baseUrl}checkupdate.php?plat=$plat&version=V$version")
                    .build()
            try {
                // execute() blocks, which is why the whole call runs on Dispatchers.IO; only
                // IOException is caught, so any other exception reaches the caller.
                val result = httpClient.newCall(request).execute().body()?.string()
                if (result.isNullOrEmpty()) null else JsonUtils.instance.fromJson<OtaVersion>(result, object : TypeToken<OtaVersion>() {}.type)
            } catch (e: IOException) {
                null
            }
        }
    }
}
