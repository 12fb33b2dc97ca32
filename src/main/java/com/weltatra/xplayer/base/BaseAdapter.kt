/*
 * Generic RecyclerView adapter that inflates each row through a subclass-supplied ViewBinding,
 * passes each item to bindData and routes clicks to registered listeners. Whole-row clicks share
 * one listener that reads the row's position from its tag, which is set on every bind. Child-view
 * clicks are looked up by view id in a SparseArray and use the holder's live adapter position.
 * Child listeners are wired only when a holder is created, so ids registered later reach only
 * holders created afterwards.
 */
package com.weltatra.xplayer.base

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseAdapter<T, VB : ViewBinding>(list: List<T>?, mContext: Context) :
    RecyclerView.Adapter<BaseAdapter.ViewHolder<VB>>(), View.OnClickListener {
    private var onItemClickListener: OnItemClickListener<T>? = null
    /**
     * Keyed by view id. It is created lazily with capacity 2 on the first registration and stays
     * null until then.
     */
    private var mOnItemChildClickArray: SparseArray<OnItemChildClickListener<T, VB>>? = null
    private var recyclerView: RecyclerView? = null
    private var list: List<T>? = null
    var mContext: Context
    private val clickListener: View.OnClickListener

    class ViewHolder<VB : ViewBinding>(val binding: VB) :
        RecyclerView.ViewHolder(binding!!.getRoot())

    init {
        this.list = list
        this.mContext = mContext
        /**
         * Built once and shared by every row, so binding a row does not allocate a new listener.
         */
        clickListener = View.OnClickListener { view -> dispatchItemClick(this, view) }
    }

    // The item position is stored in the item view's tag by onBindViewHolder
    private fun dispatchItemClick(adapter: BaseAdapter<T, VB>, view: View) {
        val position = view.tag as Int
        if (adapter.onItemClickListener != null) {
            val item = adapter.getItem(position)
            // A null item means the tagged position is at or past the end of the current list, so
            // the click is dropped.
            if (item != null) {
                adapter.onItemClickListener!!.onItemClick(position, item, view)
            }
        }
    }

    private fun dispatchChildClick(holder: ViewHolder<VB>, adapter: BaseAdapter<T, VB>, v: View) {
        // Reads the position at click time rather than capturing it at creation, and ignores
        // clicks while the holder has no adapter position.
        val position = holder.getAdapterPosition()
        if (position == RecyclerView.NO_POSITION) return
        adapter.onItemChildClick(v, position)
    }

    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener<T>) {
        this.onItemClickListener = onItemClickListener
    }

    fun addOnItemChildClickListener(@IdRes id: Int, listener: OnItemChildClickListener<T, VB>?) {
        if (mOnItemChildClickArray == null) mOnItemChildClickArray =
            SparseArray<OnItemChildClickListener<T, VB>>(2)
        // Registering the same id again replaces its previous listener.
        mOnItemChildClickArray!!.put(id, listener)
    }

    fun removeOnItemChildClickListener(@IdRes id: Int) {
        // Existing holders keep their view click handlers, but onItemChildClick finds no listener
        // for the id and does nothing.
        if (mOnItemChildClickArray != null) mOnItemChildClickArray!!.remove(id)
    }

    abstract fun bindData(binding: VB, item: T, position: Int)
    abstract fun onCreateViewBinding(
        layoutInflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean
    ): VB

    protected fun bindViewClickListener(holder: ViewHolder<VB>, position: Int) {
        holder.itemView.setOnClickListener(clickListener)
        // Each registered id is looked up in the inflated row, and ids missing from this layout
        // are skipped.
        if (mOnItemChildClickArray != null && mOnItemChildClickArray!!.size() > 0) {
            val size = mOnItemChildClickArray!!.size()
            for (i in 0 until size) {
                val id = mOnItemChildClickArray!!.keyAt(i)
                val view = holder.itemView.findViewById<View>(id)
                view?.setOnClickListener { v:View? ->
                    dispatchChildClick(
                        holder,
                        this@BaseAdapter,
                        v!!
                    )

                }
            }
        }
    }

    protected fun onItemChildClick(v: View, position: Int) {
        if (mOnItemChildClickArray != null) {
            // Only the listener for the clicked view's id runs. The item passed is null if the
            // position is past the end of the list.
            if (mOnItemChildClickArray!!.get(v.id) != null) {
                mOnItemChildClickArray!![v.id]!!.onItemChildClick(
                    getItem(position),
                    position,
                    v
                )
            }
        }
    }

    fun getItem(position: Int): T? {
        // Returns null instead of throwing when the position is at or past the end, e.g. position
        // 5 on a 5-item list. The list must be non-null here.
        return if (list!!.size > position) list!![position] else null
    }

    fun getList(): List<T>? {
        return list
    }

    fun setData(list: List<T>?) {
        this.list = list
        notifyDataSetChanged()
    }

    /**
     * Unlike setData, this does not notify the RecyclerView, so the caller must trigger a refresh.
     */
    fun setList(list: List<T>?) {
        this.list = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<VB> {
        val layoutInflater = LayoutInflater.from(mContext)
        val binding = onCreateViewBinding(layoutInflater, parent, false)
        val holder: ViewHolder<VB> = ViewHolder<VB>(binding)
        bindViewClickListener(holder, viewType)
        return holder
    }

    override fun getItemCount(): Int {
        // A null list is shown as empty.
        return if (list == null) 0 else list!!.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: ViewHolder<VB>, position: Int) {
        val item = getItem(position)
        // Refreshed on every bind, so a recycled row reports its current position to
        // dispatchItemClick.
        holder.itemView.tag = position
        bindData(holder.binding, item!!, position)
    }

    interface OnItemClickListener<T> {
        fun onItemClick(position: Int, item: T, v: View?)
    }

    interface OnItemChildClickListener<T, VB : ViewBinding> {
        fun onItemChildClick(item: T?, position: Int, v: View?)
    }
}
