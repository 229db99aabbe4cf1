package com.telrilio.common.utils.permission

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.reflect.TypeToken
import com.telrilio.common.utils.JsonUtils

/**
 * One permission request: start() opens RequestPermissionActivity with the permissions and this
 * task's id, and its broadcast brings the PermissionDetail that the callback gets once.
 */
class PermissionTask(private val taskId: Int, private val context: Context) {

    private var permissions: Array<out String> = emptyArray()
    private var callback: ((PermissionDetail) -> Unit)? = null

    fun permissions(vararg permissions: String): PermissionTask {
        this.permissions = permissions
        return this
    }

    fun callback(callback: (PermissionDetail) -> Unit): PermissionTask {
        this.callback = callback
        return this
    }

    fun start() {
        val manager = LocalBroadcastManager.getInstance(context)
        manager.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                manager.unregisterReceiver(this)
                val json = intent.getStringExtra("key_permission_detail_") ?: return
                val detail: PermissionDetail =
                    JsonUtils.instance.fromJson(json, object : TypeToken<PermissionDetail>() {}.type)
                callback?.invoke(detail)
            }
        }, IntentFilter("com.telrilio.permission.ACTION_PERMISSION$taskId"))
        val intent = Intent(context, RequestPermissionActivity::class.java)
        intent.putExtra("key_request_permissions", arrayOf(*permissions))
        intent.putExtra("key_request_permission_id", taskId)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
