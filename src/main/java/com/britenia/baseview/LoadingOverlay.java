/*
 * Holds one AppCompatDialog that is built on the first show and reused afterwards. Repeated show
 * calls update the text, cancelability and cancel listener of that same dialog instead of stacking
 * new ones. Both show and dismiss re-post themselves to the main looper when called from another
 * thread, so such calls run later, in order with other posts to the main thread.
 */
package com.britenia.baseview;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;

import com.galtator.databinding.LayoutLoadingDialogBinding;

/**
 * The common loading overlay (layout_loading_dialog) shared by BaseCompatActivity and BaseCompatFragment.
 * Callers may show or dismiss it from any thread: such calls are handed to the main thread.
 */
final class LoadingOverlay {
    private final Context context;
    private AppCompatDialog dialog;
    private LayoutLoadingDialogBinding binding;
    private final Handler main = new Handler(Looper.getMainLooper());

    LoadingOverlay(Context context) {
        this.context = context;
    }

    /** Shows the overlay, or updates the one already showing. res 0 keeps the layout's text. */
    void show(@StringRes int res, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(() -> show(res, cancelable, cancelListener));
            return;
        }
        // The binding and the dialog are created together, so binding is never null once dialog
        // exists.
        if (dialog == null) {
            binding = LayoutLoadingDialogBinding.inflate(LayoutInflater.from(context));
            dialog = new AppCompatDialog(context);
            dialog.setContentView(binding.getRoot());
            if (dialog.getWindow() != null) {
                // The transparent window background leaves only the layout's own drawing visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        // A res of 0 does not clear the text, so a later show without a string keeps an earlier
        // message on screen.
        if (res != 0) {
            binding.loadingTxt.setText(res);
            binding.loadingTxt.setVisibility(View.VISIBLE);
        }
        dialog.setCancelable(cancelable);
        // Touches outside never cancel the overlay, even when cancelable is true; only the
        // cancelable flag decides whether back can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        // This guard turns a call while the overlay is already up into an update rather than a
        // second show.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(this::dismiss);
            return;
        }
        // Calling dismiss before any show does nothing. The dialog is kept afterwards, so the next
        // show reuses it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
