package com.wp.permission

// This older PermissionManager works on the same types as com.wp.commonlib.permission's.
typealias WpPermission = com.wp.commonlib.permission.WpPermission
/**
 * These are aliases, not copies, so handlers from either package can be used in place of each
 * other.
 */
typealias OnCheckPermissionHandler = com.wp.commonlib.permission.OnCheckPermissionHandler
