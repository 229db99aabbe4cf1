/*
 * Checks whether runtime permissions are already granted, and creates PermissionTask objects with
 * ids from a counter shared by every call. The counter lives in the companion object, so ids keep
 * rising for as long as the process runs.
 */
package com.telrilio.common.utils.permission

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

class PermissionTaskFactory {
    companion object {
        /**
         * Holds the id for the next task: 0, then 1, 2 and so on, in the order createTask is
         * called.
         */
        private var nextTaskId = 0
        /**
         * 判断权限是否被授予
         */
        fun hasPermissions(context: Context, vararg permissions: String): Boolean {
            // Below API 23 permissions are granted at install time, so no check is made.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true
            } else {
                // Returns false at the first permission that is not granted; an empty vararg skips
                // the loop and yields true.
                permissions.forEach {
                    val status = ContextCompat.checkSelfPermission(context, it)
                    if (status != PackageManager.PERMISSION_GRANTED) {
                        return false
                    }
                }
            }
            return true
        }

        /**
         * 创建一个权限申请任务
         */
        fun createTask(context: Context): PermissionTask {
            // The post-increment hands out the current value, so the first task gets 0 and the
            // counter moves to 1.
            val taskId = nextTaskId++
            return PermissionTask(taskId, context)

        }
    }
}
