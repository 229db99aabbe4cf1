/*
 * Asks the system for the permissions named in the launching intent, then reports the outcome by
 * local broadcast and finishes. onCreate reads the permission array and task id from the extras,
 * and the system request uses code 2020 plus that id. The result callback subtracts the offset to
 * recover the id and splits the permissions into granted and denied lists. A PermissionDetail is
 * then sent as JSON on an action whose name ends with the task id, so a listener must register for
 * that exact action to receive it.
 */
package com.telrilio.common.utils.permission

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.telrilio.common.app.activity.BaseActivity
import com.telrilio.common.extensions.toJson
import com.telrilio.common.extensions.setLightStatusBar

class RequestPermissionActivity : BaseActivity() {

    override fun initStatusBar() {
        super.initStatusBar()
        window.decorView.run {
            // Passes true only when the decor view's current flags already include the
            // light-status-bar bit.
            setLightStatusBar(
                this@RequestPermissionActivity,
                systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissions = intent.getStringArrayExtra("key_request_permissions")
        // A missing id extra falls back to 0, which is also the first id PermissionTaskFactory
        // gives out.
        val requestCode = intent.getIntExtra("key_request_permission_id", 0)
        startPermissionRequest(requestCode, permissions)
    }

    private fun startPermissionRequest(requestCode: Int, permission: Array<String>?) {
        // With no permission extra, a status-1 result with null lists is sent at once and the
        // system is never asked.
        if (permission == null) {
            sendPartialResult(requestCode, null, null)
            return
        }
        // 请求码 = 任务ID + 2020
        ActivityCompat.requestPermissions(this, permission, 2020 + requestCode)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        dispatchPermissionResult(requestCode, permissions, grantResults)
    }

    private fun dispatchPermissionResult(
      requestCode:Int,
      permissions: Array<out String>,
      grantResults: IntArray
    ) {
        // Undoes the offset added in startPermissionRequest: task 3 was requested with code 2023
        // and maps back to 3.
        val taskId = requestCode - 2020
        val grantedPermissionList = ArrayList<String>()
        val deniedPermissionList = ArrayList<String>()
        // permissions and grantResults are parallel arrays, so the same index pairs each name with
        // its result.
        permissions.indices.forEach { idx ->
            val permission = permissions[idx]
            if (grantResults[idx] == PackageManager.PERMISSION_GRANTED) {
                grantedPermissionList.add(permission)
            } else {
                deniedPermissionList.add(permission)
            }

        }
        // Status 0 carries only granted permissions; any denial, or an interrupted request with
        // no results, sends status 1 with both lists.
        if (deniedPermissionList.size <= 0 && grantedPermissionList.isNotEmpty()) {
            sendAllGrantedResult(taskId, grantedPermissionList)
        } else {
            sendPartialResult(taskId, grantedPermissionList, deniedPermissionList)
        }

    }

    private fun sendPartialResult(
        taskId: Int,
        grantedPermissionList: ArrayList<String>?,
        deniedPermissionList: ArrayList<String>?
    ) {
        // Both lists stay null when this is called from the missing-extra path.
        val detail = PermissionDetail(1)
        detail.granted = grantedPermissionList
        detail.denied = deniedPermissionList
        // The task id is appended to the fixed prefix, so id 3 gives an action ending in
        // ACTION_PERMISSION3 that only a receiver for task 3 matches.
        val intent = Intent("com.telrilio.permission.ACTION_PERMISSION" + taskId)
        // The detail travels as a JSON string, so the receiver has to parse it back.
        intent.putExtra("key_permission_detail_", detail.toJson())
        val manager = LocalBroadcastManager.getInstance(this)
        manager.sendBroadcast(intent)
        // finish comes after the broadcast, so each launch ends after sending exactly one result.
        finish()
    }

    private fun sendAllGrantedResult(
        taskId: Int,
        grantedPermissionList: ArrayList<String>
    ) {
        // Only granted is set for status 0; denied is not assigned here.
        val detail = PermissionDetail(0)
        detail.granted = grantedPermissionList
        val intent = Intent("com.telrilio.permission.ACTION_PERMISSION" + taskId)
        intent.putExtra("key_permission_detail_", detail.toJson())
        val manager = LocalBroadcastManager.getInstance(this)
        manager.sendBroadcast(intent)
        finish()

    }

}
