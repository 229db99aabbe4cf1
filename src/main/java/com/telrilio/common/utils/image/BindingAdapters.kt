/*
 * Data-binding adapters that let layouts drive a RecyclerView. One forces a full redraw when an
 * event carries content. The other hands a list to the BindAdapter behind the view, unwrapping a
 * pull-to-refresh wrapper first.
 */
package com.telrilio.common.utils.image

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telrilio.common.adapter.BindAdapter
import com.telrilio.common.utils.livedata.event.Event
import com.telrilio.common.widget.pulltorefresh.adapter.PullToRefreshWrapperAdapter

object BindingAdapters{

    /**
     * 适配器数据刷新
     */
    @BindingAdapter("notifyAdapterChanged")
    @JvmStatic
    fun notifyAdapterChanged(listView: RecyclerView, event: Event<*>?) {
        // A null event, or one whose content is null, leaves the list untouched.
        if (event?.getContent() != null) {
            listView.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 数据刷新
     * @param adapterData 适配器数据
     * @param listView 列表控件
     */
    @BindingAdapter("adapterData")
    @JvmStatic
    fun <T> setAdapterData(listView: RecyclerView, adapterData: List<T>?) {
        // Only a BindAdapter, bare or inside the wrapper, receives data. Any other adapter, or
        // none, returns without doing anything. A null list is passed on to setData as is.
        val controlledAdapter = when (listView.adapter) {
            is BindAdapter<*> -> listView.adapter
            is PullToRefreshWrapperAdapter -> (listView.adapter as PullToRefreshWrapperAdapter).getWrappedAdapter()
            else -> return
        }

        (controlledAdapter as BindAdapter<T>).setData(adapterData)
    }

}
