/*
 * A titled group of child options. The group and each child carry a selection flag that starts
 * false.
 */
package com.weltatra.xplayer.bean

class VideoListSortItemBean(var title: String, var childItem: MutableList<ChildItemBean>) {
    var isSelect: Boolean = false

    class ChildItemBean(var item: String, var id: Int) {
        var isSelect: Boolean = false
    }
}
