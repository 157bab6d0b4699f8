/*
 * Application subclass whose startup hook calls initData, which does nothing.
 */
package com.jalneren.decison

import android.app.Application

public class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        initData()
    }

    private fun initData() {
    }

}
