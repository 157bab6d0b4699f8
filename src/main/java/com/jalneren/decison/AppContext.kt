/*
 * Sets up the process at startup: it initialises mobile ads and loads one interstitial,
 * initialises HawkTools, and makes a Realm configuration named RealmHelper.DB_NAME the default. It
 * then registers lifecycle callbacks that count started activities. When the count drops to zero
 * the app is marked as in the background. The next activity start clears that mark and shows the
 * interstitial if one is loaded. After the ad is closed a new one is requested, so an ad can be
 * ready for the following return.
 */
package com.jalneren.decison

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.jalneren.decison.weight.Constants
import com.jalneren.decison.weight.HawkTools
import com.jalneren.decison.weight.RealmHelper

import io.realm.Realm
import io.realm.RealmConfiguration

class AppContext : Application() {
    /**
     * Counts activities that are started and not yet stopped. Moving between two activities keeps
     * it above zero, because the new activity starts before the old one stops.
     */
    var appCount = 0
    var isRunInBackground = false
    // Counts started activities to notice when the app leaves and returns from the background
    val activityCallback = object : ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity?) {
            appCount++
            if (isRunInBackground) {
                back2App()
            }
        }

        override fun onActivityStopped(activity: Activity?) {
            appCount--
            if (appCount == 0) {
                leaveApp()
            }
        }


        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {

        }

        override fun onActivityResumed(activity: Activity?) {

        }

        override fun onActivityPaused(activity: Activity?) {

        }


        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

        }

        override fun onActivityDestroyed(activity: Activity?) {

        }
    }
    var mInterstitialAd: InterstitialAd? = null;

    override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this, AD_ID)
        initAd()
        HawkTools.init(this)
        // Realm.init must run before the configuration is built and set as the default.
        Realm.init(this@AppContext)
        // deleteRealmIfMigrationNeeded makes a schema change delete the stored database instead of
        // failing for lack of a migration.
        val configuration = RealmConfiguration.Builder()
                .name(RealmHelper.DB_NAME)
                .deleteRealmIfMigrationNeeded()
                .build()
        Realm.setDefaultConfiguration(configuration)
        registerActivityLifecycleCallbacks(activityCallback)
    }

    private fun initAd() {
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd?.adUnitId = Constants.CHAYE_AD
        mInterstitialAd?.loadAd(AdRequest.Builder().build())
        mInterstitialAd?.adListener = object : AdListener() {
            override fun onAdLoaded() {
            }

            override fun onAdFailedToLoad(errorCode: Int) {
            }

            override fun onAdClosed() {
                // Requesting a new ad after one closes keeps an ad in reserve for the next return
                // to the foreground.
                mInterstitialAd?.loadAd(AdRequest.Builder().build())
            }
        }
    }

    fun showAd() {
        // If the ad is still loading or failed to load, nothing is shown and no new request is
        // made here.
        if (mInterstitialAd != null && mInterstitialAd!!.isLoaded) {
            mInterstitialAd?.show()
        }

    }

    private fun back2App() {
        isRunInBackground = false

        showAd()
    }

    private fun leaveApp() {
        isRunInBackground = true

    }

    companion object {
        val AD_ID = "ca-app-pub-0000000000000000~0000000000"
    }
}
