package com.weltatra.xplayer.module.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.weltatra.xplayer.R
import com.weltatra.xplayer.base.BaseActivity
import com.weltatra.xplayer.bean.VideoBean
import com.weltatra.xplayer.databinding.ActivitySearchBinding
import org.litepal.LitePal

// This class handles video searching functionality
class SearchActivity : BaseActivity<ActivitySearchBinding>() {

    // List to store videos that match the search query
    lateinit var showVideoBean: MutableList<VideoBean>

    open override fun initView(savedInstanceState: Bundle?) {
        // The status bar starts in the same state the scroll listener restores when the list is at
        // its top.
        setStatusBarDark(false)
        
        // Set initial state of empty view
        binding.viewEmpty.imageView.setImageResource(R.drawable.icon_empty_download_search)
        binding.viewEmpty.textView.setText(
            this@SearchActivity.getString(R.string.no_matching_results)
        )
        // Setup click listeners
        binding.tvClose.setOnClickListener {
            finish()
        }
        binding.ivClearInput.setOnClickListener {
            // Clearing the text fires onTextChanged with an empty string, which hides the clear
            // button and both result views.
            binding.etInput.setText("")
        }
        // Setup search input field with text change listener
        binding.etInput.addTextChangedListener(object : TextWatcher {
            open override fun afterTextChanged(editable: Editable?) {
                // Empty implementation required by TextWatcher interface
            }

            open override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Empty implementation required by TextWatcher interface
            }

            open override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Any non-empty text runs a full search, so results follow every keystroke.
                if (charSequence?.length!! > 0) {
                    binding.ivClearInput.setVisibility(View.VISIBLE)
                    // Trigger search when text is entered
                    searchVideos()
                } else {
                    // Hide results and empty view when search field is empty
                    binding.viewEmpty.root.setVisibility(View.GONE)
                    binding.ivClearInput.setVisibility(View.GONE)
                    binding.rvMain.setVisibility(View.GONE)
                }
            }
        })
        // Handle search submission when Enter key is pressed
        binding.etInput.setOnKeyListener(View.OnKeyListener({ v: View?, keyCode: Int, event: KeyEvent? ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event?.action != KeyEvent.ACTION_UP) {
                val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                // Hide keyboard after search submission
                if (inputMethodManager.isActive) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus?.getWindowToken(), 0)
                }
                searchVideos()
                // Returning true consumes the Enter key so the input field does not handle it as
                // well.
                return@OnKeyListener true
            }
            false
        }))
    }


    open override fun inflateBinding(inflater: LayoutInflater?): ActivitySearchBinding? {
        return ActivitySearchBinding.inflate(inflater!!)
    }

    // Search through video database for matches
    fun searchVideos() {
        val keyword = binding.etInput.getText().toString()
        val videoBeanList = LitePal.findAll(VideoBean::class.java)
        // Every call reloads all VideoBean rows and builds a fresh result list, replacing the
        // previous one.
        showVideoBean = ArrayList<VideoBean>()
        for (videoBean in videoBeanList) {
            val fileName = videoBean.getFileName()
            // Matching is a substring test on the file name that ignores case. An empty keyword
            // matches every video, so pressing Enter on a blank field lists everything.
            if (!fileName.contains(keyword, true)) {
                // No match found, skip this video
            } else {
                showVideoBean.add(videoBean!!)
            }
        }
        // Update UI with search results
        updateResultList(keyword)
    }

    // Update the search results view
    fun updateResultList(text: String) {
        // when nothing got
        if (this.showVideoBean.isEmpty()) {
            binding.viewEmpty.root.setVisibility(View.VISIBLE)
            binding.rvMain.setVisibility(View.GONE)
            return
        }
        // When results found
        binding.viewEmpty.root.setVisibility(View.GONE)
        binding.rvMain.setVisibility(View.VISIBLE)
        // Setup RecyclerView adapter and layout
        val mainAdapter = SearchAdapter(this.showVideoBean, text)
        binding.rvMain.setLayoutManager(LinearLayoutManager(this))
        binding.rvMain.setAdapter(mainAdapter)
        binding.rvMain.setPadding(0, 0, 0, 0)
        binding.rvMain.setHasFixedSize(true)
        binding.rvMain.setNestedScrollingEnabled(false)
        binding.rvMain.clearOnScrollListeners()
        binding.rvMain.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            open override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // RecyclerView also calls onScrolled with dx and dy of zero after a layout pass.
                // Those calls are ignored, so only real scrolling changes the colours.
                if (dy != 0) {
                    // Update UI based on scroll position
                    if (binding.rvMain.canScrollVertically(-1)) {
                        setStatusBarDark(true)
                        binding.container.setBackgroundColor(ColorUtils.getColor(R.color.white))
                        binding.layoutSearch.getDelegate().setBackgroundColor(ColorUtils.getColor(R.color.color_F3F5F9))
                    } else {
                        setStatusBarDark(false)
                        binding.container.setBackgroundColor(ColorUtils.getColor(R.color.color_F3F5F9))
                        binding.layoutSearch.getDelegate().setBackgroundColor(ColorUtils.getColor(R.color.white))
                    }
                }
            }
        })
    }
}
