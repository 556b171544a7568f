/*
 * Listener with one argument-free callback, onSet, that implementers must supply.
 */
package com.wp.commonlib.dialog

interface OnSetDelayListener {
    fun onSet()
}
