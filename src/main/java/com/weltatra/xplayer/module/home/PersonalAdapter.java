/*
 * Binds the drawer menu rows and routes each tap, by the item's fixed id, to a screen through
 * JumpUtils. A listener set with setOnItemClickListener runs first on every tap; HomeActivity uses
 * it to close the drawer before navigation starts.
 */
package com.weltatra.xplayer.module.home;

import android.content.Context;
import android.view.View;

import com.weltatra.xplayer.base.BaseAdapterX;
import com.weltatra.xplayer.utils.JumpUtils;

import java.util.List;

public class PersonalAdapter extends BaseAdapterX<PersonalViewHolder, PersonalItem> {

    View.OnClickListener headerClickListener;
    private int lastPosition = 0;

    public PersonalAdapter(Context mContext, List<PersonalItem> mData, int mLayoutId) {
        super(mContext, mData, mLayoutId);
    }

    @Override
    public void bindItem(PersonalViewHolder holder, int i, PersonalItem item) {

        holder.title.setText(item.title);
        holder.icon.setImageResource(item.icon);
        // Stores the bound item on the row's container view.
        holder.container.setTag(item);
        // Each bind sets a new listener that captures this item, so a recycled row always
        // navigates for the item it currently shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerClickListener!=null){
                    headerClickListener.onClick(v);
                }
                // Switches on the id, not the position, so leaving out the optional id 3 does not
                // shift any targets. Ids outside 1 to 9 do nothing beyond the shared listener.
                switch (item.id){
                    case 1:
                        JumpUtils.openInternetResource(context);
                        break;
                    case 2:
                        JumpUtils.openMyCollection(context);
                        break;
                    case 3:
                        JumpUtils.openDownloadList(context);
                        break;
                    case 4:
                        JumpUtils.openPlaybackHistory(context,"");
                        break;
                    case 5:
                        JumpUtils.openLanguage(context);
                        break;
                    case 6:
                        JumpUtils.openH5Page(context);
                        break;
                    case 7:
                        JumpUtils.openSettings(context);
                        break;
                    case 8:
                        JumpUtils.openFeedback(context);
                        break;
                    case 9:
                        JumpUtils.openVersionChannel(context);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public PersonalViewHolder createViewHolder(View convertView) {
        return new PersonalViewHolder(convertView);
    }
    /**
     * Despite the field's name, this listener runs for every row tap, not just a header.
     */
    public void setOnItemClickListener(View.OnClickListener listener) {
        this.headerClickListener = listener;
    }
}
