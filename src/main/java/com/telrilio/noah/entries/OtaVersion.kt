/*
 * Update-check reply where hasNewVersion is true only when ret is 1, and Key holds two firmware
 * file names.
 */
package com.telrilio.noah.entries

data class OtaVersion(
    val ret: Int = 0,
    val download_url: String?,
    val download_url_F: String
) {
    val hasNewVersion: Boolean
        get() = ret == 1

    object Key {
        const val Unlock = "unlock.bin"
        const val Update = "new.bin"
    }
}
