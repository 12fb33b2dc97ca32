/*
 * Lists the four supported cloud drives with whether each is logged in, and opens the chosen
 * drive's screen through JumpUtils.openCloudInit. The menu entries are built once in initView.
 * onResume rereads each core's login state, so the labels follow any login or logout done on a
 * drive screen.
 */
package com.weltatra.xplayer.module.clouddisk.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.base.BaseAdapter;
import com.weltatra.xplayer.databinding.ActivityCloudListBinding;
import com.weltatra.xplayer.databinding.ItemCloudMenuBinding;
import com.weltatra.xplayer.module.clouddisk.box.BoxCore;
import com.weltatra.xplayer.module.clouddisk.dropbox.DropboxCore;
import com.weltatra.xplayer.module.clouddisk.googledrive.GoogleDriveCore;
import com.weltatra.xplayer.module.clouddisk.onedrive.OneDriveCore;
import com.weltatra.xplayer.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class CloudListActivity extends BaseActivity<ActivityCloudListBinding>{

    private final List<CloudMenu> menus = new ArrayList<>();
    private CloudAdapter adapter;


    @Override
    public ActivityCloudListBinding inflateBinding(LayoutInflater inflater) {
        return ActivityCloudListBinding.inflate(inflater);
    }

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.includeTitle.titleText.setText(getResources().getString(R.string.cloud_storage_services));
        binding.includeTitle.titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Order matters because onResume updates entries by index: 0 Dropbox, 1 Google Drive, 2
        // Box Drive, 3 One Drive. The names are also the strings CloudActivity.initCloudCore
        // switches on.
        menus.add(new CloudMenu("Dropbox",R.drawable.ic_disk_drop_box,false));
        menus.add(new CloudMenu("Google Drive",R.drawable.ic_disk_google_drive,false));
        menus.add(new CloudMenu("Box Drive",R.drawable.ico_disk_box,false));
        menus.add(new CloudMenu("One Drive",R.drawable.ico_disk_one_drive,false));

        adapter = new CloudAdapter(menus,this);
        binding.rvMenus.setAdapter(adapter);
        attachScrollListener(binding.includeTitle.titleBarLayout,binding.rvMenus);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every return to this screen, so a state changed elsewhere shows up, and
        // every row is then rebound.
        menus.get(0).loggedIn = DropboxCore.getInstance().isLoggedIn();
        menus.get(1).loggedIn = GoogleDriveCore.getInstance().isLoggedIn();
        menus.get(2).loggedIn = BoxCore.getInstance().isLoggedIn();
        menus.get(3).loggedIn = OneDriveCore.getInstance().isLoggedIn();
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds one CloudMenu per row: its title, its icon and a login label.
     */
    public static class CloudAdapter extends BaseAdapter<CloudMenu, ItemCloudMenuBinding>{

        public CloudAdapter(List<CloudMenu> data, Context context) {
            super(data, context);
        }

        @Override
        public void bindData(ItemCloudMenuBinding menuBinding, CloudMenu menu,int position) {
            menuBinding.tvMainTitle.setText(menu.name);
            menuBinding.tvSubTitle.setText(menu.loggedIn ? menuBinding.getRoot().getContext().getResources().getString(R.string.logged_in) : menuBinding.getRoot().getContext().getResources().getString(R.string.login));
            // The label text and its color depend only on the entry's login state.
            menuBinding.tvSubTitle.setTextColor(Color.parseColor(menu.loggedIn ? "#5468FF" : "#A1A3B3"));
            menuBinding.ivIcon.setImageResource(menu.iconRes);

            // The last row hides its divider.
            if (position == getItemCount() - 1){
                menuBinding.viewDivider.setVisibility(View.INVISIBLE);
            }else {
                menuBinding.viewDivider.setVisibility(View.VISIBLE);
            }
            // Each row handles its own tap and opens the drive named by its entry.
            menuBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.openCloudInit(menuBinding.getRoot().getContext(),menu.name);
                }
            });
        }

        @Override
        public ItemCloudMenuBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
            return ItemCloudMenuBinding.inflate(inflater,parent,attachToParent);
        }

        /**
         * Row taps go to the listener set in bindData, so this stays empty.
         */
        @Override
        public void onClick(View v) {

        }
    }

    /**
     * One drive entry: display name, icon resource, and the login state refreshed in onResume.
     */
    private static class CloudMenu{
        public String name;
        public int iconRes;
        public boolean loggedIn;

        public CloudMenu(String name, int iconRes, boolean loggedIn) {
            this.name = name;
            this.iconRes = iconRes;
            this.loggedIn = loggedIn;
        }
    }
}
