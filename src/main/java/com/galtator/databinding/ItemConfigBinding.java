/*
 * Holds typed references to the three text views of item_config, whose root is a FrameLayout. Both
 * inflate overloads build the view tree and pass its root to bind, and bind can also wrap a tree
 * that was inflated some other way. bind finds each required child by id and either returns a
 * binding with all three set or throws, so a returned binding never holds a null view.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galtator.R;

public final class ItemConfigBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvCoupon;

    @NonNull
    public final TextView tvPreorder;

    @NonNull
    public final TextView tvText;

    private ItemConfigBinding(@NonNull FrameLayout rootView, @NonNull TextView tvCoupon, @NonNull TextView tvPreorder, @NonNull TextView tvText) {
        this.rootView = rootView;
        this.tvCoupon = tvCoupon;
        this.tvPreorder = tvPreorder;
        this.tvText = tvText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemConfigBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root gets no layout params from one and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemConfigBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the call returns this layout's root rather than
        // parent, and parent only supplies layout params. With a null parent, attachToParent must
        // be false, because addView is then called on null.
        View root = inflater.inflate(R.layout.item_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemConfigBinding bind(@NonNull View rootView) {
        int id;
        // id keeps the last id tried, so when a lookup returns null the message below names that
        // view; checks run tv_coupon, then tv_preorder, then tv_text.
        id = R.id.tv_coupon;
        TextView tvCoupon = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvCoupon != null) {
            id = R.id.tv_preorder;
            TextView tvPreorder = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPreorder != null) {
                id = R.id.tv_text;
                TextView tvText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvText != null) {
                    // Throws ClassCastException if rootView is not a FrameLayout.
                    return new ItemConfigBinding((FrameLayout) rootView, tvCoupon, tvPreorder, tvText);
                }
            }
        }
        // getResourceName turns the failing int id into its full package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
