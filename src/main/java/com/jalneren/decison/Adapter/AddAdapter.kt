/*
 * Shows a RealmList of ListBean rows as editable text fields in a RecyclerView, each with a button
 * whose drawable marks row 0 as add and every other row as delete. setdata swaps in the list and
 * redraws all rows. Each keystroke writes a new ListBean holding the typed text back into that
 * same list at the row's position, so getListData returns the edited values. Button taps only
 * reach the callback set through setMylistener, which gets the position and the live list and
 * decides what to change.
 */
package com.jalneren.decison.Adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.jalneren.decison.R
import com.jalneren.decison.bean.ListBean

import io.realm.RealmList

class AddAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * After setdata this is the caller's own RealmList object, so edits made by the text watchers
     * show up in the list the caller passed in.
     */
    var stringList = RealmList<ListBean>()
    var callback: ((position: Int, dataList: RealmList<ListBean>) -> Unit)? = null

    fun setdata(stringList: RealmList<ListBean>) {
        this.stringList = stringList
        notifyDataSetChanged()
    }

    fun getListData() = stringList
    inner class ItemHolder(item: View) : RecyclerView.ViewHolder(item) {
        var tvDelete: TextView? = null
        var eTitle: EditText? = null

        init {
            tvDelete = item.findViewById(R.id.tvDelete)
            eTitle = item.findViewById(R.id.eTitle)
        }

        fun bindData(data: ListBean, position: Int) {
            // The first row shows an "add" button, the others a "delete" button
            if (position == 0) {
                tvDelete?.background = ContextCompat.getDrawable(context, R.drawable.add_seleted)
            } else {
                tvDelete?.background = ContextCompat.getDrawable(context, R.drawable.delete_seleted)
            }

            tvDelete?.setOnClickListener {
                // The position is captured at bind time, so a caller that adds or removes rows
                // must rebind, for example through setdata, before positions match again.
                callback?.invoke(position, stringList)
            }

            eTitle?.setText(data.name)
            eTitle?.addTextChangedListener(object : TextWatcher {

                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Replaces the element rather than editing it: typing "ab" into row 2 stores
                    // ListBean("a") and then ListBean("ab") at index 2.
                    stringList.set(position, ListBean(s.toString()))
                }

            })
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ItemHolder
        // Holders are not reused, so the listeners attached in bindData stay with the one row they
        // were bound for.
        holder.setIsRecyclable(false)
        val data = stringList.get(position)
        holder.bindData(data, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_menu_detail, parent, false))
    }

    override fun getItemCount() = stringList.size

    fun setMylistener(callback: ((position: Int, dataList: RealmList<ListBean>) -> Unit)) {
        this.callback = callback
    }
}
