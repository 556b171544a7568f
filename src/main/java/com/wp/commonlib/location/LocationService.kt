/*
 * Starts Android location updates for an application and passes each fix to one registered handler
 * as a latitude/longitude LocationResp. location() stores the application and handler in this
 * singleton, then registers the shared listener with the network provider, or with the passive
 * provider when network is off. onDestroy unregisters that same listener instance.
 */
package com.wp.commonlib.location

import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle

object LocationService {
    private var application: Application? = null
    private var locationHandler: LocationHandler? = null
    fun location(application: Application, locationHandler: LocationHandler) {
        this.application = application
        this.locationHandler = locationHandler
        locationBySystem()
    }

    /**
     * An interval and distance of 0 ask for every update. The application must already be set by
     * location() or the !! throws. The call needs the location permission to be granted.
     */
    private fun locationBySystem() {
        val mLocationManager = application!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0f, systemLocationListener)
        } else {
            mLocationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0f, systemLocationListener)
        }
    }

    /**
     * Removal works because systemLocationListener is the same instance that was registered. The
     * stored handler is left in place.
     */
    fun onDestroy(application: Application) {
        val mLocationManager = application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        mLocationManager.removeUpdates(systemLocationListener)
    }

    private val systemLocationListener: LocationListener = object : LocationListener {
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
        override fun onLocationChanged(location: Location) {
            if (locationHandler != null) {
                locationHandler!!.onLocation(LocationResp(location.latitude, location.longitude))
            }
        }
    }
}
