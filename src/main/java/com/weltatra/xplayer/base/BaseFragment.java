/*
 * Provides a base fragment that inflates a view binding once per instance and runs the subclass's
 * onInit at most once. For ordinary instances onInit runs in onViewCreated; instances built by
 * newLazyInstance carry a flag in their arguments, read in onCreate, that defers onInit to the
 * first onResume. When isEventBus returns true, the fragment registers with EventBus where onInit
 * runs and again on each later view creation, and it unregisters in onDestroyView. The loading and
 * error helpers post to the UI thread and toggle views that subclasses return from getLoadingView
 * and getErrorView.
 */
package com.weltatra.xplayer.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {
    /**
     * Built only when null, so a recreated view gets the same binding and the same root view as
     * before.
     */
    public VB mBinding;
    /**
     * Argument key that newLazyInstance writes and onCreate reads.
     */
    private static final String KEY_LAZYLOAD = "lazyLoad";
    protected Context mContext;
    /**
     * Set the first time onInit runs and never reset, which is what limits onInit to one call per
     * instance.
     */
    private boolean mIsInit = false;
    /**
     * Stays false when there are no arguments or the key is absent, so the fragment initialises in
     * onViewCreated.
     */
    private boolean mLazyLoad;
    /**
     * True between onResume and onPause.
     */
    protected boolean isVisiable = false;
    protected final String TAG = this.getClass().getSimpleName() + " ";

    /**
     * Checks first so a second registration of the same subscriber is skipped.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Uses the public no-arg constructor by reflection. If that fails, the error is printed and
     * null is returned, so callers must handle null. The bundle is applied only when it is
     * non-null.
     */
    public static <B extends BaseFragment> B newInstance(Class<B> clazz, Bundle bundle) {
        B instance = null;
        try {
            instance = clazz.newInstance();
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        if (bundle != null && instance != null) {
            instance.setArguments(bundle);
        }
        return instance;
    }

    /**
     * Creates a bundle when none is given and sets the lazy flag in it, so onInit waits for the
     * first onResume rather than view creation.
     */
    public static <B extends BaseFragment> B newLazyInstance(Class<B> clazz, Bundle bundle) {
        B instance = null;
        try {
            instance = clazz.newInstance();
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Writes the flag into the caller's own bundle when one is passed.
        bundle.putBoolean(KEY_LAZYLOAD, true);
        if (instance != null) {
            instance.setArguments(bundle);
        }
        return instance;
    }

    /**
     * 隐藏错误
     */
    protected void hindError() {
        // Does nothing when the fragment is detached, because there is no activity to post to.
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View errorView = getErrorView();
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 隐藏加载中
     */
    protected void hindLoading() {
        // Posts to the UI thread so it can be called from background callbacks, and does nothing
        // when detached.
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View loadingView = getLoadingView();
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 是否是加载中状态
     */
    protected boolean isLoading() {
        // Returns false when detached or when the subclass supplies no loading view.
        FragmentActivity activity = getActivity();
        if (activity == null) return false;
        View loadingView = getLoadingView();
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so subclasses have a context without calling requireContext.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to false, so only instances from newLazyInstance are lazy.
            mLazyLoad = getArguments().getBoolean(KEY_LAZYLOAD, false);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (mBinding == null) {
            // Passes false for attach so the fragment manager, not the inflater, adds the root to
            // the container.
            mBinding = (VB) onCreateViewBinding(inflater, container, false);
        }
        return mBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration happens on first init and again on each later view creation; this runs on
        // every view destroy.
        if (isEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /*
     * 获取错误部分的view
     */
    protected View getErrorView() {
        // Returns null by default, so the error helpers leave everything unchanged until a
        // subclass overrides this.
        return null;
    }

    /*
     * 获取加载部分的view
     */
    protected View getLoadingView() {
        // Returns null by default, which also makes isLoading return false.
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared here and set again in onResume, so it reflects only the resumed state.
        isVisiable = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisiable = true;
        // Lazy path: runs on the first resume only, registering before onInit so events posted
        // during onInit are delivered.
        if (!mIsInit && mLazyLoad) {
            mIsInit = true;
            if (isEventBus()) {
                registerEventBus();
            }
            onInit();
        }
    }

    /**
     * 选项卡被选中时调用，子类可重写
     */
    public void onSelectedTab() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Eager path for non-lazy instances. A lazy instance on its first view creation matches
        // neither branch and waits for onResume.
        if (!mIsInit && !mLazyLoad) {
            mIsInit = true;
            if (isEventBus()) {
                registerEventBus();
            }
            onInit();
        } else if (mIsInit && isEventBus()) {
            registerEventBus();
        }
    }

    /**
     * 是否需要添加 EventBus  默认不添加
     */
    protected boolean isEventBus() {
        // Returns false by default, so no registration or unregistration happens.
        return false;
    }

    /**
     * 显示错误
     */
    protected void showError() {
        // Shows the error view and hides the loading view, so the two are never both shown through
        // these helpers.
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View errorView = getErrorView();
                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                }
                View loadingView = getLoadingView();
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Called once per instance, from onCreateView, with attach set to false. The result is cast to
     * VB.
     */
    public abstract ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container, boolean bool);

    /**
     * Runs at most once per instance, after the view exists. For lazy instances it runs on the
     * first resume instead.
     */
    public abstract void onInit();


    /**
     * 显示加载中
     */
    protected void showLoading() {
        // Shows loading and hides error, the mirror image of showError.
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View loadingView = getLoadingView();
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                View errorView = getErrorView();
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void startActivity(Intent intent) {
        // Sends the intent through the host when it is a BaseActivity, and otherwise uses the
        // fragment's default.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).startActivity(intent);
        } else {
            super.startActivity(intent);
        }
    }
}
