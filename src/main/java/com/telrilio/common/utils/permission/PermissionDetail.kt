package com.telrilio.common.utils.permission

/**
 * The result of one permission request: status 0 when every permission was granted, 1 when some
 * were denied (listed in denied).
 */
class PermissionDetail(val status: Int) {
    var granted: List<String>? = null
    var denied: List<String>? = null
}
