// Replaces BaseQuickAdapter and BaseViewHolder of the unserved RecyclerView adapter helper library
package com.chad.library.adapter.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

abstract class BaseQuickAdapter<T, K : BaseViewHolder>(private val layoutResId: Int, data: List<T>?) : RecyclerView.Adapter<K>() {
    val data: MutableList<T> = data?.toMutableList() ?: mutableListOf()

    protected abstract fun convert(helper: K, item: T)

    fun getItem(position: Int): T? = data.getOrNull(position)

    fun addData(index: Int, items: Collection<T>) {
        data.addAll(index, items)
        notifyItemRangeInserted(index, items.size)
    }

    fun remove(index: Int) {
        data.removeAt(index)
        notifyItemRemoved(index)
    }

    override fun getItemCount() = data.size

    /**
     * Always inflates a plain BaseViewHolder and casts it to K, while the library builds the
     * declared subclass K, so a custom holder subclass fails when used as that type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)) as K

    override fun onBindViewHolder(holder: K, position: Int) = convert(holder, data[position])
}

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun <T : View> getView(id: Int): T = itemView.findViewById<T>(id)!!

    fun setText(id: Int, strRes: Int) = apply { getView<TextView>(id).setText(strRes) }

    fun setText(id: Int, text: CharSequence?) = apply { getView<TextView>(id).text = text }

    fun setImageResource(id: Int, resId: Int) = apply { getView<ImageView>(id).setImageResource(resId) }

    fun setTextColor(id: Int, color: Int) = apply { getView<TextView>(id).setTextColor(color) }

    fun setVisible(id: Int, visible: Boolean) = apply { getView<View>(id).visibility = if (visible) View.VISIBLE else View.INVISIBLE }

    fun setOnClickListener(id: Int, listener: View.OnClickListener) = apply { getView<View>(id).setOnClickListener(listener) }
}
