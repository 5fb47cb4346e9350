package com.britenia.baseview;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewbinding.ViewBinding;

/**
 * Base screen: onBeforeCreate, then the binding from inflateViewBinding becomes the content view,
 * its root is padded for the system bars the flags ask for, then setUp runs.
 */
public abstract class BaseCompatActivity<VB extends ViewBinding> extends AppCompatActivity {
    protected VB mBinding;

    private LoadingOverlay loading;

    private boolean setUpFinished;

    @NonNull
    public abstract VB inflateViewBinding(@NonNull LayoutInflater inflater);

    /** Runs after the content view is set. */
    public void setUp(@Nullable Bundle savedInstanceState) {
    }

    /** Runs before super.onCreate, for window flags. */
    public void onBeforeCreate() {
    }

    /** Pads the root's top by the status bar height. */
    public boolean shouldApplyRootStatusBarInsets() {
        return true;
    }

    /** Pads the root's bottom by the navigation bar height. */
    public boolean shouldApplyRootNavigationBarInsets() {
        return true;
    }

    public VB getMBinding() {
        return mBinding;
    }

    /** The same binding, for screens that read it as binding. */
    public VB getBinding() {
        return mBinding;
    }

    /** Whether onCreate has inflated the binding yet. */
    public boolean isBindingInitialized() {
        return mBinding != null;
    }

    /** Whether setUp has returned. */
    public boolean isSetUpFinished() {
        return setUpFinished;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        onBeforeCreate();
        super.onCreate(savedInstanceState);
        mBinding = inflateViewBinding(getLayoutInflater());
        View root = mBinding.getRoot();
        setContentView(root);
        applyRootInsets(root);
        setUp(savedInstanceState);
        setUpFinished = true;
    }

    private void applyRootInsets(View root) {
        final boolean top = shouldApplyRootStatusBarInsets();
        final boolean bottom = shouldApplyRootNavigationBarInsets();
        if (!top && !bottom) {
            return;
        }
        final int left = root.getPaddingLeft();
        final int start = root.getPaddingTop();
        final int right = root.getPaddingRight();
        final int end = root.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets status = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            Insets navigation = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            v.setPadding(left, start + (top ? status.top : 0), right, end + (bottom ? navigation.bottom : 0));
            return insets;
        });
        ViewCompat.requestApplyInsets(root);
    }

    /** Whether the activity is neither finishing nor destroyed. */
    public boolean isActivityActive() {
        return !isFinishing() && !isDestroyed();
    }

    /** Whether the activity's window is attached (its views can be shown). */
    public boolean isAttachedToWindow() {
        return getWindow() != null && getWindow().getDecorView().isAttachedToWindow();
    }

    public void showCommonLoading() {
        showCommonLoading(0, false, null);
    }

    public void showCommonLoading(boolean cancelable) {
        showCommonLoading(0, cancelable, null);
    }

    public void showCommonLoading(@StringRes int res, boolean cancelable,
                                  @Nullable DialogInterface.OnCancelListener cancelListener) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loading == null) {
            loading = new LoadingOverlay(this);
        }
        loading.show(res, cancelable, cancelListener);
    }


    public void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // A screen that handles back itself says so by returning true.
        if (this instanceof FragmentContainerActivity.BackPressedHandler
                && ((FragmentContainerActivity.BackPressedHandler) this).onHandleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }
}
