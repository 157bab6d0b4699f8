/*
 * Lists the decisions stored in Realm and lets the user pick, add or delete one, or switch an edit
 * mode on and off. On first launch an empty store is seeded with defaults before the list loads.
 * New decisions come in through the observer: ConcreteSubject calls update, which puts the
 * payload's first element at the top. Picking an entry saves it with HawkTools, broadcasts its
 * position and closes the screen. The Realm helper and the observer registration are set up in
 * initView and released in onDestroy.
 */
package com.jalneren.decison.view

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.flyco.animation.BounceEnter.BounceEnter
import com.flyco.animation.SlideExit.SlideBottomExit
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
import com.jalneren.decison.Adapter.CAdapter
import com.jalneren.decison.BaseActivity
import com.jalneren.decison.R
import com.jalneren.decison.bean.ItemBean
import com.jalneren.decison.bean.ListBean
import com.jalneren.decison.ob.ConcreteSubject
import com.jalneren.decison.ob.Observer
import com.jalneren.decison.weight.Constants
import com.jalneren.decison.weight.HawkTools
import com.jalneren.decison.weight.RealmHelper

import io.realm.RealmList

import kotlinx.android.synthetic.main.activity_menu.*

import org.jetbrains.anko.startActivity

class MenuActivity : BaseActivity(), Observer {
    /**
     * Called by ConcreteSubject with its payload. setData expects an ArrayList of ItemBean and
     * uses only its first element.
     */
    override fun update(obj: Any) {
        setData(obj)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_menu
    }

    /**
     * Assigned at the start of initView. initData and the delete dialog query through it, so it
     * must exist before either of them runs.
     */
    lateinit var mRealmHelper: RealmHelper

    /**
     * True while edit mode is on. setData and setClickData read it, and a confirmed delete sets it
     * back to false.
     */
    var isClick: Boolean = false

    var adapter: CAdapter? = null

    /**
     * Backing list handed to the adapter. A delete replaces it with a new instance, which is why
     * setdata is called again each time.
     */
    var listData: ArrayList<ItemBean> = ArrayList<ItemBean>()

    override fun initView() {
        mRealmHelper = RealmHelper()
        // Paired with unRegister in onDestroy.
        ConcreteSubject.register(this)
        // Runs before the adapter is built, so listData is already loaded when setdata is called
        // below.
        initData()
        tvFinish.text = "编辑"
        tv_back.setOnClickListener { finish() }
        adapter = CAdapter(this)
        xRecyclerView.setPullRefreshEnabled(false)
        xRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        xRecyclerView.layoutManager = LinearLayoutManager(this)
        xRecyclerView.itemAnimator = DefaultItemAnimator()
        xRecyclerView.adapter = adapter
        adapter?.setdata(listData)
        // For a pick at index it, a one-element list holding that entry is saved under
        // SP_POSITION. The index is broadcast as "position" on the "send_data" action and the
        // screen closes. For example, tapping the third row saves listData[2] and sends 2.
        adapter?.setMylistener {
            var list = ArrayList<ItemBean>()
            list.add(listData[it])
            HawkTools.putHawkValue(Constants.SP_POSITION, list)
            val intent = Intent("send_data")
            intent.putExtra("position", it)
            sendBroadcast(intent)
            finish()
        }
        // Deletion goes through deleteData, which refuses when only one entry is left.
        adapter?.setDeleteListener { deleteData(it) }
        tvFinish.setOnClickListener { setClickData() }
    }

    fun initData() {
        add.visibility = View.VISIBLE
        add.setOnClickListener { startActivity<AddActivity>() }
        // An empty store means first launch: seed the eight defaults, then read them back so
        // listData holds the stored objects with their ids.
        if (mRealmHelper.queryAll().size == 0) {
            saveData()
            listData = mRealmHelper.queryAll() as ArrayList<ItemBean>
        } else {
            listData = mRealmHelper.queryAll() as ArrayList<ItemBean>
        }
    }

    /**
     * Seeds eight default decisions with fixed ids 0 to 7. Each one is written with its own
     * addRealmList call.
     */
    private fun saveData() {
        var dataBeanList = ArrayList<ItemBean>()
        var relist =  RealmList<ListBean>()
        relist.add(ListBean("蚵仔煎"))
        relist.add(ListBean("卤肉饭"))
        relist.add(ListBean("牛肉面"))
        relist.add(ListBean("生煎包"))
        relist.add(ListBean("担仔面"))
        relist.add(ListBean("大肠包小肠"))
        relist.add(ListBean("珍珠奶茶"))
        relist.add(ListBean("盐酥鸡"))
        relist.add(ListBean("甜不辣"))
        relist.add(ListBean("碳烤肉卷"))
        dataBeanList.add(ItemBean("", "今天吃什么呢", relist))
        dataBeanList[0].id = 0  // 设置ID
        mRealmHelper.addRealmList(dataBeanList)


        var dataBeanList1 = ArrayList<ItemBean>()
        var relist1 =  RealmList<ListBean>()
        relist1.add(ListBean("你的初吻是几岁"))
        relist1.add(ListBean("第一个喜欢的异性叫什么"))
        relist1.add(ListBean("做过最丢脸的事情"))
        relist1.add(ListBean("你会不会在意ta的过去"))
        relist1.add(ListBean("你最害怕的事情或东西"))
        relist1.add(ListBean("当过第三者没有"))
        dataBeanList1.add(ItemBean("", "真心话大冒险之真心话", relist1))
        dataBeanList1[0].id = 1
        mRealmHelper.addRealmList(dataBeanList1)


        var dataBeanList2 = ArrayList<ItemBean>()
        var relist2 =  RealmList<ListBean>()
        relist2.add(ListBean("大声喊：我是猪"))
        relist2.add(ListBean("搭讪一个陌生人"))
        relist2.add(ListBean("做一个性感的动作"))
        relist2.add(ListBean("对异性夸赞一分钟"))
        relist2.add(ListBean("对着杯子表白一分钟"))
        relist2.add(ListBean("打电话给异性说晚安"))
        dataBeanList2.add(ItemBean("", "真心话大冒险之大冒险", relist2))
        dataBeanList2[0].id = 2
        mRealmHelper.addRealmList(dataBeanList2)


        var dataBeanList3 = ArrayList<ItemBean>()
        var relist3 =  RealmList<ListBean>()
        relist3.add(ListBean("真心话"))
        relist3.add(ListBean("大冒险"))
        relist3.add(ListBean("Pass"))
        dataBeanList3.add(ItemBean("", "真心话 or 大冒险", relist3))
        dataBeanList3[0].id = 3
        mRealmHelper.addRealmList(dataBeanList3)


        var dataBeanList4 = ArrayList<ItemBean>()
        var relist4 =  RealmList<ListBean>()
        relist4.add(ListBean("吃货1"))
        relist4.add(ListBean("吃货2"))
        relist4.add(ListBean("吃货3"))
        relist4.add(ListBean("吃货4"))
        dataBeanList4.add(ItemBean("", "今天谁买单呢", relist4))
        dataBeanList4[0].id = 4
        mRealmHelper.addRealmList(dataBeanList4)

        var dataBeanList5 = ArrayList<ItemBean>()
        var relist5 =  RealmList<ListBean>()
        relist5.add(ListBean("1"))
        relist5.add(ListBean("2"))
        relist5.add(ListBean("3"))
        relist5.add(ListBean("4"))
        relist5.add(ListBean("5"))
        relist5.add(ListBean("6"))
        dataBeanList5.add(ItemBean("", "掷骰子", relist5))
        dataBeanList5[0].id = 5
        mRealmHelper.addRealmList(dataBeanList5)

        var dataBeanList6 = ArrayList<ItemBean>()
        var relist6 =  RealmList<ListBean>()
        relist6.add(ListBean("写999个我爱你"))
        relist6.add(ListBean("带我吃饭"))
        relist6.add(ListBean("送口红"))
        relist6.add(ListBean("送包包"))
        relist6.add(ListBean("看电影"))
        relist6.add(ListBean("跪搓衣板"))
        dataBeanList6.add(ItemBean("", "怎么样哄女友", relist6))
        dataBeanList6[0].id =6
        mRealmHelper.addRealmList(dataBeanList6)

        var dataBeanList7 = ArrayList<ItemBean>()
        var relist7 =  RealmList<ListBean>()
        relist7.add(ListBean("逛街"))
        relist7.add(ListBean("看电影"))
        relist7.add(ListBean("游乐场"))
        relist7.add(ListBean("爬山"))
        relist7.add(ListBean("小吃街"))
        relist7.add(ListBean("打台球"))
        dataBeanList7.add(ItemBean("", "约会干点啥", relist7))
        dataBeanList7[0].id =7
        mRealmHelper.addRealmList(dataBeanList7)
    }

    /**
     * Inserts list[0] at index 0 so the newest decision shows first. In edit mode it gets type "0"
     * like every other row. Extra elements in arg are ignored, and an empty list throws at
     * list[0].
     */
    private fun setData(arg: Any?) {
        val list = arg as ArrayList<ItemBean>
        if (isClick) {
            list[0].type = "0"
        }
        listData.add(0,list[0])
        adapter?.setdata(listData)
    }

    /**
     * Toggles edit mode. Turning it on sets every type to "0" and relabels the button 完成. Turning
     * it off clears type to an empty string and restores 编辑. Either way the adapter is refreshed
     * with the same list.
     */
    private fun setClickData() {
        if (!isClick) {
            isClick = true
            tvFinish.text = "完成"
            for (items in listData) {
                items.type = "0"
            }
        } else {
            isClick = false
            tvFinish.text = "编辑"
            for (items in listData) {
                items.type = ""
            }
        }
        adapter?.setdata(listData)
    }

    private fun deleteData(position: Int) {
        // Keeps at least one decision: with a single entry left, a toast is shown and no dialog
        // opens.
        if (listData.size == 1) {
            Toast.makeText(this, "已经是最后一项决定啦！", Toast.LENGTH_SHORT).show()
            return
        }
        showDeleteDialog(position)
    }


    /**
     * Asks for confirmation and names the entry's title. The left button only closes the dialog,
     * and the right one performs the delete.
     */
    fun showDeleteDialog(position: Int) {
        var dialog: NormalDialog = NormalDialog(this)
        dialog.title("温馨提示 ฅ'ω'ฅ ")
        dialog.content("是否删除【${listData[position].title}】决定？")
                .titleLineColor(ContextCompat.getColor(dialog.context, R
                        .color.color_7))
                .titleTextColor(ContextCompat.getColor(dialog.context, R
                        .color.color_7))
                .titleTextSize(17f)
                .setOnBtnClickL(OnBtnClickL { //left btn click listener
                    dialog.dismiss()
                },
                        OnBtnClickL { //right btn click listener
                            dialog.dismiss()
                            // The id is read from listData before the list is replaced, so
                            // position still points at the tapped entry.
                            mRealmHelper.deleteElement(listData[position].id)
                            // Reloading from the store, instead of removing by index, keeps
                            // listData in step with the delete. Edit mode is then left, so the
                            // label and isClick are reset.
                            listData = mRealmHelper.queryAll() as ArrayList<ItemBean>
                            adapter?.setdata(listData)
                            tvFinish.text = "编辑"
                            isClick = false
                        })
        dialog.show()
        dialog.showAnim(BounceEnter()).dismissAnim(SlideBottomExit());
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the Realm helper created in initView and removes the observer registration
        // added there.
        mRealmHelper.close()
        ConcreteSubject.unRegister(this)
    }
}
