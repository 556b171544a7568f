/*
 * Data class pairing a required key with a nullable value; equality compares both.
 */
package com.wp.commonlib.resp

data class KeyValueEntity(var key: String, var value: String?)
