/*
 * Binds a RelativeLayout-rooted view tree to typed references for 42 child views, so callers reach
 * each view through a final field instead of repeated lookups. The two inflate methods build the
 * tree from fragment_player_sub_title and pass its root to bind, and bind can also be called
 * directly on a tree that already exists. bind walks the ids in a fixed order, stops at the first
 * one that is absent and throws a NullPointerException naming it, so an instance exists only when
 * every field is non-null. Instances hold no state beyond these references, and getRoot returns
 * the outermost view.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundRelativeLayout;
import com.flyco.roundview.RoundTextView;

/**
 * Each instance is tied to the one tree it was bound from, and bind caches nothing, so binding the
 * same root twice gives two objects that point at the same views. The fields are public and final,
 * so a reference can be read at any time but never rebound to another view after construction.
 */
public final class FragmentPlayerSubTitleBinding implements ViewBinding {
    /**
     * Outermost view of the bound tree, kept private so it is reached only through getRoot; it is
     * the same object that was passed to bind, narrowed to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;
    /**
     * Looked up under btn_down_sub_title. findChildViewById is generic, so the assignment in bind
     * casts the found view to this field's declared type; a layout that puts a different view
     * class under this id fails with ClassCastException rather than with the missing-view
     * NullPointerException.
     */
    @NonNull
    public final LinearLayout btnDownSubTitle;
    /**
     * The layout must declare RoundLinearLayout or a subclass under btn_reset for the cast in bind
     * to pass; the field type, not the id, fixes which class is accepted.
     */
    @NonNull
    public final RoundLinearLayout btnReset;
    /**
     * btnSearch, btnSearchAgain and btnSelectFile are all RoundTextView and are found by three
     * separate ids, so the cast cannot catch two of them being swapped in the layout; only the ids
     * keep them apart.
     */
    @NonNull
    public final RoundTextView btnSearch;
    @NonNull
    public final RoundTextView btnSearchAgain;
    @NonNull
    public final RoundTextView btnSelectFile;
    @NonNull
    public final LinearLayout btnSelectSubTitle;
    @NonNull
    public final LinearLayout btnSyncSubTitle;
    /**
     * Typed as EditText, so callers can read and change its text without a cast; the view under
     * ed_down_subtitle_name must be an EditText or a subclass for bind to succeed.
     */
    @NonNull
    public final EditText edDownSubtitleName;
    /**
     * This field and the three ImageView fields after it accept any ImageView subclass that the
     * layout declares under their ids; bind sets no image or listener on them.
     */
    @NonNull
    public final ImageView ivDownSubtitleDel;
    @NonNull
    public final ImageView ivDownSubtitleLanguageArrow;
    @NonNull
    public final ImageView ivSubtitlesAdd;
    @NonNull
    public final ImageView ivSubtitlesSubtract;
    @NonNull
    public final ConstraintLayout layoutDownLoad;
    @NonNull
    public final LinearLayout layoutDownLoadEmpty;
    @NonNull
    public final LinearLayout layoutDownLoadLoading;
    @NonNull
    public final LinearLayout layoutEmpty;
    /**
     * layoutMain, layoutEmpty and the other layout fields are containers found by id like any
     * other view; bind leaves their visibility and children exactly as the layout declares them.
     */
    @NonNull
    public final LinearLayout layoutMain;
    @NonNull
    public final LinearLayout layoutSubTitle;
    @NonNull
    public final LinearLayout layoutSync;
    /**
     * Typed only as View, like tvDot1 to tvDot4, so the layout can use any view class under
     * line_down_edit without breaking bind; callers get only the base View API.
     */
    @NonNull
    public final View lineDownEdit;
    /**
     * llUnit1 to llUnit4 and tvUnit1 to tvUnit4 are two sets of four, each member found by its own
     * id. The numbering lives only in the names and ids, with no array or list linking them, so
     * code that treats a set as a group must name each member.
     */
    @NonNull
    public final LinearLayout llUnit1;
    @NonNull
    public final LinearLayout llUnit2;
    @NonNull
    public final LinearLayout llUnit3;
    @NonNull
    public final LinearLayout llUnit4;
    @NonNull
    public final RoundRelativeLayout rlDownSubtitleLanguageContent;
    /**
     * rvLangList and rvList are both RecyclerView but use different ids; bind only finds them and
     * configures nothing on either.
     */
    @NonNull
    public final RecyclerView rvLangList;
    @NonNull
    public final RecyclerView rvList;
    @NonNull
    public final View tvDot1;
    @NonNull
    public final View tvDot2;
    @NonNull
    public final View tvDot3;
    @NonNull
    public final View tvDot4;
    @NonNull
    public final RoundTextView tvDownSubtitleLanguageValue;
    /**
     * One of seven MyTextView fields; for each of them the layout must declare MyTextView or a
     * subclass under the id, or the cast in bind fails.
     */
    @NonNull
    public final MyTextView tvLanguage;
    @NonNull
    public final MyTextView tvTimeAdjustedInfo;
    @NonNull
    public final MyTextView tvTimeAheadInfo;
    /**
     * Typed RoundTextView although the time-related fields next to it are MyTextView, so the
     * layout must use that class under tv_time_change.
     */
    @NonNull
    public final RoundTextView tvTimeChange;
    @NonNull
    public final MyTextView tvUnit1;
    @NonNull
    public final MyTextView tvUnit2;
    @NonNull
    public final MyTextView tvUnit3;
    @NonNull
    public final MyTextView tvUnit4;
    /**
     * viewSubtitlesAdd and viewSubtitlesSubtract are found by their own ids, separately from
     * ivSubtitlesAdd and ivSubtitlesSubtract; the layout decides whether one sits inside the
     * other, and this code does not check it.
     */
    @NonNull
    public final RoundRelativeLayout viewSubtitlesAdd;
    @NonNull
    public final RoundRelativeLayout viewSubtitlesSubtract;

    /**
     * Private, so bind is the only way to create an instance, and its null checks are the only
     * guard on the non-null fields. Thirteen of the parameters are LinearLayout, so swapping two
     * arguments of the same type would still compile and wire a field to the wrong view; the
     * argument list in bind has to follow this parameter order exactly.
     */
    private FragmentPlayerSubTitleBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout btnDownSubTitle,
            @NonNull RoundLinearLayout btnReset, @NonNull RoundTextView btnSearch,
            @NonNull RoundTextView btnSearchAgain, @NonNull RoundTextView btnSelectFile,
            @NonNull LinearLayout btnSelectSubTitle, @NonNull LinearLayout btnSyncSubTitle,
            @NonNull EditText edDownSubtitleName, @NonNull ImageView ivDownSubtitleDel,
            @NonNull ImageView ivDownSubtitleLanguageArrow, @NonNull ImageView ivSubtitlesAdd,
            @NonNull ImageView ivSubtitlesSubtract, @NonNull ConstraintLayout layoutDownLoad,
            @NonNull LinearLayout layoutDownLoadEmpty, @NonNull LinearLayout layoutDownLoadLoading,
            @NonNull LinearLayout layoutEmpty, @NonNull LinearLayout layoutMain,
            @NonNull LinearLayout layoutSubTitle, @NonNull LinearLayout layoutSync,
            @NonNull View lineDownEdit, @NonNull LinearLayout llUnit1, @NonNull LinearLayout llUnit2,
            @NonNull LinearLayout llUnit3, @NonNull LinearLayout llUnit4,
            @NonNull RoundRelativeLayout rlDownSubtitleLanguageContent, @NonNull RecyclerView rvLangList,
            @NonNull RecyclerView rvList, @NonNull View tvDot1, @NonNull View tvDot2, @NonNull View tvDot3,
            @NonNull View tvDot4, @NonNull RoundTextView tvDownSubtitleLanguageValue,
            @NonNull MyTextView tvLanguage, @NonNull MyTextView tvTimeAdjustedInfo,
            @NonNull MyTextView tvTimeAheadInfo, @NonNull RoundTextView tvTimeChange,
            @NonNull MyTextView tvUnit1, @NonNull MyTextView tvUnit2, @NonNull MyTextView tvUnit3,
            @NonNull MyTextView tvUnit4, @NonNull RoundRelativeLayout viewSubtitlesAdd,
            @NonNull RoundRelativeLayout viewSubtitlesSubtract) {
        // Plain assignments with no checks. The @NonNull annotations are not enforced at runtime,
        // so the fields are non-null only because bind tested every argument before calling.
        this.rootView = rootView;
        this.btnDownSubTitle = btnDownSubTitle;
        this.btnReset = btnReset;
        this.btnSearch = btnSearch;
        this.btnSearchAgain = btnSearchAgain;
        this.btnSelectFile = btnSelectFile;
        this.btnSelectSubTitle = btnSelectSubTitle;
        this.btnSyncSubTitle = btnSyncSubTitle;
        this.edDownSubtitleName = edDownSubtitleName;
        this.ivDownSubtitleDel = ivDownSubtitleDel;
        this.ivDownSubtitleLanguageArrow = ivDownSubtitleLanguageArrow;
        this.ivSubtitlesAdd = ivSubtitlesAdd;
        this.ivSubtitlesSubtract = ivSubtitlesSubtract;
        this.layoutDownLoad = layoutDownLoad;
        this.layoutDownLoadEmpty = layoutDownLoadEmpty;
        this.layoutDownLoadLoading = layoutDownLoadLoading;
        this.layoutEmpty = layoutEmpty;
        this.layoutMain = layoutMain;
        this.layoutSubTitle = layoutSubTitle;
        this.layoutSync = layoutSync;
        this.lineDownEdit = lineDownEdit;
        this.llUnit1 = llUnit1;
        this.llUnit2 = llUnit2;
        this.llUnit3 = llUnit3;
        this.llUnit4 = llUnit4;
        this.rlDownSubtitleLanguageContent = rlDownSubtitleLanguageContent;
        this.rvLangList = rvLangList;
        this.rvList = rvList;
        this.tvDot1 = tvDot1;
        this.tvDot2 = tvDot2;
        this.tvDot3 = tvDot3;
        this.tvDot4 = tvDot4;
        this.tvDownSubtitleLanguageValue = tvDownSubtitleLanguageValue;
        this.tvLanguage = tvLanguage;
        this.tvTimeAdjustedInfo = tvTimeAdjustedInfo;
        this.tvTimeAheadInfo = tvTimeAheadInfo;
        this.tvTimeChange = tvTimeChange;
        this.tvUnit1 = tvUnit1;
        this.tvUnit2 = tvUnit2;
        this.tvUnit3 = tvUnit3;
        this.tvUnit4 = tvUnit4;
        this.viewSubtitlesAdd = viewSubtitlesAdd;
        this.viewSubtitlesSubtract = viewSubtitlesSubtract;
    }

    /**
     * Narrows ViewBinding's View return type to RelativeLayout, so callers can use RelativeLayout
     * methods on the root without a cast; this is the view to hand to whatever hosts the layout.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Form with no parent: the root is inflated detached. With no parent given, LayoutInflater
     * does not turn the root element's layout_ attributes into LayoutParams, so those attributes
     * take effect only once the caller adds the view to a container.
     */
    @NonNull
    public static FragmentPlayerSubTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing null with false means the three-argument path never calls addView, because
        // attachToParent is false.
        return inflate(inflater, null, false);
    }

    /**
     * When a parent is given, it is used to build the root's LayoutParams, and attachToParent
     * decides whether the root is also added to it. Inflating with attachToRoot set to true would
     * make LayoutInflater return the parent instead of the layout root, so the add is done here by
     * hand.
     */
    @NonNull
    public static FragmentPlayerSubTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false is passed even when attaching, so the return value is the layout's own root; bind
        // needs that root, not the parent, for its child lookups and its RelativeLayout cast.
        View root = inflater.inflate(R.layout.fragment_player_sub_title, parent, false);
        if (attachToParent) {
            // addView appends the root as the parent's last child, using the LayoutParams produced
            // during inflation.
            parent.addView(root);
        }
        // A missing id surfaces here as bind's NullPointerException, and by then the root may
        // already have been added to parent.
        return bind(root);
    }

    /**
     * Works on any existing tree, not only one from inflate. Each lookup is nested inside the
     * previous success and follows the field order, so the first absent id ends the walk and later
     * ids are never searched. When all 42 are found, the constructor runs once with every
     * reference. The root must be a RelativeLayout, or the cast at the end throws
     * ClassCastException after all the lookups have succeeded.
     */
    @NonNull
public static FragmentPlayerSubTitleBinding bind(@NonNull View rootView) {
        // The locals are declared without values, and each one is assigned just before its own
        // null test. Java's definite-assignment rule is met because the constructor call sits
        // inside all 42 checks.
        LinearLayout btnDownSubTitle;
        RoundLinearLayout btnReset;
        RoundTextView btnSearch;
        RoundTextView btnSearchAgain;
        RoundTextView btnSelectFile;
        LinearLayout btnSelectSubTitle;
        LinearLayout btnSyncSubTitle;
        EditText edDownSubtitleName;
        ImageView ivDownSubtitleDel;
        ImageView ivDownSubtitleLanguageArrow;
        ImageView ivSubtitlesAdd;
        ImageView ivSubtitlesSubtract;
        ConstraintLayout layoutDownLoad;
        LinearLayout layoutDownLoadEmpty;
        LinearLayout layoutDownLoadLoading;
        LinearLayout layoutEmpty;
        LinearLayout layoutMain;
        LinearLayout layoutSubTitle;
        LinearLayout layoutSync;
        View lineDownEdit;
        LinearLayout llUnit1;
        LinearLayout llUnit2;
        LinearLayout llUnit3;
        LinearLayout llUnit4;
        RoundRelativeLayout rlDownSubtitleLanguageContent;
        RecyclerView rvLangList;
        RecyclerView rvList;
        View tvDot1;
        View tvDot2;
        View tvDot3;
        View tvDot4;
        RoundTextView tvDownSubtitleLanguageValue;
        MyTextView tvLanguage;
        MyTextView tvTimeAdjustedInfo;
        MyTextView tvTimeAheadInfo;
        RoundTextView tvTimeChange;
        MyTextView tvUnit1;
        MyTextView tvUnit2;
        MyTextView tvUnit3;
        MyTextView tvUnit4;
        RoundRelativeLayout viewSubtitlesAdd;
        RoundRelativeLayout viewSubtitlesSubtract;
        // id always holds the id being searched and is updated before each lookup. That lets the
        // code after the nested block report which view was missing without tracking it
        // separately.
        int id = R.id.btn_down_sub_title;
        // findChildViewById searches rootView's descendants for the id and returns null when none
        // matches; the assignment then casts the result to LinearLayout.
        btnDownSubTitle = ViewBindings.findChildViewById(rootView, id);
        // If btn_down_sub_title is absent, control skips every remaining lookup and falls to the
        // error path with id still set to that id.
        if (btnDownSubTitle != null) {
            id = R.id.btn_reset;
            btnReset = ViewBindings.findChildViewById(rootView, id);
            if (btnReset != null) {
                id = R.id.btn_search;
                btnSearch = ViewBindings.findChildViewById(rootView, id);
                if (btnSearch != null) {
                    id = R.id.btn_search_again;
                    btnSearchAgain = ViewBindings.findChildViewById(rootView, id);
                    if (btnSearchAgain != null) {
                        id = R.id.btn_select_file;
                        btnSelectFile = ViewBindings.findChildViewById(rootView, id);
                        if (btnSelectFile != null) {
                            id = R.id.btn_select_sub_title;
                            btnSelectSubTitle = ViewBindings.findChildViewById(rootView, id);
                            if (btnSelectSubTitle != null) {
                                id = R.id.btn_sync_sub_title;
                                btnSyncSubTitle = ViewBindings.findChildViewById(rootView, id);
                                if (btnSyncSubTitle != null) {
                                    // id must be switched before the lookup. If it stayed at the
                                    // previous value, a miss on ed_down_subtitle_name would be
                                    // reported as btn_sync_sub_title.
                                    id = R.id.ed_down_subtitle_name;
                                    edDownSubtitleName = ViewBindings.findChildViewById(rootView, id);
                                    if (edDownSubtitleName != null) {
                                        id = R.id.iv_down_subtitle_del;
                                        ivDownSubtitleDel = ViewBindings.findChildViewById(rootView, id);
                                        if (ivDownSubtitleDel != null) {
                                            id = R.id.iv_down_subtitle_language_arrow;
                                            ivDownSubtitleLanguageArrow = ViewBindings.findChildViewById(rootView, id);
                                            if (ivDownSubtitleLanguageArrow != null) {
                                                id = R.id.iv_subtitles_add;
                                                ivSubtitlesAdd = ViewBindings.findChildViewById(rootView, id);
                                                if (ivSubtitlesAdd != null) {
                                                    id = R.id.iv_subtitles_subtract;
                                                    ivSubtitlesSubtract = ViewBindings.findChildViewById(rootView, id);
                                                    if (ivSubtitlesSubtract != null) {
                                                        // layout_down_load is the only id bound as a
                                                        // ConstraintLayout, so the layout must declare that
                                                        // class or a subclass there.
                                                        id = R.id.layout_down_load;
                                                        layoutDownLoad = ViewBindings.findChildViewById(rootView, id);
                                                        if (layoutDownLoad != null) {
                                                            id = R.id.layout_down_load_empty;
                                                            layoutDownLoadEmpty = ViewBindings.findChildViewById(rootView, id);
                                                            if (layoutDownLoadEmpty != null) {
                                                                id = R.id.layout_down_load_loading;
                                                                layoutDownLoadLoading = ViewBindings.findChildViewById(rootView, id);
                                                                if (layoutDownLoadLoading != null) {
                                                                    id = R.id.layout_empty;
                                                                    layoutEmpty = ViewBindings.findChildViewById(rootView, id);
                                                                    if (layoutEmpty != null) {
                                                                        id = R.id.layout_main;
                                                                        layoutMain = ViewBindings.findChildViewById(rootView, id);
                                                                        if (layoutMain != null) {
                                                                            id = R.id.layout_sub_title;
                                                                            layoutSubTitle = ViewBindings.findChildViewById(rootView, id);
                                                                            if (layoutSubTitle != null) {
                                                                                id = R.id.layout_sync;
                                                                                layoutSync = ViewBindings.findChildViewById(rootView, id);
                                                                                if (layoutSync != null) {
                                                                                    // lineDownEdit is a View, so this lookup accepts any
                                                                                    // view class under line_down_edit; only the id's
                                                                                    // absence can fail here.
                                                                                    id = R.id.line_down_edit;
                                                                                    lineDownEdit = ViewBindings.findChildViewById(
                                                                                            rootView, id);
                                                                                    if (lineDownEdit != null) {
                                                                                        // The ll_unit lookups run in numeric order. If
                                                                                        // ll_unit3 is missing, ll_unit1 and ll_unit2 have
                                                                                        // already been found, but they are discarded along
                                                                                        // with everything else when the exception is thrown.
                                                                                        id = R.id.ll_unit1;
                                                                                        llUnit1 = ViewBindings.findChildViewById(
                                                                                                rootView, id);
                                                                                        if (llUnit1 != null) {
                                                                                            id = R.id.ll_unit2;
                                                                                            llUnit2 = ViewBindings.findChildViewById(
                                                                                                    rootView, id);
                                                                                            if (llUnit2 != null) {
                                                                                                id = R.id.ll_unit3;
                                                                                                llUnit3 = ViewBindings.findChildViewById(
                                                                                                        rootView, id);
                                                                                                if (llUnit3 != null) {
                                                                                                    id = R.id.ll_unit4;
                                                                                                    llUnit4 = ViewBindings.findChildViewById(
                                                                                                            rootView, id);
                                                                                                    if (llUnit4 != null) {
                                                                                                        // First of three RoundRelativeLayout lookups; the
                                                                                                        // other two, view_subtitles_add and
                                                                                                        // view_subtitles_subtract, come at the very end of
                                                                                                        // the chain.
                                                                                                        id = R.id.rl_down_subtitle_language_content;
                                                                                                        rlDownSubtitleLanguageContent = ViewBindings.findChildViewById(
                                                                                                                rootView, id);
                                                                                                        if (rlDownSubtitleLanguageContent != null) {
                                                                                                            // rv_lang_list is searched before rv_list. When both
                                                                                                            // are missing, only rv_lang_list is named in the
                                                                                                            // exception.
                                                                                                            id = R.id.rv_lang_list;
                                                                                                            rvLangList = ViewBindings.findChildViewById(
                                                                                                                    rootView, id);
                                                                                                            if (rvLangList != null) {
                                                                                                                id = R.id.rv_list;
                                                                                                                rvList = ViewBindings.findChildViewById(
                                                                                                                        rootView, id);
                                                                                                                if (rvList != null) {
                                                                                                                    // tv_dot1 to tv_dot4 are bound as plain View to
                                                                                                                    // match their field types. Changing one means
                                                                                                                    // updating the field, the constructor parameter, the
                                                                                                                    // local and this lookup together.
                                                                                                                    id = R.id.tv_dot1;
                                                                                                                    tvDot1 = ViewBindings.findChildViewById(
                                                                                                                            rootView, id);
                                                                                                                    if (tvDot1 != null) {
                                                                                                                        id = R.id.tv_dot2;
                                                                                                                        tvDot2 = ViewBindings.findChildViewById(
                                                                                                                                rootView, id);
                                                                                                                        if (tvDot2 != null) {
                                                                                                                            id = R.id.tv_dot3;
                                                                                                                            tvDot3 = ViewBindings.findChildViewById(
                                                                                                                                    rootView, id);
                                                                                                                            if (tvDot3 != null) {
                                                                                                                                id = R.id.tv_dot4;
                                                                                                                                tvDot4 = ViewBindings.findChildViewById(
                                                                                                                                        rootView, id);
                                                                                                                                if (tvDot4 != null) {
                                                                                                                                    id = R.id.tv_down_subtitle_language_value;
                                                                                                                                    tvDownSubtitleLanguageValue = ViewBindings.findChildViewById(
                                                                                                                                            rootView, id);
                                                                                                                                    if (tvDownSubtitleLanguageValue != null) {
                                                                                                                                        // For every MyTextView id from here on, a plain
                                                                                                                                        // TextView in the layout would throw
                                                                                                                                        // ClassCastException at the assignment, not the
                                                                                                                                        // missing-view exception.
                                                                                                                                        id = R.id.tv_language;
                                                                                                                                        tvLanguage = ViewBindings.findChildViewById(
                                                                                                                                                rootView, id);
                                                                                                                                        if (tvLanguage != null) {
                                                                                                                                            id = R.id.tv_time_adjusted_info;
                                                                                                                                            tvTimeAdjustedInfo = ViewBindings.findChildViewById(
                                                                                                                                                    rootView, id);
                                                                                                                                            if (tvTimeAdjustedInfo != null) {
                                                                                                                                                id = R.id.tv_time_ahead_info;
                                                                                                                                                tvTimeAheadInfo = ViewBindings.findChildViewById(
                                                                                                                                                        rootView, id);
                                                                                                                                                if (tvTimeAheadInfo != null) {
                                                                                                                                                    // tv_time_change sits among the MyTextView ids but
                                                                                                                                                    // is cast to RoundTextView, so giving it the same
                                                                                                                                                    // class as its neighbours in the layout would break
                                                                                                                                                    // this assignment.
                                                                                                                                                    id = R.id.tv_time_change;
                                                                                                                                                    tvTimeChange = ViewBindings.findChildViewById(
                                                                                                                                                            rootView, id);
                                                                                                                                                    if (tvTimeChange != null) {
                                                                                                                                                        id = R.id.tv_unit1;
                                                                                                                                                        tvUnit1 = ViewBindings.findChildViewById(
                                                                                                                                                                rootView, id);
                                                                                                                                                        if (tvUnit1 != null) {
                                                                                                                                                            id = R.id.tv_unit2;
                                                                                                                                                            tvUnit2 = ViewBindings.findChildViewById(
                                                                                                                                                                    rootView, id);
                                                                                                                                                            if (tvUnit2 != null) {
                                                                                                                                                                id = R.id.tv_unit3;
                                                                                                                                                                tvUnit3 = ViewBindings.findChildViewById(
                                                                                                                                                                        rootView, id);
                                                                                                                                                                if (tvUnit3 != null) {
                                                                                                                                                                    id = R.id.tv_unit4;
                                                                                                                                                                    tvUnit4 = ViewBindings.findChildViewById(
                                                                                                                                                                            rootView, id);
                                                                                                                                                                    if (tvUnit4 != null) {
                                                                                                                                                                        id = R.id.view_subtitles_add;
                                                                                                                                                                        viewSubtitlesAdd = ViewBindings.findChildViewById(
                                                                                                                                                                                rootView, id);
                                                                                                                                                                        if (viewSubtitlesAdd != null) {
                                                                                                                                                                            // Last lookup in the chain. If
                                                                                                                                                                            // view_subtitles_subtract is missing, the error path
                                                                                                                                                                            // names it after all 41 earlier ids were found.
                                                                                                                                                                            id = R.id.view_subtitles_subtract;
                                                                                                                                                                            viewSubtitlesSubtract = ViewBindings.findChildViewById(
                                                                                                                                                                                    rootView, id);
                                                                                                                                                                            if (viewSubtitlesSubtract != null) {
                                                                                                                                                                                // Reached only when all 42 lookups succeeded. The
                                                                                                                                                                                // cast of rootView is the last step that can fail,
                                                                                                                                                                                // and the arguments follow the constructor's
                                                                                                                                                                                // parameter order.
                                                                                                                                                                                return new FragmentPlayerSubTitleBinding((RelativeLayout) rootView, btnDownSubTitle, btnReset, btnSearch, btnSearchAgain, btnSelectFile, btnSelectSubTitle, btnSyncSubTitle, edDownSubtitleName, ivDownSubtitleDel, ivDownSubtitleLanguageArrow, ivSubtitlesAdd, ivSubtitlesSubtract, layoutDownLoad, layoutDownLoadEmpty, layoutDownLoadLoading, layoutEmpty, layoutMain, layoutSubTitle, layoutSync, lineDownEdit, llUnit1, llUnit2, llUnit3, llUnit4, rlDownSubtitleLanguageContent, rvLangList, rvList, tvDot1, tvDot2, tvDot3, tvDot4, tvDownSubtitleLanguageValue, tvLanguage, tvTimeAdjustedInfo, tvTimeAheadInfo, tvTimeChange, tvUnit1, tvUnit2, tvUnit3, tvUnit4, viewSubtitlesAdd, viewSubtitlesSubtract);
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the id whose lookup returned null. getResourceName turns it into the
        // package:type/entry form, so a missing btn_search gives a message ending in
        // id/btn_search.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers of bind and inflate never receive a
        // partly bound instance; the message is the fixed prefix joined to the resource name with
        // concat.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
