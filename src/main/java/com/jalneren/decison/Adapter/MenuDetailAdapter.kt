/*
 * Shows a RealmList of ListBean as rows, each with an editable title and an icon button. setdata
 * swaps in the list and redraws every row. While the user types, each row writes its text back
 * into that same list. A button click passes the row's position and the list to the callback set
 * with setMylistener. Row 0 gets the add icon and all other rows get the delete icon.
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

class MenuDetailAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var stringList=RealmList<ListBean>()
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemHolder).setIsRecyclable(false)
        holder.bindData(stringList[position],position)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_menu_detail, parent, false)
        return ItemHolder(view)
    }

    /**
     * Keeps the caller's list reference rather than a copy, so the edits from typing and the list
     * handed to the callback are that same list.
     */
    fun setdata(stringList: RealmList<ListBean>) {
        this.stringList = stringList

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return stringList.size
    }

    inner class ItemHolder(item: View) : RecyclerView.ViewHolder(item) {
        var tvDelete: TextView? = itemView.findViewById(R.id.tvDelete)
        var eTitle: EditText? = itemView.findViewById(R.id.eTitle)
        fun bindData(data: ListBean, position: Int){
            // The first row shows the add icon, every other row the delete icon
            if (position==0){
                tvDelete?.setBackground(ContextCompat.getDrawable(this@MenuDetailAdapter.context,R.drawable.add_seleted))
            }else{
                tvDelete?.setBackground(ContextCompat.getDrawable(this@MenuDetailAdapter.context,R.drawable.delete_seleted))
            }
            eTitle?.setText(data.name)
            // Puts the cursor after the last character of the bound name.
            eTitle?.setSelection(data.name.length)
            tvDelete?.setOnClickListener {
                // Sends the position captured at bind time, so the receiver can tell the add row
                // (0) from the delete rows.
                callback?.invoke(position,stringList)
            }

            eTitle?.addTextChangedListener(object :TextWatcher{
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Each text change replaces the element with a new ListBean holding the whole
                    // current text; typing "b" after "a" stores ListBean("ab").
                    stringList[position]=ListBean(s.toString())
                }
            })
        }

    }

    /**
     * Stays null until setMylistener is called, and until then clicks do nothing because of the
     * safe call.
     */
    var callback: ((position:Int,list:RealmList<ListBean>) -> Unit)? = null
    fun setMylistener(callback: (position:Int,list:RealmList<ListBean>) -> Unit) {
        this.callback = callback
    }

}
