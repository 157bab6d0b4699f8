/*
 * Screen for creating a decision: the user enters a title and a list of options, which are saved
 * to Realm as a new ItemBean and pushed to ConcreteSubject observers. initView starts loading a
 * rewarded video ad, builds the header and a list holding one blank option, and wires the finish
 * button. A tap on finish copies the adapter's options into listDatas, isFinish validates them,
 * and showVideoADialog picks the next step. If an ad is loaded, saving waits until the user earns
 * the reward; otherwise the item is saved at once. Closing an ad loads a fresh one, and the Realm
 * helper is closed in onDestroy.
 */
package com.jalneren.decison.view

import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import com.flyco.animation.BounceEnter.BounceEnter
import com.flyco.animation.SlideExit.SlideBottomExit
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.jalneren.decison.Adapter.AddAdapter
import com.jalneren.decison.BaseActivity
import com.jalneren.decison.R
import com.jalneren.decison.bean.ItemBean
import com.jalneren.decison.bean.ListBean
import com.jalneren.decison.ob.ConcreteSubject
import com.jalneren.decison.weight.Constants
import com.jalneren.decison.weight.RealmHelper
import io.realm.RealmList
import kotlinx.android.synthetic.main.activity_menu.*
import kotlinx.android.synthetic.main.add_header.edit_title

class AddActivity : BaseActivity() {

    /**
     * A new instance replaces this one each time an ad closes.
     */
    var rewardedAd: RewardedAd? = null

    private fun initVideoAd() {
        // Both load callbacks are empty, so whether an ad is ready is known only through isLoaded.
        rewardedAd = RewardedAd(
            this,
            Constants.VIDEO_AD
        )

        /* prepare to load video ad */
        rewardedAd?.loadAd(AdRequest.Builder().build(), adLoadCallback)
    }

    val adLoadCallback = object : RewardedAdLoadCallback() {
        override fun onRewardedAdLoaded() {

        }

        override fun onRewardedAdFailedToLoad(errorCode: Int) {
        }

    }
    /**
     * A reward triggers the save, and closing the ad reloads one so a later save can show an ad
     * again.
     */
    val  adCallback=object : RewardedAdCallback() {
        override fun onRewardedAdClosed() {
            super.onRewardedAdClosed()
            initVideoAd()
        }

        override fun onUserEarnedReward(rewardItem: RewardItem) {
            // saveData also finishes the activity, so the reward ends this screen.
            saveData()

        }

    }

    override fun getLayoutID(): Int {
        return R.layout.activity_menu

    }

    lateinit var mRealmHelper: RealmHelper

    override fun initView() {
        initVideoAd()
        mRealmHelper = RealmHelper()
        tvFinish.background = ContextCompat.getDrawable(this, R.mipmap.finish)
        val params = tvFinish.layoutParams as LinearLayout.LayoutParams
        // LayoutParams sizes are in raw pixels, so this is 80 px, not 80 dp.
        params.width = 80
        params.height = 80
        tvFinish.layoutParams = params

        tv_back.setOnClickListener { finish() }
        header = LayoutInflater.from(this).inflate(R.layout.add_header, ll, false)
        title = header.findViewById(R.id.content)
        val list = RealmList<ListBean>()
        // Starts with one blank option so the user has a row to fill in.
        list.add(ListBean(""))
        adapter = AddAdapter(this)
        xRecyclerView.setPullRefreshEnabled(false)
        xRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        xRecyclerView.layoutManager = LinearLayoutManager(this)
        xRecyclerView.itemAnimator = DefaultItemAnimator()
        xRecyclerView.adapter = adapter
        adapter.setdata(list)
        xRecyclerView.addHeaderView(header)

        // A click on row 0 inserts a new blank option at the top; a click on any other row removes
        // that row. For example, three options with a click on row 2 leave two.
        adapter.setMylistener { position, datas ->
            if (position == 0) {
                datas.add(0, ListBean(""))
                adapter.setdata(datas)
            } else {
                datas.removeAt(position)
                adapter.setdata(datas)
            }
        }
        tvFinish.setOnClickListener {
            // listDatas must be set here before isFinish and saveData read it.
            listDatas = adapter.getListData()
            isFinish()

        }


    }

    lateinit var listDatas: RealmList<ListBean>

    /**
     * Only proceeds to saving when the title is non-blank after trimming, there is more than one
     * option, and no option name is empty; each failure shows its own toast and returns.
     */
    fun isFinish() {
        if (TextUtils.isEmpty(edit_title.text.toString().trim())) {
            Toast.makeText(this, "请检查主题不能为空~", Toast.LENGTH_SHORT).show()
            return
        }
        // A single option is rejected, since a decision needs at least two choices.
        if (listDatas.size == 1) {
            Toast.makeText(this, "请在添加一个选项~", Toast.LENGTH_SHORT).show()
            return

        } else if (!checkList()) {
            Toast.makeText(this, "请检查选项不能为空~", Toast.LENGTH_SHORT).show()
            return
        }
        showVideoADialog()
    }

    private fun saveData() {
        val itemList = arrayListOf<ItemBean>()
        val itemBean = ItemBean("", edit_title.text.toString().trim(), listDatas)
        itemList.add(itemBean)
        // The new id is the first stored item's id plus one, for example 5 gives 6. If queryAll
        // returns nothing, the id is 0.
        itemList[0].id = ((mRealmHelper.queryAll().firstOrNull()?.id ?: -1) + 1)
        mRealmHelper.addRealm(itemList[0])
        // Observers receive a one-element list holding the new item.
        ConcreteSubject.notifyObservers(itemList)
        finish()
    }

    /**
     * Returns false at the first option with an empty name. A name made only of spaces passes,
     * because it is not trimmed. An empty list returns true.
     */
    fun checkList(): Boolean {
        for (item in listDatas) {
            if (TextUtils.isEmpty(item.name)) return false
        }
        return true
    }

    lateinit var header: View
    lateinit var adapter: AddAdapter
    lateinit var title: EditText

    override fun onDestroy() {
        super.onDestroy()
        mRealmHelper.close()
    }

    /**
     * 展示激励视频
     */

    fun showVideoAd() {
        // If no ad is loaded, nothing is shown and nothing is saved.
        if (rewardedAd?.isLoaded == true) {
            rewardedAd?.show(this, adCallback)
        }
    }

    /**
     * With a loaded ad, the user is asked to watch it before saving; if the ad has not loaded yet,
     * the item is saved without one.
     */
    fun showVideoADialog() {
        if (rewardedAd != null) {
            if (rewardedAd!!.isLoaded) {
                showSavePromptDialog()

            } else {
                saveData()
            }
        }
    }

    /**
     * 展示观看激励视频后保存的提示弹框
     */
    fun showSavePromptDialog() {
        // The dialog has one button; pressing it dismisses the dialog and shows the ad, and the
        // save happens later in onUserEarnedReward.
        val dialog = NormalDialog(this)
        dialog.title("温馨提示 ฅ'ω'ฅ ")
            .content("观看激励视频后保存~")
            .btnNum(1)
            .titleLineColor(ContextCompat.getColor(dialog.context, R.color.color_7))
            .titleTextColor(ContextCompat.getColor(dialog.context, R.color.color_7))
            .titleTextSize(17F)
            .setOnBtnClickL(object : OnBtnClickL {
                override fun onBtnClick() {
                    dialog.dismiss()
                    showVideoAd()

                }
            })
        dialog.show()
        // The enter and exit animations are set after show is called.
        dialog
            .showAnim(BounceEnter())
            .dismissAnim(SlideBottomExit())

    }

}
