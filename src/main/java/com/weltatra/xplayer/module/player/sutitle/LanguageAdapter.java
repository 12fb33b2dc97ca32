/*
 * Shows subtitle languages as rows: the selected row gets the highlight color and a visible check
 * mark, the others a gray color with the check hidden. A row tap clears the select flag on every
 * bean in the adapter's list, sets it on the tapped bean, redraws all rows and passes that bean's
 * language to the callback. getSelect reads back the first bean whose flag is 1.
 */
package com.weltatra.xplayer.module.player.sutitle;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltatra.xplayer.base.BaseAdapter;
import com.weltatra.xplayer.common.IConstantCallBack;
import com.weltatra.xplayer.databinding.ItemPlayerTrackBinding;

import java.util.List;

public class LanguageAdapter extends BaseAdapter<SubTitleLanguageBean, ItemPlayerTrackBinding> {

    private final IConstantCallBack callBack;

    public LanguageAdapter(@Nullable List<? extends SubTitleLanguageBean> dataList, @NonNull Context context, IConstantCallBack callBack) {
        super(dataList, context);
        this.callBack=callBack;
    }

    /**
     * Returns the first bean whose select is 1, or null when the list is null or no bean is
     * selected.
     */
    public SubTitleLanguageBean getSelect(){
        List<SubTitleLanguageBean> list=getList();
        if(list!=null){
            for(SubTitleLanguageBean bean:list){
                if(bean.select==1){
                    return bean;
                }
            }
        }
        return null;
    }

    @Override
    public void bindData(ItemPlayerTrackBinding binding, SubTitleLanguageBean item, int position) {
        // Appending "" turns a null language into the text "null" instead of passing null to
        // setText.
        binding.tvName.setText(item.getLanguage()+"");
        binding.tvName.setTextColor(Color.parseColor(item.select==1?"#5468FF":"#A1A3B3"));
        binding.ivCheck.setVisibility(item.select==1?View.VISIBLE:View.GONE);
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before setting the tapped one leaves only the tapped bean
                // selected, even if the list started with several selected.
                List<SubTitleLanguageBean> list=getList();
                if(list!=null){
                    for(SubTitleLanguageBean item:list){
                        item.select=0;
                    }
                }
                item.select=1;
                // A full refresh is needed because the row that was selected before must also lose
                // its highlight and check mark.
                notifyDataSetChanged();
                if(callBack!=null)
                callBack.onCallBack(item.getLanguage());
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public ItemPlayerTrackBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup, boolean b) {
        return ItemPlayerTrackBinding.inflate(inflater,viewGroup,b);
    }
}
