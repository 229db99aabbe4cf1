package com.telrilio.common.widget.pulltorefresh.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Wraps the list's own adapter for a pull-to-refresh list: it shows the wrapped adapter's rows
 * and passes its change notices on.
 */
class PullToRefreshWrapperAdapter(
    private val wrapped: RecyclerView.Adapter<RecyclerView.ViewHolder>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        wrapped.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
        })
    }

    fun getWrappedAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> = wrapped

    override fun getItemCount() = wrapped.itemCount

    override fun getItemViewType(position: Int) = wrapped.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        wrapped.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        wrapped.onBindViewHolder(holder, position)
}
