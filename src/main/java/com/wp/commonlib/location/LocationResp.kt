/*
 * Holds a coordinate pair; lat is required, while lon may be null.
 */
package com.wp.commonlib.location

class LocationResp(val lat: Double, val lon: Double?)
