/*
 * Supplies the splash banner pages. onCreateHolder inflates an item_splash_banner view for each
 * holder, and onBindView shows the Drawable at the given position.
 */
package com.weltatra.xplayer.module.splash;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltatra.xplayer.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class SplashAdapter extends BannerAdapter<Drawable, MySplashViewHolder> {
    private List images;
    private Context context;

    public SplashAdapter(List images, Context context) {
        super(images);
        this.images = images;
        this.context = context;
    }

    @Override
    public void onBindView(MySplashViewHolder holder, Drawable drawable, int position, int size) {
        // The drawable argument is not used; the image comes from the same list handed to the base
        // class, indexed by position.
        holder.bannerImage.setImageDrawable((Drawable) images.get(position));
    }

    @Override
    public MySplashViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_splash_banner, parent, false);
        return new MySplashViewHolder(view);
    }
}
