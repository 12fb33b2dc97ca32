/*
 * Binds a LinearLayoutCompat-rooted item layout to three typed child references. inflate builds
 * the tree from item_adapter_more_list_video and passes its root to bind, which looks up the ids
 * in order and throws a NullPointerException naming the first one that is missing.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class ItemAdapterMoreListVideoBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;
    @NonNull
    public final ImageView videoItemIv;
    @NonNull
    public final View videoItemLine;
    @NonNull
    public final MyTextView videoItemTitle;

    private ItemAdapterMoreListVideoBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView videoItemIv,
            @NonNull View videoItemLine, @NonNull MyTextView videoItemTitle) {
        this.rootView = rootView;
        this.videoItemIv = videoItemIv;
        this.videoItemLine = videoItemLine;
        this.videoItemTitle = videoItemTitle;
    }

    @NonNull
    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAdapterMoreListVideoBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_adapter_more_list_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
public static ItemAdapterMoreListVideoBinding bind(@NonNull View rootView) {
        ImageView videoItemIv;
        View videoItemLine;
        MyTextView videoItemTitle;
        int id = R.id.video_item_iv;
        videoItemIv = ViewBindings.findChildViewById(rootView, id);
        if (videoItemIv != null) {
            id = R.id.video_item_line;
            // videoItemLine is typed View, so any view class under video_item_line passes the
            // cast.
            videoItemLine = ViewBindings.findChildViewById(rootView, id);
            if (videoItemLine != null) {
                id = R.id.video_item_title;
                videoItemTitle = ViewBindings.findChildViewById(rootView, id);
                if (videoItemTitle != null) {
                    // All three were found; the root must be a LinearLayoutCompat, or this cast
                    // throws ClassCastException.
                    return new ItemAdapterMoreListVideoBinding((LinearLayoutCompat) rootView, videoItemIv, videoItemLine, videoItemTitle);
                }
            }
        }
        // id holds the first lookup that returned null; for example, it is video_item_line when
        // only the image was found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
