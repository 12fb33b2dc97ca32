/*
 * Builds the ordered list of top tabs for the main page. The choiceness items become a synthetic
 * first tab. The server-supplied classify tabs follow, and only the ones that have items are kept.
 */
package com.weltatra.xplayer.bean;

import com.weltatra.xplayer.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class MainRecommendBean {

    /**
     * 精选
     */
    public List<MainTabItem> choicenessList;
    /**
     * 分类
     */
    public List<MainTabClassify> classifyList;

    /**
     * 获取所有主页顶部栏目，包括精选
     */
    public List<MainTabClassify> toTabInfoList() {
        List<MainTabClassify> tabInfoList = new ArrayList<>();
        // The synthetic tab is added only when there are choiceness items, so it is either first
        // or absent.
        if (ListUtils.isNotEmpty(choicenessList)) {
            MainTabClassify MainTabClassify = new MainTabClassify();
            MainTabClassify.setList(choicenessList);
            // A fixed dict value and label mark this synthetic tab. The value is used exactly as
            // written.
            MainTabClassify.setDictValue("1000107");
            MainTabClassify.setDictLabel("精选");
            tabInfoList.add(MainTabClassify);
        }

        // classifyList may be null here. Tabs whose item list is empty are dropped.
        if (classifyList != null) {
            for (MainTabClassify classify : classifyList) {
                // Reads the field directly rather than getList, so this check does not create an
                // empty list. Example: classify A with 3 items and B with none give the result
                // [精选, A] when choiceness items exist.
                if (ListUtils.isNotEmpty(classify.list)) {
                    tabInfoList.add(classify);
                }
            }
        }
        return tabInfoList;
    }

}
