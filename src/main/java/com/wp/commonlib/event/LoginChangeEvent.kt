/*
 * Stateless event class: an instance carries no data, only its type.
 */
package com.wp.commonlib.event

class LoginChangeEvent
