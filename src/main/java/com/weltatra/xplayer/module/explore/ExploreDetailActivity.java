/*
 * Shows a titled two-column grid of web links passed in by the launching intent. initView reads
 * the "Title" and "List" extras, parses the list from a JSON array into MainTabItem objects and
 * hands it to SubAdapter. Each grid cell shows an icon and a name, and a tap records a click event
 * before opening the item's URL.
 */
package com.weltatra.xplayer.module.explore;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.base.BaseAdapter;
import com.weltatra.xplayer.bean.MainTabItem;
import com.weltatra.xplayer.databinding.ActivityExploreDetailBinding;
import com.weltatra.xplayer.databinding.ItemMainTab2Binding;
import com.weltatra.xplayer.datacollection.DataCollectionTool;
import com.weltatra.xplayer.utils.GlideUtils;
import com.weltatra.xplayer.utils.JumpUtils;

import java.util.List;

public class ExploreDetailActivity extends BaseActivity<ActivityExploreDetailBinding> {


    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public ActivityExploreDetailBinding inflateBinding(LayoutInflater layoutInflater) {
        return ActivityExploreDetailBinding.inflate(layoutInflater);
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("Title");
        binding.includeTitle.titleText.setText(title);

        binding.includeTitle.titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The "List" extra must hold a JSON array of MainTabItem; fastjson maps each element onto
        // an item's fields.
        List<MainTabItem> list = JSON.parseArray(getIntent().getStringExtra("List"), MainTabItem.class);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        binding.layoutMain.setLayoutManager(gridLayoutManager);
        binding.layoutMain.setAdapter(new SubAdapter(list, this));
    }

    public static class SubAdapter extends BaseAdapter<MainTabItem, ItemMainTab2Binding> {

        /**
         * Kept so the click listener has a context to open the URL with.
         */
        private Context context;

        public SubAdapter(List<MainTabItem> list, Context context) {
            super(list, context);
            this.context = context;
        }

        @Override
        public void bindData(ItemMainTab2Binding binding, MainTabItem item, int position) {

            GlideUtils.loadImageWithFallback(item.iconUrl, R.drawable.explore_logo_default, binding.mainTabIcon);
            binding.mainTabName.setText(item.webTitle);
            // Each cell hides the icon border and shows the background layer, so every bound cell
            // gets the same styling.
            binding.mainTabIcon.setHasBoder(false);
            binding.mainTabBg.setVisibility(View.VISIBLE);
            binding.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is reported under "home_Recommend" with the item's URL as the
                    // "url" parameter before the page opens.
                    DataCollectionTool.reportClickParam("home_Recommend", "url", item.webUrl);
                    JumpUtils.openWebUrl(context, item.webUrl);
                }
            });
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public ItemMainTab2Binding onCreateViewBinding(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToRoot) {
            return ItemMainTab2Binding.inflate(layoutInflater, parent, attachToRoot);
        }
    }
}
