// Stand-in for the ad networks, which can't be had here: it requests and shows no ad and leaves every
// ad container empty.
package com.app.gujaratidictionary.nepali_utils

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Every method has an empty body and the activity isn't kept, so callers may pass null and call
 * them in any order.
 */
class AllInOneAdsUtils(activity: Activity?) {
    fun initAds() {}
    fun preloadAds() {}
    fun showFullScreenAd() {}
    fun showBannerAd(container: FrameLayout) {}
    fun loadBanner(container: FrameLayout) {}
    fun showNativeAd(container: ViewGroup) {}
}
