/*
 * Lets the user pick a video list sort order from four groups (date, title, length, size), each
 * holding two options with ids 0 to 7. The groups are built in onCreate from string resources and
 * from the saved choice in Constans.playState (group index) and Constans.lastState (child index
 * within that group). Tapping a group in the list marks it and its first option. The OK button
 * writes the choice back to Constans and reports the option id to the listener, unless it matches
 * the saved choice; the close button cancels without changing anything.
 */
package com.weltatra.xplayer.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.weltatra.xplayer.R
import com.weltatra.xplayer.base.BaseAdapter
import com.weltatra.xplayer.base.BaseDialogFragent
import com.weltatra.xplayer.bean.VideoListSortItemBean
import com.weltatra.xplayer.common.Constans
import com.weltatra.xplayer.common.OnVideoListDialogChangeListener
import com.weltatra.xplayer.databinding.LayoutDialogVideoListBinding
import com.weltatra.xplayer.dialog.adapter.VideoListSortAdapter

class VideoListSortDialog:BaseDialogFragent<LayoutDialogVideoListBinding>() {

    lateinit var mRecyclerView: RecyclerView
    //监听外部调用者
    var sortChangeListener: OnVideoListDialogChangeListener?=null
        private set
    /**
     * Index of the group currently marked in the list; loadSortItems starts it from
     * Constans.playState, each row tap updates it, and the OK button reads it.
     */
    var selectedIndex = 0;
    lateinit var adapter: VideoListSortAdapter
    /**
     * Filled by loadSortItems and handed to the adapter as the same list, so selection flags
     * changed here show after notifyDataSetChanged.
     */
    val items :ArrayList<VideoListSortItemBean> = ArrayList<VideoListSortItemBean>()

    fun setOnSortChangeListener(sortChangeListener: OnVideoListDialogChangeListener) {
        this.sortChangeListener = sortChangeListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Items are built here, before onCreateView creates the adapter from them; building reads
        // resources, so the fragment must already be attached.
        loadSortItems()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val onCreateView = super.onCreateView(inflater, container, savedInstanceState)
        // binding is read right after the super call, so it must be set by then.
        mRecyclerView = binding!!.dlRv

        binding!!.dlClose.setOnClickListener {
            this.dialog?.cancel()
        }



        binding!!.dlOk.setOnClickListener {
           if(adapter!=null){
               // With no item at selectedIndex the click does nothing and the dialog stays open.
               val item = adapter.getItem(selectedIndex)?:return@setOnClickListener
               // lastState is a child index within the group playState, so the choice is the
               // current one only when both the group and the child index match.
               val sameGroup = Constans.playState == selectedIndex
               //修改当前排序选择
               Constans.playState = selectedIndex
               // Example: with playState 1 and lastState 0 saved, tapping group 1 selects its
               // child 0, so sameGroup is true, index 0 matches and the dialog just closes.
               // Tapping group 2 instead gives sameGroup false, stores lastState 0 and reports id
               // 4.
               item.childItem.forEachIndexed{
                   index, childItemBean ->
                   if(childItemBean.isSelect){
                       // When the current choice is picked again, the dialog closes without
                       // notifying the listener.
                       if(sameGroup && Constans.lastState == index){
                           this.dialog?.cancel()
                       }else{
                           Constans.lastState = index;
                           sortChangeListener?.onOptionSelected(childItemBean.id)
                           this.dialog?.cancel()
                       }
                   }
                }
           }

        }

        adapter = VideoListSortAdapter(items,requireContext())
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // A row tap clears every group and child flag, then marks the tapped group and its first
        // option, so only one option is flagged when OK is pressed.
        adapter.setOnItemClickListener1(object : BaseAdapter.OnItemClickListener<VideoListSortItemBean>{
            override fun onItemClick(position: Int, item: VideoListSortItemBean, view: View?) {
                for (videoListSortItemBean in items) {
                    videoListSortItemBean.isSelect = false
                    for (childItemBean in videoListSortItemBean.childItem) {
                        childItemBean.isSelect = false
                    }
                }
                items[position].isSelect = true
                items[position].childItem[0].isSelect = true
                selectedIndex = position
                adapter.notifyDataSetChanged()

            }

        })

        mRecyclerView.adapter = adapter

        return onCreateView
    }


    /**
     * Builds the groups at indices 0 to 3 with child ids 2*group and 2*group+1, then restores the
     * saved choice. Clearing first keeps a repeated call from duplicating groups.
     * Constans.playState must be within 0..3 and Constans.lastState within 0..1, or the indexing
     * at the end throws.
     */
    fun loadSortItems(){
        var child = ArrayList<VideoListSortItemBean.ChildItemBean>();
        items.clear()
        child.add(VideoListSortItemBean.ChildItemBean(resources.getString(R.string.str_text_date_sort_1),0))
        child.add(VideoListSortItemBean.ChildItemBean(resources.getString(R.string.str_text_date_sort_2),1))
        items.add(0,
            VideoListSortItemBean(resources.getString(R.string.str_text_date_sort),child))

        child = ArrayList<VideoListSortItemBean.ChildItemBean>();
        child.add(VideoListSortItemBean.ChildItemBean(resources.getString(R.string.str_text_title_sort_1),2))
        child.add(VideoListSortItemBean.ChildItemBean(resources.getString(R.string.str_text_title_sort_2),3))
        items.add(1,
            VideoListSortItemBean(resources.getString(R.string.str_text_title_sort),child))


        child = ArrayList<VideoListSortItemBean.ChildItemBean>();
        child.add(VideoListSortItemBean.ChildItemBean(resources.getString(R.string.str_text_length_sort_1),4))
        child.add(VideoListSortItemBean.ChildItemBean(resources.getString(R.string.str_text_length_sort_2),5))
        items.add(2,
            VideoListSortItemBean(resources.getString(R.string.str_text_length_sort),child))

        child = ArrayList<VideoListSortItemBean.ChildItemBean>();
        child.add(VideoListSortItemBean.ChildItemBean(resources.getString(R.string.str_text_size_sort_1),6))
        child.add(VideoListSortItemBean.ChildItemBean(resources.getString(R.string.str_text_size_sort_2),7))
        items.add(3,
            VideoListSortItemBean(resources.getString(R.string.str_text_size_sort),child))


        //更新当前选中记录状态
        items[Constans.playState].isSelect = true
        //更新当前排序方式
        items[Constans.playState].childItem[Constans.lastState].isSelect = true
        selectedIndex = Constans.playState

    }

    override fun createBinding(
        inflater: LayoutInflater?,
        container: ViewGroup?
    ): LayoutDialogVideoListBinding {
        // Inflates the dialog layout with container and binds it; onCreateView reads this binding
        // as soon as its super call returns.
        return LayoutDialogVideoListBinding.bind(inflater!!.inflate(R.layout.layout_dialog_video_list,container))
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }
}
