/*
 * Exposes ad unit identifiers and a preference key as shared strings on the companion object.
 */
package com.jalneren.decison.weight

class Constants {
    companion object {
        val VIDEO_AD: String = "YOUR_VIDEO_AD_UNIT_ID"
        val BANNER_AD: String = "YOUR_BANNER_AD_UNIT_ID"
        val CHAYE_AD: String = "YOUR_INTERSTITIAL_AD_UNIT_ID"

        val SP_POSITION: String = "sp_position"
    }
}
