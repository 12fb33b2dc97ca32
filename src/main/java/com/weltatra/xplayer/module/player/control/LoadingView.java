/*
 * Shows a spinner while content loads and swaps it for an error message on failure. Only show()
 * makes the view itself visible, so it must come before showMessage() for the message to be seen.
 * The retry button's listener comes from setClickListener.
 */
package com.weltatra.xplayer.module.player.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.weltatra.xplayer.databinding.PlayerViewLoadingBinding;
import com.weltatra.xplayer.module.player.interfaces.ViewAction;

public class LoadingView extends RelativeLayout implements ViewAction {
    private final PlayerViewLoadingBinding binding;

    public LoadingView(@NonNull Context context) {
        super(context);
        binding = PlayerViewLoadingBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    public void show() {
        // Clears any earlier error text so a retry starts from the spinner state.
        binding.tvLoadingError.setVisibility(GONE);
        binding.pbLoading.setVisibility(VISIBLE);
        this.setVisibility(VISIBLE);
    }

    public void showMessage(String message) {
        binding.tvLoadingError.setText(message);
        binding.tvLoadingError.setVisibility(VISIBLE);
        binding.pbLoading.setVisibility(GONE);
    }

    public void setClickListener(OnClickListener listener) {
        this.binding.tvPlayAgain.setOnClickListener(listener);
    }
}
