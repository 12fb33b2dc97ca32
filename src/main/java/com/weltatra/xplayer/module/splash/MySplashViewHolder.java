/*
 * Holds the image view of one splash banner page, looked up once from the inflated item so
 * SplashAdapter can set its drawable.
 */
package com.weltatra.xplayer.module.splash;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.R;

class MySplashViewHolder extends RecyclerView.ViewHolder {
    ImageView bannerImage;

    public MySplashViewHolder(View itemView) {
        super(itemView);
        bannerImage = itemView.findViewById(R.id.banner_item);
    }
}
