/*
 * Stand-in for XRecyclerView: a RecyclerView that shows its header views above the adapter's rows
 * (also when they are added after the adapter). Pulling to refresh is not offered, so
 * setPullRefreshEnabled has nothing to switch.
 */
package com.jcodecraeer.xrecyclerview

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class XRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private val headers = ArrayList<View>()
    private var wrapper: HeaderAdapter? = null

    fun setPullRefreshEnabled(enabled: Boolean) {
    }

    fun addHeaderView(view: View) {
        headers.add(view)
        wrapper?.notifyDataSetChanged()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        @Suppress("UNCHECKED_CAST")
        wrapper = adapter?.let { HeaderAdapter(it as Adapter<ViewHolder>) }
        super.setAdapter(wrapper)
    }

    /** The headers' rows first, each of its own view type, then the adapter's rows. */
    private inner class HeaderAdapter(val inner: Adapter<ViewHolder>) : Adapter<ViewHolder>() {
        init {
            inner.registerAdapterDataObserver(object : AdapterDataObserver() {
                override fun onChanged() = notifyDataSetChanged()
            })
        }

        override fun getItemCount() = headers.size + inner.itemCount

        override fun getItemViewType(position: Int) =
                if (position < headers.size) HEADER_TYPE + position else inner.getItemViewType(position - headers.size)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size) {
                    object : ViewHolder(headers[viewType - HEADER_TYPE]) {}.apply { setIsRecyclable(false) }
                } else inner.onCreateViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (position >= headers.size) inner.onBindViewHolder(holder, position - headers.size)
        }
    }

    companion object {
        private const val HEADER_TYPE = Int.MIN_VALUE
    }
}
