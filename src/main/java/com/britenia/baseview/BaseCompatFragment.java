package com.britenia.baseview;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * Base fragment: onCreateView inflates the binding, setUp runs once the view is created. While shouldHandleBackPressed() answers true, back presses go to
 * onFragmentBackPressed instead of the activity.
 */
public abstract class BaseCompatFragment<VB extends ViewBinding> extends Fragment {
    protected VB mBinding;

    private LoadingOverlay loading;

    private final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (shouldHandleBackPressed()) {
                onFragmentBackPressed();
                return;
            }
            // Not ours: hand the press on to the next callback or the activity.
            setEnabled(false);
            requireActivity().getOnBackPressedDispatcher().onBackPressed();
            setEnabled(true);
        }
    };

    @NonNull
    public abstract VB inflateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    public void setUp(@Nullable Bundle savedInstanceState) {
    }

    /** View set-up hook; a subclass calls it after super.onCreateView, which inflated mBinding. */
    public void initViews() {
    }

    /**
     * Whether this fragment takes the current back press. By default a fragment that implements
     * FragmentContainerActivity.BackPressedHandler decides through onHandleBackPressed.
     */
    public boolean shouldHandleBackPressed() {
        if (this instanceof FragmentContainerActivity.BackPressedHandler) {
            return ((FragmentContainerActivity.BackPressedHandler) this).onHandleBackPressed();
        }
        return false;
    }

    /** Called for a back press this fragment takes. */
    public void onFragmentBackPressed() {
    }

    public VB getMBinding() {
        return mBinding;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mBinding = inflateViewBinding(inflater, container);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback);
        setUp(savedInstanceState);
    }

    /** The host activity while it is alive, or null once it is finishing or gone. */
    @Nullable
    public androidx.fragment.app.FragmentActivity getLifecycleActivity() {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        return activity == null || activity.isFinishing() || activity.isDestroyed() ? null : activity;
    }

    public void showCommonLoading() {
        showCommonLoading(0, false, null);
    }

    public void showCommonLoading(boolean cancelable) {
        showCommonLoading(0, cancelable, null);
    }

    public void showCommonLoading(@StringRes int res, boolean cancelable,
                                  @Nullable DialogInterface.OnCancelListener cancelListener) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (loading == null) {
            loading = new LoadingOverlay(requireActivity());
        }
        loading.show(res, cancelable, cancelListener);
    }

    public void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        dismissLoading();
        super.onDestroyView();
    }
}
