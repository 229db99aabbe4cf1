/*
 * Converts epoch-millisecond Long values into java.time dates; both local conversions go through
 * toZonedDateTime, using the device's system zone by default.
 */
package com.telrilio.common.extensions

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime

fun Long.toLocalDate(zoneId: ZoneId = ZoneId.systemDefault()): LocalDate {
    return this.toZonedDateTime(zoneId)
        .toLocalDate()
}
fun Long.toLocalDateTime(zoneId: ZoneId = ZoneId.systemDefault()): LocalDateTime {
    return this.toZonedDateTime(zoneId)
        .toLocalDateTime()
}
/**
 * The receiver counts milliseconds since the epoch, so 0L in UTC gives 1970-01-01T00:00Z.
 */
fun Long.toZonedDateTime(zoneId: ZoneId): ZonedDateTime {
    return Instant
        .ofEpochMilli(this)
        .atZone(zoneId)
}
