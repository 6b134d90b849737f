/*
 * Decides whether an online action may go on. checkInternetVPNConnectionDailog reads the active
 * network from ConnectivityManager and returns true only when the device is connected and not on a
 * VPN; otherwise it shows a dialog and the caller gets false.
 */
package com.app.gujaratidictionary.customads.adsmethod

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.appcompat.app.AlertDialog

object CustomAdsClass {

    /** Stand-in for the ad network's version check, which can't be had here: it does nothing. */
    fun checkVersionCode(activity: Activity) {}

    /** True when the device is online and not on a VPN; else says so in a dialog and returns false. */
    fun checkInternetVPNConnectionDailog(activity: Activity?): Boolean {
        val manager = activity!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = manager.activeNetworkInfo?.isConnected == true
        // No active network gives null capabilities, which counts as no VPN; the message then
        // reports no connection.
        val vpn = manager.getNetworkCapabilities(manager.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
        if (online && !vpn) return true
        AlertDialog.Builder(activity)
            .setMessage(if (online) "Please turn off your VPN to translate" else "No internet connection")
            .setPositiveButton(android.R.string.ok, null)
            .show()
        return false
    }
}
