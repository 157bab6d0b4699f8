/*
 * Performs create, read, update and delete on ItemBean records in the default Realm, through one
 * instance opened when the helper is built. Each write runs inside a transaction, and close must
 * be called once the helper is no longer needed.
 */
package com.jalneren.decison.weight

import com.jalneren.decison.bean.ItemBean
import com.jalneren.decison.bean.ListBean

import io.realm.Realm
import io.realm.RealmList
import io.realm.Sort

class RealmHelper{
    /**
     * Opened at construction on the calling thread; every method uses this instance, so calls must
     * come from that thread.
     */
    var mRealm: Realm = Realm.getDefaultInstance()

    companion object {
        /**
         * 数据库的名字
         */
        val DB_NAME: String = "myRealm.realm"
    }

    /**
     * 添加记录
     */
    fun addRealm(bean: ItemBean) {
        try {
            mRealm.executeTransaction {
                it.copyToRealm(bean)
            }
        } catch (e: Exception) {

        }
    }

    fun addRealmList(lists: ArrayList<ItemBean>) {
        try {
            mRealm.executeTransaction {
                it.copyToRealm(lists)
            }
        } catch (e: Exception) {

        }
    }

    fun queryAll() :  List<ItemBean>{
        val results = mRealm.where(ItemBean::class.java).findAll()
        // Sorted by id, highest first, then detached so the list stays usable after the Realm
        // closes.
        val sortAlls = results.sort("id", Sort.DESCENDING)
        return mRealm.copyFromRealm(sortAlls)
    }

    fun deleteElement(id: Int) {
        // Does nothing when no record matches the id.
        val bean = mRealm.where(ItemBean::class.java).equalTo("id", id).findFirst()
        if (bean != null) {
            mRealm.beginTransaction();
            bean.deleteFromRealm();
            mRealm.commitTransaction();
        }
    }

    fun updateBean(id:Int, newLikeBeans: RealmList<ListBean>) {
        val bean = mRealm.where(ItemBean::class.java).equalTo("id", id).findFirst()
        mRealm.beginTransaction();
        var likeBeans = newLikeBeans
        // An unmanaged list may hold unmanaged items, so each one is copied into Realm and managed
        // ones are reused before the list is assigned.
        if (!likeBeans.isManaged) {
            val list = RealmList<ListBean>()
            for (indb in newLikeBeans) {
                if (indb.isManaged) {
                    list.add(indb)
                } else {
                    list.add(mRealm.copyToRealm(indb))
                }
            }
            likeBeans = list
        }
        bean!!.list = likeBeans
        mRealm.commitTransaction();
    }

    fun deleteAll() {
        try {
            val results = mRealm.where(ItemBean::class.java).findAll()
            mRealm.executeTransaction {
                results.deleteAllFromRealm()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun close() {
        mRealm.close()
    }
}
