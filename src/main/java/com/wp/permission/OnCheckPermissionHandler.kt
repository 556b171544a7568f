package com.wp.permission

interface OnCheckPermissionHandler {
    fun onAllGranted()
    fun onAtLeastOneDeniedCanRemind()
    fun onAtLeastOneDeniedNotRemind()
    fun onFinish()
}
