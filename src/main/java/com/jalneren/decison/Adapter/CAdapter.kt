/*
 * Lists ItemBean entries by title in a RecyclerView and turns row gestures into actions keyed by
 * position. Tapping the title calls callback. A long press on the title or a tap on the delete
 * button calls deleteCallback. Tapping edit starts DetailActivity with the row index as the
 * "position" extra. The delete button is shown only for items whose type is "0". setdata replaces
 * the backing list and redraws every row, so the positions handed out index the list most recently
 * set.
 */
package com.jalneren.decison.Adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jalneren.decison.R
import com.jalneren.decison.bean.ItemBean
import com.jalneren.decison.view.DetailActivity

import java.util.ArrayList

import org.jetbrains.anko.startActivity

class CAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * setdata replaces this list as a whole and keeps the caller's object rather than a copy.
     */
    var stringList: ArrayList<ItemBean> = ArrayList()


    fun setdata(stringList: ArrayList<ItemBean>) {

        this.stringList = stringList
        notifyDataSetChanged()
    }

    override fun getItemCount() = stringList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ItemHolder

        val data = stringList.get(position)
        holder.bindData(data, position)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false))
    }

    var callback: ((position: Int) -> Unit)? = null

    fun setMylistener(callback: ((position: Int) -> Unit)) {
        this.callback = callback
    }

    var deleteCallback: ((position: Int) -> Unit)? = null

    fun setDeleteListener(deleteCallback: ((position: Int) -> Unit)) {
        this.deleteCallback = deleteCallback
    }

    inner class ItemHolder(item: View) : RecyclerView.ViewHolder(item) {
        var tvDelete: TextView? = null
        var tvTitle: TextView? = null
        var tvEdit: TextView? = null

        init {
            tvDelete = item.findViewById(R.id.tvDelete)
            tvTitle = item.findViewById(R.id.tvTitle)
            tvEdit = item.findViewById(R.id.tvEdit)
        }

        fun bindData(data: ItemBean, position: Int) {
            tvTitle?.setOnClickListener {
                callback?.invoke(position)
            }
            // A long press on the title asks for deletion as well
            tvTitle?.setOnLongClickListener {
                deleteCallback?.invoke(position)
                // Returning true consumes the long press, so the title's click listener does not
                // also fire.
                return@setOnLongClickListener true
            }
            tvTitle?.text = data.title
            tvEdit?.setOnClickListener {
                // Only the row index travels as the "position" extra; the ItemBean itself is not
                // passed.
                context.startActivity<DetailActivity>(
                        "position" to position
                )
            }
            // A null or empty type hides the button, and so does any other value; for example, "1"
            // hides it and "0" shows it.
            if (!TextUtils.isEmpty(data.type) && data.type == "0") {
                tvDelete?.visibility = View.VISIBLE
            } else {
                tvDelete?.visibility = View.GONE
            }
            tvDelete?.setOnClickListener {
                deleteCallback?.invoke(position)

            }
        }
    }
}
