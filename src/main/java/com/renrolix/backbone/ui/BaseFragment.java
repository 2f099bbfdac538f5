/*
 * Base for Fragments that load data lazily, driven by the user-visible hint. Visibility can arrive
 * before the view exists, as for a pager page not yet created, or after it. Both paths go through
 * dispatchVisible once the view is ready, which calls onFirstVisible the first time and onVisible
 * afterwards. onResume also reports onVisible when the user returns to a fragment that was already
 * shown.
 */
package com.renrolix.backbone.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment基类: 参数 -> onBundleReceived, 布局 -> ButterKnife -> onSetupFragment;
 * 第一次可见时onFirstVisible(懒加载), 之后每次再可见时onVisible
 */
public abstract class BaseFragment extends RxFragment {
    private Unbinder unbinder;
    private boolean viewCreated;
    /**
     * Once false it stays false, even across view destruction, so a recreated view gets onVisible
     * rather than onFirstVisible.
     */
    private boolean firstVisible = true;
    /**
     * Skips the first onResume, which comes with initial creation rather than with a return from
     * another screen.
     */
    private boolean resumedOnce;

    protected abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses always receive a non-null Bundle, empty when no arguments were set.
        onBundleReceived(getArguments() != null ? getArguments() : new Bundle());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        onSetupFragment(view, savedInstanceState);
        // Set after onSetupFragment, so visibility callbacks never run before the views are bound
        // and set up.
        viewCreated = true;
        // Covers a page shown before its view existed, and also plain fragments, whose hint
        // defaults to true.
        if (getUserVisibleHint()) {
            dispatchVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the view exists is not dispatched here; onViewCreated picks
        // it up instead.
        if (isVisibleToUser && viewCreated) {
            dispatchVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从其他页面返回时也算再次可见
        if (resumedOnce && !firstVisible && getUserVisibleHint()) {
            onVisible();
        }
        // Set after the check, so only the second and later resumes can report visibility.
        resumedOnce = true;
    }

    private void dispatchVisible() {
        // The first dispatch consumes the flag, so onFirstVisible runs at most once per fragment
        // instance.
        if (firstVisible) {
            firstVisible = false;
            onFirstVisible();
        } else {
            onVisible();
        }
    }

    protected void onBundleReceived(Bundle bundle) {
    }

    protected void onSetupFragment(View view, Bundle savedInstanceState) {
    }

    public void onFirstVisible() {
    }

    public void onVisible() {
    }

    public BaseActivity getBaseActivity() {
        // Throws ClassCastException if the host does not extend BaseActivity, and returns null
        // once the fragment is detached.
        return (BaseActivity) getActivity();
    }

    protected void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected void finishActivity(int resultCode) {
        if (getActivity() != null) {
            getActivity().setResult(resultCode);
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a hint change before the next onViewCreated does not dispatch to unbound
        // views.
        viewCreated = false;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
