/*
 * Wires the presenter P to the screen, then tears it down on destroy. It lazily builds an
 * ImmersionBar, a StateViewHelper over the loading target, and a PermissionHelper.
 * requestPermission() and onRequestPermissionsResult() sort permissions into granted, denied and
 * denied-forever, and call the matching empty hook that subclasses override.
 */
package com.app.sportydy.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;

import com.app.sportydy.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hammera.common.baseUI.BaseActivity;
import com.hammera.common.baseUI.BasePresenter;
import com.hammera.common.baseUI.TypeArgs;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * The app's screen: model M, view V, presenter P (any of them may be Object/Void). The presenter is
 * createPresenter()'s, by default a new P; a BasePresenter gets this screen as its view and a new M as
 * its model when M fits. Then the layout is set, initView() and the data hook loadInitialData() run once;
 * a tap on the error state runs the data hook again.
 */
public abstract class SportBaseActivity<M, V, P> extends BaseActivity {
    protected P mPresenter;
    private ImmersionBar mImmersionBar;
    private StateViewHelper stateViews;
    private PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created and attached before super.onCreate runs, so anything the superclass's onCreate
        // calls already sees mPresenter set.
        mPresenter = createPresenter();
        attach(mPresenter, this, this, getClass(), SportBaseActivity.class);
        super.onCreate(savedInstanceState);
        getImmersionBar();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter instanceof BasePresenter) ((BasePresenter<?, ?>) mPresenter).detachView();
        super.onDestroy();
    }

    public P createPresenter() {
        // Asks TypeArgs for type argument 2 of SportBaseActivity, that is P, as declared by the
        // concrete screen class.
        return TypeArgs.newInstance(getClass(), SportBaseActivity.class, 2);
    }

    @SuppressWarnings("unchecked")
    static void attach(Object presenter, Object view, Context context, Class<?> screen, Class<?> base) {
        if (!(presenter instanceof BasePresenter)) return;
        BasePresenter<Object, Object> p = (BasePresenter<Object, Object>) presenter;
        p.attachView(view, context);
        Class<?> model = TypeArgs.find(screen, base, 0);
        Class<?> wanted = TypeArgs.find(presenter.getClass(), BasePresenter.class, 0);
        if (model != null && wanted != null && wanted.isAssignableFrom(model))
            p.setModel(TypeArgs.newInstance(screen, base, 0));
    }

    public P getPresenter() {
        return mPresenter;
    }

    public ImmersionBar getImmersionBar() {
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this);
            Object title = getTitleView();
            // Only a View result becomes the title bar; null or anything else is ignored.
            if (title instanceof View) mImmersionBar.titleBar((View) title);
        }
        return mImmersionBar;
    }

    /** The view the loading / content / error states cover; null covers the whole layout. */
    public Object getLoadingTarget() {
        return null;
    }

    /** A title bar that the status bar must not cover; null if none. */
    public Object getTitleView() {
        return null;
    }

    public Object getViewModel() {
        return null;
    }

    public void onError(String error) {
        ToastUtils.showToast(error);
        dismissLoading();
    }

    View defaultLoadingTarget() {
        // The first child of the content frame is the layout given to setContentView.
        // SportBaseTitleActivity overrides this to point at its content area below the bar.
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    private StateViewHelper states() {
        if (stateViews == null) {
            Object t = getLoadingTarget();
            // Built on first use, so getLoadingTarget() is read only once. A non-View result falls
            // back to the whole layout, and the error state's retry calls loadInitialData().
            stateViews = new StateViewHelper(t instanceof View ? (View) t : defaultLoadingTarget(), this::loadInitialData);
        }
        return stateViews;
    }

    public void showLoadingView() {
        states().showLoading();
    }

    public void dismissLoading() {
        // Does nothing until a loading or error state was first shown, so it never creates the
        // state views.
        if (stateViews != null) stateViews.dismissLoading();
    }

    public void showContentView() {
        if (stateViews != null) stateViews.showContent();
    }

    public void showErrorState() {
        states().showError();
    }

    /** Ends the refresh and load-more of the target's SmartRefreshLayout, and the loading state. */
    public void finishSmartRefreshLayout() {
        // Once state views exist, the helper's target is used. It may have moved up to a scrolling
        // ancestor such as the SmartRefreshLayout itself.
        Object t = stateViews != null ? stateViews.getTarget() : getLoadingTarget();
        if (t instanceof RefreshLayout) {
            ((RefreshLayout) t).finishRefresh();
            ((RefreshLayout) t).finishLoadMore();
        }
        dismissLoading();
    }

    public void requestPermission(int requestCode, String... permissions) {
        String[] missing = PermissionHelper.missing(this, permissions);
        // When all are already granted, the granted hook runs at once and no system request is
        // made.
        if (missing.length == 0) onPermissionsGranted(this, requestCode);
        else ActivityCompat.requestPermissions(this, missing, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0) return; // a cancelled request
        String[] denied = PermissionHelper.denied(permissions, grantResults);
        String[] forever = PermissionHelper.deniedForever(this, denied);
        // Denied-forever takes precedence. When any permission is permanently denied, only those
        // reach the hook, and the other denied ones are not reported.
        if (denied.length == 0) onPermissionsGranted(this, requestCode);
        else if (forever.length > 0) onPermissionDeniedForever(this, requestCode, forever);
        else onPermissionsDenied(this, requestCode, denied);
    }

    public void onPermissionsGranted(Activity activity, int requestCode) {
    }

    public void onPermissionsDenied(Activity activity, int requestCode, String... deniedPermissions) {
    }

    public void onPermissionDeniedForever(Activity activity, int requestCode, String... deniedPermissions) {
    }

    public PermissionHelper getPermissionHelper() {
        if (permissionHelper == null) permissionHelper = new PermissionHelper(this);
        return permissionHelper;
    }

    public void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        // Falls back to the decor view when nothing has focus, so a window token is still
        // available.
        View v = focus != null ? focus : getWindow().getDecorView();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void showSoftInput(View view) {
        view.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
