/*
 * Shows one saved list of options from Realm and lets the user edit it. The list is picked by the
 * index passed in the intent and shown in a recycler view whose header holds the title and a
 * banner ad. Adapter events go to deleteData, which adds a blank option at the top or removes one.
 * The finish button checks that there are at least two options and none is empty. It then saves at
 * once if no rewarded video is loaded, or asks the user to watch one first, and the reward
 * callback does the save. The rewarded ad is loaded at start and again after each close, and the
 * Realm helper is closed in onDestroy.
 */
package com.jalneren.decison.view

import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.flyco.animation.BounceEnter.BounceEnter
import com.flyco.animation.SlideExit.SlideBottomExit
import com.flyco.dialog.widget.NormalDialog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.jalneren.decison.Adapter.MenuDetailAdapter
import com.jalneren.decison.BaseActivity
import com.jalneren.decison.R
import com.jalneren.decison.bean.ItemBean
import com.jalneren.decison.bean.ListBean
import com.jalneren.decison.weight.Constants
import com.jalneren.decison.weight.RealmHelper

import io.realm.RealmList
import kotlinx.android.synthetic.main.activity_menu.*

class DetailActivity : BaseActivity() {

    lateinit var listData: ItemBean
    lateinit var mRealmHelper: RealmHelper
    // Index into the result of queryAll; it falls back to 0 when the intent has no "position"
    // extra.
    var position = 0

    // Replaced by a new instance on every initVideoAd call, so it always refers to the most
    // recently requested ad.
    var rewardedAd: RewardedAd? = null
    lateinit var adView: AdView


    lateinit var title: TextView//标题

    lateinit var adapter: MenuDetailAdapter
    lateinit var header: View

    override fun getLayoutID(): Int {
        return R.layout.activity_menu
    }

    override fun initView() {
        // Inflated with no parent; it is only attached to the list when addHeaderView runs below.
        header = LayoutInflater.from(this).inflate(R.layout.detail_header, null)
        title = header.findViewById(R.id.detail_title)
        adView = header.findViewById(R.id.adView)
        showBannerAd()
        initVideoAd()
        mRealmHelper = RealmHelper()
        tvFinish.background = ContextCompat.getDrawable(this, R.mipmap.finish)
        tv_back.setOnClickListener { finish() }
        // LayoutParams sizes are in pixels, so the finish button is 80 by 80 pixels whatever the
        // screen density.
        var params = tvFinish.layoutParams as LinearLayout.LayoutParams
        params.width = 80
        params.height = 80
        tvFinish.layoutParams = params
        try {
            position = intent.getIntExtra("position", 0)
            listData = mRealmHelper.queryAll()[position]
        } catch (e: Exception) {
        }
        title.text = listData.title
        adapter = MenuDetailAdapter(this)
        xRecyclerView.setPullRefreshEnabled(false)
        xRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        xRecyclerView.layoutManager = LinearLayoutManager(this)
        xRecyclerView.itemAnimator = DefaultItemAnimator()
        xRecyclerView.adapter = adapter
        // The adapter gets listData.list itself, so later removeAt calls on listData.list change
        // what the adapter holds.
        adapter.setdata(listData.list)
        xRecyclerView.addHeaderView(header)
        // The lambda's position shadows the field, so deleteData gets the row index from the
        // adapter, not the intent index.
        adapter.setMylistener { position, list -> deleteData(position, list) }
        tvFinish.setOnClickListener { onFinish() }


    }

    private fun showBannerAd() {
        adView.loadAd(AdRequest.Builder().build())
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                adView.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                adView.visibility = View.GONE
            }
        }
    }

    private fun onFinish() {
        // With zero or one option the save is refused, so a saved list always has at least two
        // entries.
        if (listData.list.size <= 1) {
            Toast.makeText(this, "最少为两个选项~", Toast.LENGTH_SHORT).show()
            return
        }
        if (!checkList()) {
            Toast.makeText(this, "请检查选项不能为空~", Toast.LENGTH_SHORT).show()
            return
        }
        showVideoADialog()
    }

    private fun saveData() {
        mRealmHelper.updateBean(listData.id, listData.list)
        finish()
    }

    // Stops at the first option with a null or empty name; an empty list passes.
    fun checkList(): Boolean {
        listData.list.forEach {
            if (TextUtils.isEmpty(it.name)) {
                return false
            }
        }
        return true
    }


    // Index 0 inserts a blank option at the top. Any other index removes that row, but only while
    // more than two remain. For example, with three options and an empty name at index 2, the row
    // is removed without asking; with a named option there, the user must confirm first. With two
    // options, a toast refuses.
    private fun deleteData(position: Int, list: RealmList<ListBean>) {
        when (position) {
            0 -> {
                list.add(0, ListBean(""))
                adapter.setdata(list)
            }
            else -> {
                if (list.size > 2) {
                    if (TextUtils.isEmpty(list[position].name)) {
                        listData.list.removeAt(position)
                        adapter.setdata(listData.list)
                    } else {
                        showDeleteDialog(position)
                    }
                } else {
                    Toast.makeText(this, "最少为两个选项~", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun showDeleteDialog(position: Int) {
        var dialog = NormalDialog(this)
        dialog.title("温馨提示 ฅ'ω'ฅ ")
        dialog.content("是否删除【" + listData.list[position].name + "】选项？")
        dialog.titleLineColor(ContextCompat.getColor(dialog.context, R.color.color_7))
        dialog.titleTextColor(ContextCompat.getColor(dialog.context, R.color.color_7))
        dialog.titleTextSize(17f)

        // The first handler is the cancel button and the second is the confirm button.
        dialog.setOnBtnClickL({ dialog.dismiss() }, {
            dialog.dismiss()
            // A confirmed delete is written to Realm at once, while added or edited options are
            // only written by saveData.
            listData.list.removeAt(position)
            adapter.setdata(listData.list)
            mRealmHelper.updateBean(listData.id, listData.list)
        })

        dialog.show()
        //设置动画
        dialog.showAnim(BounceEnter())
        dialog.dismissAnim(SlideBottomExit())
    }


    // Only success is reported. On failure isLoaded stays false, so showVideoADialog saves without
    // an ad.
    val adLoadCallback: RewardedAdLoadCallback = object : RewardedAdLoadCallback() {
        override fun onRewardedAdLoaded() {
            // Ad successfully loaded.
            Toast.makeText(
                this@DetailActivity,
                "激励视频加载成功",
                Toast.LENGTH_SHORT
            ).show()
        }

        override fun onRewardedAdFailedToLoad(errorCode: Int) {
            // Ad failed to load.
        }
    }
    // Closing always requests a fresh ad, because a shown RewardedAd cannot be shown again. If the
    // user closes the ad before the reward, nothing is saved and the screen stays open.
    val adCallback = object : RewardedAdCallback() {
        override fun onRewardedAdClosed() {
            super.onRewardedAdClosed()
            initVideoAd()
        }

        override fun onUserEarnedReward(p0: RewardItem) {
            saveData()
        }

    }

    private fun initVideoAd() {
        rewardedAd = RewardedAd(this,
            Constants.VIDEO_AD)
        rewardedAd?.loadAd(AdRequest.Builder().build(), adLoadCallback)
    }

    // Does nothing if the ad is not loaded by the time the prompt button is tapped.
    fun showVideoAd() {
        if (rewardedAd?.isLoaded == true) {
            rewardedAd?.show(this, adCallback)
        }
    }

    // Does nothing while rewardedAd is null; after initView it is always set.
    fun showVideoADialog() {
        rewardedAd?.let {
            if (it.isLoaded) {
                showSavePromptDialog()
            } else {
                saveData()
            }
        }
    }

    // Single-button prompt. Its button starts the rewarded video.
    fun showSavePromptDialog() {

        var dialog = NormalDialog(this)
        dialog.title("温馨提示 ฅ'ω'ฅ ")
        dialog.content("观看激励视频后保存~")
        dialog.btnNum(1)
        dialog.titleLineColor(ContextCompat.getColor(dialog.context, R.color.color_7))
        dialog.titleTextColor(ContextCompat.getColor(dialog.context, R.color.color_7))
        dialog.titleTextSize(17f)

        dialog.setOnBtnClickL({
            dialog.dismiss()
            showVideoAd()
        })
        dialog.show()
        //设置动画
        dialog.showAnim(BounceEnter())
        dialog.dismissAnim(SlideBottomExit())
    }

    // The banner is looked up again in the header and destroyed after the Realm helper is closed.
    override fun onDestroy() {
        super.onDestroy()
        mRealmHelper.close()
        // findViewById returns null when no view with this id is in the header, so the call is
        // guarded.
        val adView = header.findViewById<AdView>(R.id.adView)
        if (null != adView) {
            adView.destroy()
        }
    }

    // Resumes the banner's ad each time the activity comes to the foreground.
    override fun onResume() {
        super.onResume()
        val adView = header.findViewById<AdView>(R.id.adView)
        if (null != adView) {
            adView.resume()
        }
    }

}
