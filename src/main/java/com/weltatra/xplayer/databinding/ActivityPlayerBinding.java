/*
 * Binds the views of the activity_player layout, whose root is a ConstraintLayout, into a holder
 * of final fields. The fields cover the libVLC VLCVideoLayout, a top SeekBar with its ImageView
 * and RoundLinearLayout wrapper, tvOffTip with its RelativeLayout viewOffTip, a MoreView, and the
 * nested binding for the view under player_view_speed. The inflate overloads inflate the layout
 * and pass its root to bind. bind checks each ID in order and throws a NullPointerException on the
 * first one missing. Unlike the other bindings here, it also exposes the root itself a second time
 * as container.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.module.player.control.MoreView;
import com.weltatra.xplayer.widget.MyTextView;
import com.flyco.roundview.RoundLinearLayout;

import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * Built only through bind; every field is final and set once by the private constructor.
 */
public final class ActivityPlayerBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is the same object as the container field.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivSeekBarTop;
    /**
     * Not looked up by ID: bind reuses the root itself, so container and getRoot() return one
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout container;
    /**
     * Binding of the view found under R.id.player_view_speed, so its inner views are reached
     * through this binding.
     */
    @NonNull
    public final PlayerViewSpeedBinding playerViewSpeed;
    @NonNull
    public final SeekBar seekBarTop;
    @NonNull
    public final MyTextView tvOffTip;
    @NonNull
    public final MoreView viewMore;
    @NonNull
    public final RelativeLayout viewOffTip;
    @NonNull
    public final RoundLinearLayout viewSeekBarTop;
    /**
     * Typed as the libVLC VLCVideoLayout. The cast in bind requires the layout to declare
     * vlc_layout with that class.
     */
    @NonNull
    public final VLCVideoLayout vlcLayout;

    /**
     * The same root object arrives twice, as rootView and as container; bind passes it to both.
     */
    private ActivityPlayerBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull ImageView ivSeekBarTop,
                                  @NonNull ConstraintLayout container,
                                  @NonNull PlayerViewSpeedBinding playerViewSpeed,
                                  @NonNull SeekBar seekBarTop,
                                  @NonNull MyTextView tvOffTip,
                                  @NonNull MoreView viewMore,
                                  @NonNull RelativeLayout viewOffTip,
                                  @NonNull RoundLinearLayout viewSeekBarTop,
                                  @NonNull VLCVideoLayout vlcLayout) {
        this.rootView = rootView;
        this.ivSeekBarTop = ivSeekBarTop;
        this.container = container;
        this.playerViewSpeed = playerViewSpeed;
        this.seekBarTop = seekBarTop;
        this.tvOffTip = tvOffTip;
        this.viewMore = viewMore;
        this.viewOffTip = viewOffTip;
        this.viewSeekBarTop = viewSeekBarTop;
        this.vlcLayout = vlcLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // Attach is false here so that the ConstraintLayout root, not the parent, is passed to
        // bind. Attaching follows by hand.
        View root = inflater.inflate(R.layout.activity_player, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPlayerBinding bind(@NonNull View rootView) {
        // Each lookup throws a NullPointerException naming its ID when the view is absent. Checks
        // run in this order, so only the first absent ID is reported.
        ImageView ivSeekBarTop = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_seek_bar_top);
        if (ivSeekBarTop == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.iv_seek_bar_top));
        }
        // The root is cast early, after the iv_seek_bar_top check but before every other lookup. A
        // root that is not a ConstraintLayout throws a ClassCastException at this point.
        ConstraintLayout container = (ConstraintLayout) rootView;
        // Kept as a plain View so PlayerViewSpeedBinding.bind can wrap it.
        View playerViewSpeedView = ViewBindings.findChildViewById(rootView, R.id.player_view_speed);
        if (playerViewSpeedView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.player_view_speed));
        }
        PlayerViewSpeedBinding playerViewSpeed = PlayerViewSpeedBinding.bind(playerViewSpeedView);
        SeekBar seekBarTop = (SeekBar) ViewBindings.findChildViewById(rootView, R.id.seek_bar_top);
        if (seekBarTop == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.seek_bar_top));
        }
        MyTextView tvOffTip = (MyTextView) ViewBindings.findChildViewById(rootView, R.id.tv_off_tip);
        if (tvOffTip == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.tv_off_tip));
        }
        // MoreView is an app view class. The cast throws a ClassCastException if view_more is
        // declared with another class.
        MoreView viewMore = (MoreView) ViewBindings.findChildViewById(rootView, R.id.view_more);
        if (viewMore == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.view_more));
        }
        RelativeLayout viewOffTip = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.view_off_tip);
        if (viewOffTip == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.view_off_tip));
        }
        RoundLinearLayout viewSeekBarTop = (RoundLinearLayout) ViewBindings.findChildViewById(rootView, R.id.view_seek_bar_top);
        if (viewSeekBarTop == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.view_seek_bar_top));
        }
        VLCVideoLayout vlcLayout = (VLCVideoLayout) ViewBindings.findChildViewById(rootView, R.id.vlc_layout);
        if (vlcLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.vlc_layout));
        }
        // container fills both the root and the container parameter, which is why the two fields
        // always refer to the same view.
        return new ActivityPlayerBinding(container,
                ivSeekBarTop, container, playerViewSpeed, seekBarTop, tvOffTip,
                viewMore, viewOffTip, viewSeekBarTop, vlcLayout);
    }
}
