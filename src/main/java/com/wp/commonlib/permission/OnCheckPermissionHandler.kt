/*
 * Four argument-free callbacks, all of which an implementer must supply.
 */
package com.wp.commonlib.permission

interface OnCheckPermissionHandler {
    fun onAllGranted()
    fun onAtLeastOneDeniedCanRemind()
    fun onAtLeastOneDeniedNotRemind()
    fun onFinish()
}
