package com.cydanix.app.event

/**
 * Empty marker class; HomeFragment stops the connect flow when it arrives.
 */
class StopVpnProcessEvent
