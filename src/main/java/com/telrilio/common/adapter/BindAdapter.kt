/*
 * Drives a RecyclerView from a single layout. addLayout picks the layout and the variable that
 * receives each item, addVariable adds values shared by all rows, and setData swaps the list and
 * redraws every row. Each bind sets the item, then the position, then the shared variables, then
 * attaches the click, and finally flushes the bindings.
 */
package com.telrilio.common.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.telrilio.common.BR

/**
 * A list whose rows are data-binding layouts: each row's binding gets its item under the item
 * variable, its position and every added variable.
 */
open class BindAdapter<T> : RecyclerView.Adapter<BindAdapter.ViewHolder>() {

    class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    private var data: List<T> = emptyList()
    private var itemVariableId = BR.item
    @LayoutRes
    private var layoutId = 0
    private val variables = mutableMapOf<Int, Any?>()
    private var onItemClick: ((Int) -> Unit)? = null

    fun addLayout(variableId: Int, @LayoutRes layoutId: Int) {
        this.itemVariableId = variableId
        this.layoutId = layoutId
    }

    fun addVariable(variableId: Int, value: Any?) {
        variables[variableId] = value
    }

    fun setData(list: List<T>?) {
        data = list ?: emptyList()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T = data[position]

    /**
     * A tap on a row reports its position; without it the rows keep the clicks their layouts bind.
     */
    fun setOnItemClick(onItemClick: (Int) -> Unit) {
        this.onItemClick = onItemClick
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context), layoutId, parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = holder.binding
        binding.setVariable(itemVariableId, data[position])
        binding.setVariable(BR.position, position)
        // Shared variables are set last, so one added under BR.item or BR.position overrides the
        // per-row value.
        variables.forEach { (id, value) -> binding.setVariable(id, value) }
        // The position is read when the row is tapped, not when it is bound, so a row that has
        // moved reports where it is now.
        onItemClick?.let { click ->
            binding.root.setOnClickListener { click(holder.bindingAdapterPosition) }
        }
        // Applies the new values now rather than on the next frame, so the row is measured with
        // its data.
        binding.executePendingBindings()
    }
}
