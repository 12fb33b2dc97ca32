/*
 * A floating player panel that inflates a layout into the magnet view and switches it between two
 * looks: a full-width bar with the mini controls when snapped, and a 96 dp strip with a pause
 * cover when idle. The base class calls onSnapped and onIdle and reads the look back through
 * isMiniHidden, which tests whether the mini controls are gone. Clicks on any view of the layout
 * go to one listener set through setOnClickListener.
 */
package com.dk.floatingview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ConvertUtils;
import com.weltatra.xplayer.R;

@SuppressLint("ViewConstructor")
public class DkFloatingView extends FloatingMagnetView implements View.OnClickListener {
    private final View contentView;

    /**
     * Walks the tree depth first, making this view the click listener of the given view and every
     * descendant, which replaces any listener they had.
     */
    private void bindClickListeners(View view) {
        if (view == null) return;
        view.setOnClickListener(this);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0, n = group.getChildCount(); i < n; i++) {
                bindClickListeners(group.getChildAt(i));
            }
        }
    }

    private void bindClicks() {
        this.bindClickListeners(this.contentView);
    }

    @Override
    protected boolean isMiniHidden() {
        // True in the idle look, since onIdle hides the mini controls and onSnapped shows them
        // again.
        return contentView.findViewById(R.id.view_mini).getVisibility() == GONE;
    }

    public View getView() {
        return contentView;
    }

    @Override
    protected void onSnapped() {
        contentView.findViewById(R.id.iv_btn_pause_cover).setVisibility(GONE);
        contentView.findViewById(R.id.view_mini).setVisibility(VISIBLE);
        setLayoutParams(createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT));
        this.contentView.findViewById(R.id.tv_name).requestFocus();
    }

    public DkFloatingView(Context context, int layoutId, ViewGroup.LayoutParams layoutParams) {
        super(context, null);
        // With this view as root, inflate adds the layout as children and returns this view, so
        // contentView is the panel itself.
        contentView = inflate(context, layoutId, this);
        // A null argument falls back to full width, centred at the bottom.
        setLayoutParams(layoutParams == null ? createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT) : layoutParams);
    }

    @Override
    public void onClick(View v) {

        if (clickListener != null) {
            clickListener.onClick(v);
        }

    }

    @Override
    protected void onIdle() {
        contentView.findViewById(R.id.iv_btn_pause_cover).setVisibility(VISIBLE);
        contentView.findViewById(R.id.view_mini).setVisibility(GONE);
        setLayoutParams(createLayoutParams(ConvertUtils.dp2px(96f)));
    }

    /**
     * Called after the view was added to an activity's layout: it slides aside after the idle
     * delay, as after a drag.
     */
    public void onAttached() {
        scheduleAutoHide();
    }

    /**
     * Called after the view was removed from its layout: a pending slide or move is dropped.
     */
    public void onDetached() {
        cancelAutoHide();
        MoveAnimator.cancelAnimation(moveAnimator);
    }

    private DkFloatingView.ViewClickListener clickListener;

    public interface ViewClickListener {
        void onClick(View v);
    }

    public void setOnClickListener(DkFloatingView.ViewClickListener listener) {
        this.clickListener = listener;
        // Binding is posted to a later main-thread pass, and each call rebinds the whole tree.
        contentView.post(this::bindClicks);
    }

    protected LayoutParams createLayoutParams(int width) {
        LayoutParams layoutParams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.setMargins(0, 0, 0, edgeMarginY);
        return layoutParams;
    }
}
