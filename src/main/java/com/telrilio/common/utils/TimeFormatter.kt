/*
 * Formats date-times with pattern strings and renders epoch milliseconds as a full timestamp or a
 * relative Chinese label.
 */
package com.telrilio.common.utils

import android.util.LruCache
import com.telrilio.common.extensions.toLocalDate
import com.telrilio.common.extensions.toLocalDateTime
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * 日期时间转换
 * time format定义工具类
 */
object TimeFormatter {
    private val sCache = LruCache<Any, Any>(10)

    fun format(dateTime: LocalDateTime, targetModel: String): String {
        return dateTime.format(DateTimeFormatter.ofPattern(targetModel))
    }

    fun formatMillis(timeMillis: Long, targetModel: String = "yyyy-MM-dd HH:mm:ss"): String {
        return format(timeMillis.toLocalDateTime(), targetModel)
    }

    fun formatRelative(timeMillis: Long): String {
        // Counts whole calendar days from the timestamp's date to today; for example, a timestamp
        // from three days ago gives 3.
        var days = LocalDate.now().toEpochDay() - timeMillis.toLocalDate().toEpochDay()
        if (days == 0L) {
            return "今天"
        } else if (days in 1L..7L) {
            return "一周内"
        }
        // Future timestamps (negative days) and ones more than seven days old use the full format.
        return formatMillis(timeMillis)
    }
}
