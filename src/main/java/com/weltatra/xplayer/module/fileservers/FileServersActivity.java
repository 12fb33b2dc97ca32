/*
 * Hosts four FileServerFragment instances, one per protocol, and swaps them in one frame layout as
 * the title tabs are tapped. initView wires the back button and the four tab listeners, then fills
 * tabViews and fragments in the same order (smb, ftp, nfs, sftp), so one index picks both a label
 * and its fragment. The smb fragment is shown first, and selectedTab tracks which label is styled
 * as selected.
 */
package com.weltatra.xplayer.module.fileservers;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.databinding.ActivityFileServerBinding;
import com.weltatra.xplayer.widget.MyTextView;

import java.util.ArrayList;

public class FileServersActivity extends BaseActivity<ActivityFileServerBinding> {
    /**
     * Tab labels in index order 0 smb, 1 ftp, 2 nfs, 3 sftp; this order must match the order in
     * fragments.
     */
    ArrayList tabViews = new ArrayList();
    ArrayList fragments = new ArrayList();
    /**
     * Index of the highlighted tab; selectTab uses it to restyle the previous label.
     */
    private int selectedTab = 0;

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.titleBar.titleBack.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                FileServersActivity.this.finish();
            }
        });
        binding.titleBar.titleText.setText(getString(R.string.file_servers));

        binding.smbTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                selectTab(0);
            }
        });
        binding.ftpTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                selectTab(1);
            }
        });
        binding.nfsTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                selectTab(2);
            }
        });
        binding.sftpTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                selectTab(3);
            }
        });

        // selectTab reads tabViews and fragments, so both lists are filled here before any tab tap
        // can be handled.
        initTabViews();
        addFragments();
    }

    private void addFragments() {
        // Each fragment gets its protocol through setFileTypeArgument before any transaction; the
        // same four instances are reused on every tab switch.
        FileServerFragment smbFragment = new FileServerFragment();
        FileServerFragment.setFileTypeArgument(smbFragment, "smb");
        FileServerFragment ftpFragment = new FileServerFragment();
        FileServerFragment.setFileTypeArgument(ftpFragment, "ftp");
        FileServerFragment nfsFragment = new FileServerFragment();
        FileServerFragment.setFileTypeArgument(nfsFragment, "nfs");
        FileServerFragment sftpFragment = new FileServerFragment();
        FileServerFragment.setFileTypeArgument(sftpFragment, "sftp");

        fragments.add(smbFragment);
        fragments.add(ftpFragment);
        fragments.add(nfsFragment);
        fragments.add(sftpFragment);

        // Shows smb at start, matching the selectedTab of 0 set in initTabViews.
        getSupportFragmentManager().beginTransaction().replace(R.id.server_frame_layout, (Fragment) fragments.get(0)).commit();
    }

    private void selectTab(int index){
        // A tap on the current tab does nothing, so a fragment is never replaced by itself.
        if (selectedTab == index) return;
        ((MyTextView)tabViews.get(index)).setBoldTypeface();
        ((MyTextView)tabViews.get(index)).setTextColor(getColor(R.color.color_31344E));
        ((MyTextView)tabViews.get(selectedTab)).setRegularTypeface();
        ((MyTextView)tabViews.get(selectedTab)).setTextColor(getColor(R.color.c_5D5F6B));
        // Updated only after the old label was restyled, because the lines above use selectedTab
        // as the previous index.
        selectedTab = index;
        // replace swaps out the fragment in the frame for the one at this index; tapping nfs, for
        // example, commits fragments.get(2).
        getSupportFragmentManager().beginTransaction().replace(R.id.server_frame_layout, (Fragment) fragments.get(selectedTab)).commit();
    }

    @Override
    public ActivityFileServerBinding inflateBinding(LayoutInflater inflater) {
        return ActivityFileServerBinding.inflate(inflater);
    }

    /**
     * Fills the labels in the same order as the fragments and makes only the smb label bold, since
     * smb is the first tab shown.
     */
    private void initTabViews() {
        tabViews.add(binding.smbTv);
        tabViews.add(binding.ftpTv);
        tabViews.add(binding.nfsTv);
        tabViews.add(binding.sftpTv);

        ((MyTextView)tabViews.get(0)).setBoldTypeface();
        selectedTab = 0;
    }
}
