package com.fenmemex.jiaxiaoshu.permission

/**
 * The answer to one runtime permission request.
 */
data class PermissionResult(val name: String, val granted: Boolean, val shouldShowRequestPermissionRationale: Boolean)
