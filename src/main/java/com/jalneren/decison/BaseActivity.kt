package com.jalneren.decison

import android.app.Activity
import android.os.Bundle

/**
 * Base of every screen: shows the layout that getLayoutID names, then calls initView.
 */
abstract class BaseActivity : Activity() {

    abstract fun getLayoutID(): Int

    open fun initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutID())
        initView()
    }
}
