/*
 * Generic RecyclerView adapter that inflates one data-binding layout per row, chosen by
 * getLayoutId, and hands each row's binding to subclasses. setItems replaces the backing list and
 * refreshes every row. onBindViewHolder calls bindData, then sets binding variables for the item
 * and a click callback. The callback is the view holder itself, which sends clicks to handleClick
 * with the row's current adapter position. maxCount optionally caps how many rows are shown.
 */
package app.loading.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract  class  BindingAdapter<T,VB>: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items = ArrayList<T>()

    fun setItems(aList: List<T>) {
        this.items.clear();
        this.items.addAll(aList);
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The cast holds because onCreateViewHolder only ever creates BindingViewHolder instances.
        val bindingViewHolder: BindingViewHolder = holder as BindingAdapter<T, VB>.BindingViewHolder
        bindData(item, position, bindingViewHolder.binding)
        // binding variable ids: 2 = item, 1 = click callback
        (bindingViewHolder.binding as ViewDataBinding).setVariable(2, items.get(position))
        (bindingViewHolder.binding as ViewDataBinding).setVariable(1, bindingViewHolder.callback)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val layoutId = getLayoutId()
        val listItemBinding: ViewDataBinding = DataBindingUtil.inflate(inflater, layoutId, parent, false)
        return BindingViewHolder(listItemBinding)
    }

    abstract fun bindData(item: T, position: Int, binding: VB)
    abstract fun getLayoutId(): Int
    abstract fun handleClick(view: View?, item: T, position: Int, binding: VB)
    var maxCount: Int? = null
    override fun getItemCount() : Int{
        maxCount?.let {
            // With maxCount 5 and 8 items, 5 rows show. With 3 items, 3 rows show. A null maxCount
            // means no cap.
            if (items.size > it) return it
        }
        return items.size
    }
    inner class BindingViewHolder internal constructor(viewBinding: ViewDataBinding) :
        RecyclerView.ViewHolder(
            viewBinding.root
        ), ItemClickListener<T> {
        var binding: VB
        val callback: ItemClickListener<T>

        override fun onClick(view: View, item: T) {
            handleClick(view, item, adapterPosition, binding)
        }

        init {
            // VB must match the binding class generated for getLayoutId's layout, since this cast
            // is unchecked.
            binding = viewBinding as VB
            callback = this
        }
    }

    interface ItemClickListener<T> {
        fun onClick(view: View, t: T)
    }

}
