/*
 * Runs the main screen of a spinning-wheel picker. At startup it shows a banner ad and fills the
 * turntable with the names of the first entry in the Hawk-saved list. A tap spins the wheel with
 * shake animations and a looping sound, and the end of the spin shows the picked name and colour.
 * A "send_data" broadcast carries a position that reloads the wheel from RealmHelper.queryAll().
 * The isClick flag and a single reused MediaPlayer are shared across these paths, and onDestroy
 * releases the receiver, Realm, player and ad that initView set up.
 */
package com.jalneren.decison.view

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.media.MediaPlayer
import android.support.v4.content.ContextCompat
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.jalneren.decison.BaseActivity
import com.jalneren.decison.R
import com.jalneren.decison.bean.ItemBean
import com.jalneren.decison.weight.Constants
import com.jalneren.decison.weight.HawkTools
import com.jalneren.decison.weight.RealmHelper
import com.turntableview.ITurntableListener
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity
import java.io.IOException
import java.util.Random

class MainActivity : BaseActivity() {

    /**
     * Registered in initView and unregistered in onDestroy, so onDestroy relies on initView having
     * run first.
     */
    lateinit var receiver: NotifyReceiver
    lateinit var mRealmHelper: RealmHelper
    var assetManager: AssetManager? = null
    /** 退出时间 **/
    var clickTime: Long = 0
    /**
     * True from the turntable's onStart until onEnd; while it is true, taps skip the shake and
     * start sound but still call startRotate.
     */
    var isClick = false
    /**
     * Reused by every setVoice call; it is set to null in onDestroy, so later safe calls do
     * nothing.
     */
    var player: MediaPlayer? = null
    var listDataSp = ArrayList<ItemBean>()

    override fun getLayoutID(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        showBannerAd()
        //创建一个音乐播放器
        player = MediaPlayer()
        //创建一个AssetManager
        assetManager = resources.assets
        // Loaded once and shared by both views that shake on a tap.
        var shake: Animation? = AnimationUtils.loadAnimation(this, R.anim.shake_tv)//加载动画资源文件

        receiver = NotifyReceiver()
        mRealmHelper = RealmHelper()

        registerReceiver(receiver, IntentFilter("send_data"))
        changeColors()
        try {
            // A missing or differently typed stored value throws here, and the empty catch
            // swallows it, so the wheel keeps whatever data it had.
            listDataSp = HawkTools.getHawkValue(Constants.SP_POSITION) as ArrayList<ItemBean>
            if (listDataSp.size > 0) {
                setData(listDataSp[0])
            }
        } catch (e: Exception) {

        }

        iv_node.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                if (!isClick) {
                    tvContent.startAnimation(shake)//开始动画
                    iv_cat.startAnimation(shake)//开始动画
                    // Because isCat is true, the number 6 is ignored and "666.mp3" is opened
                    // looping, so the sound lasts the whole spin until onEnd replaces it.
                    setVoice("666", 6, true, true)
                }
                turntable.startRotate(object : ITurntableListener {
                    override fun onStart() {
                        isClick = true
                    }

                    override fun onEnd(position: Int, name: String?, colors: Int?) {
                        isClick = false
                        // Replaces the looping spin sound with the non-looping "888" clip.
                        setVoice("888", 6, true, false)
                        tvContent.text = name
                        // When colors is null, the text background keeps its previous colour.
                        if (colors != null) {
                            ll_tv.setBackgroundColor(colors)
                        }
                    }

                })
            }


        })

        // Replaces the wheel with four fixed labels, discarding the current entry's names.
        design.setOnClickListener {
            changeDatas()
        }
        btMenu.setOnClickListener {
            startActivity<MenuActivity>()
        }
    }

    /**
     * The ad view becomes visible only after a successful load and is hidden when loading fails.
     */
    private fun showBannerAd() {
        adView.loadAd(AdRequest.Builder().build());

        adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                adView.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(i: Int) {
                adView.visibility = View.GONE
            }
        })
    }


    @SuppressLint("ResourceAsColor")
    fun changeColors() {
        var list = ArrayList<Int>()
        list.add(ContextCompat.getColor(this, R.color.color_1))
        list.add(ContextCompat.getColor(this, R.color.color_2))
        list.add(ContextCompat.getColor(this, R.color.color_3))
        list.add(ContextCompat.getColor(this, R.color.color_4))
        list.add(ContextCompat.getColor(this, R.color.color_5))
        list.add(ContextCompat.getColor(this, R.color.color_6))
        list.add(ContextCompat.getColor(this, R.color.color_7))
        list.add(ContextCompat.getColor(this, R.color.color_8))
        list.add(ContextCompat.getColor(this, R.color.color_9))
        list.add(ContextCompat.getColor(this, R.color.color_10))
        // The ten colours are passed in resource order, color_1 to color_10.
        turntable.setBackColor(list)
    }

    fun changeDatas() {
        var list = ArrayList<String>()
        // 0..3 is inclusive, giving four labels suffixed 1 to 4, which matches the count of 4
        // passed to setDatas.
        for (i in 0..3) {
            list.add("第第第第第第第第" + (i + 1))
        }
        turntable.setDatas(4, list)
    }

    private fun setData(data: ItemBean) {

        // Placeholder shown until a spin ends and onEnd writes the picked name.
        tvContent.text = " ??????"
        tvStyle.text = data.title
        // The cast succeeds because Kotlin's map builds an ArrayList.
        val list = data.list.map { it.name } as ArrayList<String>
        turntable.setDatas(list.size, list)

    }


    /**
     *play
     */
    private fun setVoice(name: String, number: Int, isCat: Boolean, isLoop: Boolean = false, type: String = "mp3") {
        try {

            val descriptor: AssetFileDescriptor?
            val random: Random = Random()
            if (isCat) {
                descriptor = assets?.openFd("$name." + type);
            } else {
                // Picks a random suffix from 1 to number-1; for example, number 6 gives nextInt(5)
                // in 0..4, plus 1, so the file is one of name1.mp3 to name5.mp3. number must be at
                // least 2, because nextInt needs a positive bound.
                descriptor = assets?.openFd(name + (random.nextInt(number - 1) + 1) + "." + type);
            }

            if (null != descriptor) {
                // stop and reset return the player to the idle state, which setDataSource
                // requires. This lets a new clip cut off the one playing.
                player?.stop()
                player?.reset()
                player?.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
                descriptor.close()
                player?.isLooping = isLoop
                asyncPrepare()
            }

        } catch (e: IOException) {
            // openFd throws before stop is reached, so a missing asset leaves the previous clip
            // playing and is only logged.
            e.printStackTrace()
        }

    }


    /**
     * 异步准备
     */
    private fun asyncPrepare() {
        //异步准备
        player?.prepareAsync()
        //设置一个监听器
        player?.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            // Playback begins only after asynchronous preparation, so setVoice returns before any
            // sound starts.
            override fun onPrepared(p0: MediaPlayer?) {
//开始播放(或暂时、停止)
                player?.start()
            }
        });
        player?.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(p0: MediaPlayer?) {

            }
        });


    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    fun exit() {
        // clickTime starts at 0, so the first press always shows the toast and records the time. A
        // second press within 2000 ms ends the process.
        if (System.currentTimeMillis() - clickTime > 2000) {
            Toast.makeText(this, "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
            clickTime = System.currentTimeMillis();
        } else {
            // Ends the whole process instead of finishing the activity.
            System.exit(0);
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        unregisterReceiver(receiver)
        mRealmHelper.close()
        // release frees the native player, and the null assignment stops any later setVoice from
        // using it.
        player?.apply {
            stop()
            reset()
            release()
        }
        player = null
        adView?.destroy()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
    }

    /**
     * Inner so that it can call the activity's setData and mRealmHelper.
     */
    inner class NotifyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // Defaults to 0 and must be a valid index into the list returned by queryAll.
            val position = intent.getIntExtra("position", 0)

            setData(mRealmHelper.queryAll()[position])


        }

    }
}
