/*
 * Mirrors SportBaseActivity: the presenter is created in onCreate and attached through the shared
 * attach(). The inflated layout is wrapped in a frame and tracked in layoutView, which gates
 * whether state views can be built. dataLoaded ties loadInitialData() to the view's lifetime:
 * onResume sets it, and onDestroyView clears it together with the state helper. Permission results
 * are sorted into granted, denied and denied-forever as in the activity.
 */
package com.app.sportydy.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.app.sportydy.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hammera.common.baseUI.BasePresenter;
import com.hammera.common.baseUI.TypeArgs;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * The app's page: presenter and model as in SportBaseActivity. The layout is inflated into a frame,
 * initView() runs when the view exists, and the data hook loadInitialData() once per view, when the
 * page is first resumed (shown), or at each resume where reloadsOnResume(); a tap on the error state
 * runs it again.
 */
public abstract class SportBaseFragment<M, V, P> extends Fragment {
    protected P mPresenter;
    private ImmersionBar mImmersionBar;
    private StateViewHelper stateViews;
    private PermissionHelper permissionHelper;
    private View layoutView;
    /**
     * True once loadInitialData() has run for the current view.
     */
    private boolean dataLoaded;

    public abstract int getLayoutId();

    public void initView() {
    }

    public void loadInitialData() {
    }

    /** Pages that show data changed elsewhere (cart, orders) load it again each time they come back. */
    protected boolean reloadsOnResume() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        // requireContext() is valid here because onCreate runs only after the fragment is
        // attached.
        SportBaseActivity.attach(mPresenter, this, requireContext(), getClass(), SportBaseFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The frame gives the state views a parent to sit beside the layout, even when the layout
        // root itself is the target.
        FrameLayout root = new FrameLayout(inflater.getContext());
        // With attachToRoot false, the frame's layout params are applied, and the view is added
        // explicitly on the next line.
        layoutView = inflater.inflate(getLayoutId(), root, false);
        root.addView(layoutView);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT in MainViewPagerAdapter, an off-screen tab is
        // not resumed, so its first load waits until it is shown.
        if (!dataLoaded || reloadsOnResume()) {
            dataLoaded = true;
            loadInitialData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The state views belonged to the destroyed view, so they are dropped and rebuilt around
        // the next view's target.
        stateViews = null;
        layoutView = null;
        dataLoaded = false;
    }

    @Override
    public void onDestroy() {
        if (mPresenter instanceof BasePresenter) ((BasePresenter<?, ?>) mPresenter).detachView();
        super.onDestroy();
    }

    public P createPresenter() {
        // Argument 2 of SportBaseFragment<M, V, P> is P.
        return TypeArgs.newInstance(getClass(), SportBaseFragment.class, 2);
    }

    public P getPresenter() {
        return mPresenter;
    }

    /** True while the page is added and has its view. */
    public boolean isActive() {
        return isAdded() && layoutView != null;
    }

    public ImmersionBar getImmersionBar() {
        // Returns null while the fragment has no activity.
        if (mImmersionBar == null && getActivity() != null) mImmersionBar = ImmersionBar.with(this);
        return mImmersionBar;
    }

    /** The view the loading / content / error states cover; null covers the whole layout. */
    public Object getLoadingTarget() {
        return null;
    }

    public void onError(String error) {
        ToastUtils.showToast(error);
        dismissLoading();
    }

    private StateViewHelper states() {
        if (stateViews == null) {
            Object t = getLoadingTarget();
            // A non-View target falls back to the inflated layout, not the frame, so the states
            // sit beside it inside the frame.
            stateViews = new StateViewHelper(t instanceof View ? (View) t : layoutView, this::loadInitialData);
        }
        return stateViews;
    }

    public void showLoadingView() {
        // Ignored without a view, since the helper needs a target to place its state views beside.
        if (layoutView != null) states().showLoading();
    }

    public void dismissLoading() {
        if (stateViews != null) stateViews.dismissLoading();
    }

    public void showContentView() {
        if (stateViews != null) stateViews.showContent();
    }

    public void showErrorState() {
        if (layoutView != null) states().showError();
    }

    /** Ends the refresh and load-more of the target's SmartRefreshLayout, and the loading state. */
    public void finishSmartRefreshLayout() {
        // Prefers the helper's target, which may have moved up to a scrolling ancestor such as a
        // SmartRefreshLayout.
        Object t = stateViews != null ? stateViews.getTarget() : getLoadingTarget();
        if (t instanceof RefreshLayout) {
            ((RefreshLayout) t).finishRefresh();
            ((RefreshLayout) t).finishLoadMore();
        }
        dismissLoading();
    }

    public void requestPermission(int requestCode, String... permissions) {
        String[] missing = PermissionHelper.missing(requireContext(), permissions);
        // Runs the granted hook at once when nothing is missing. Otherwise the fragment's own
        // requestPermissions routes the result back to this fragment's onRequestPermissionsResult.
        if (missing.length == 0) onPermissionsGranted(requireActivity(), requestCode);
        else requestPermissions(missing, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0) return; // a cancelled request
        Activity activity = requireActivity();
        String[] denied = PermissionHelper.denied(permissions, grantResults);
        String[] forever = PermissionHelper.deniedForever(activity, denied);
        // Permanently denied permissions take precedence, and only they are reported when any
        // exist.
        if (denied.length == 0) onPermissionsGranted(activity, requestCode);
        else if (forever.length > 0) onPermissionDeniedForever(activity, requestCode, forever);
        else onPermissionsDenied(activity, requestCode, denied);
    }

    public void onPermissionsGranted(Activity activity, int requestCode) {
    }

    public void onPermissionsDenied(Activity activity, int requestCode, String... deniedPermissions) {
    }

    public void onPermissionDeniedForever(Activity activity, int requestCode, String... deniedPermissions) {
    }

    public PermissionHelper getPermissionHelper() {
        if (permissionHelper == null) permissionHelper = new PermissionHelper(requireActivity());
        return permissionHelper;
    }

    public void hideSoftKeyboard() {
        // Uses the fragment's root view for the window token, and does nothing once the view is
        // gone.
        View v = getView();
        if (v != null) ((InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void showSoftInput(View view) {
        view.requestFocus();
        ((InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
