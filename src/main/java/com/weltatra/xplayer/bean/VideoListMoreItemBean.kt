package com.weltatra.xplayer.bean

/**
 * Row data with a mutable title and an immutable item type.
 */
class VideoListMoreItemBean(var title: String, val itemType: Int)
