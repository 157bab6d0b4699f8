/*
 * Splash screen: initView schedules MainActivity to start after 2000 ms on a handler, then
 * finishes itself so Back does not return here.
 */
package com.jalneren.decison.view

import android.os.Handler
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.jalneren.decison.BaseActivity
import com.jalneren.decison.R

import org.jetbrains.anko.startActivity

class WellcomeActivity : BaseActivity() {

    val mLoadingAnim :Animation by lazy {
        AnimationUtils.loadAnimation(this,R.anim.loading_anim)
    }

    /**
     * Created while the activity is built, so it posts to the main looper. onDestroy clears its
     * queue.
     */
    val handler = Handler()

    override fun initView() {
        super.initView()
        handler.postDelayed(object :Runnable{
            override fun run() {
                startActivity<MainActivity>()
                finish()
            }
        },2000)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_welcome
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving the splash before the 2000 ms drops the pending start of MainActivity.
        handler.removeCallbacksAndMessages(null)
    }
}
