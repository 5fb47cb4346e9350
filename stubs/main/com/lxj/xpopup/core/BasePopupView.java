// Stand-in for XPopup's BasePopupView (the popup library is not served on Maven Central). A popup
// is a full-screen layer holding the subclass's layout (getImplLayoutId) in a content frame. show()
// puts the layer in a Dialog window over the activity, or, in view mode, onto the activity's decor
// view; dismiss() takes it away. A tap on the layer outside the content and the back key dismiss it
// unless the Builder turned that off. It is a LifecycleOwner: created on first show, resumed while
// shown, started after dismiss, destroyed when isDestroyOnDismiss is set or its activity is destroyed.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    public PopupInfo popupInfo;
    /** The frame that holds the inflated layout; its size and place are set by the popup type. */
    protected final FrameLayout popupContentView;
    private View implView;
    private boolean created;
    private boolean showing;
    /** The window the popup is shown in (null in view mode and while not shown); dismissing it dismisses the popup. */
    public Dialog dialog;
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private final LifecycleEventObserver hostObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) {
            dismiss();
            destroy();
        }
    };

    public BasePopupView(@NonNull Context context) {
        super(context);
        popupContentView = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(clamp(widthMeasureSpec, getMaxWidth()), clamp(heightMeasureSpec, getMaxHeight()));
            }
        };
        popupContentView.setClickable(true);
        addView(popupContentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> {
            if (popupInfo == null || !Boolean.FALSE.equals(popupInfo.isDismissOnTouchOutside)) dismiss();
        });
    }

    private static int clamp(int spec, int max) {
        if (max <= 0) return spec;
        int size = MeasureSpec.getSize(spec);
        if (MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED || size > max) {
            return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        return spec;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void beforeShow() {
    }

    protected void onShow() {
    }

    /** Called once when the popup is destroyed. */
    protected void onDestroy() {
    }

    protected void onDismiss() {
    }

    /** 0 keeps the type's own width. */
    protected int getPopupWidth() {
        return 0;
    }

    /** 0 keeps the type's own height. */
    protected int getPopupHeight() {
        return 0;
    }

    protected int getMaxWidth() {
        return popupInfo == null ? 0 : popupInfo.maxWidth;
    }

    protected int getMaxHeight() {
        return popupInfo == null ? 0 : popupInfo.maxHeight;
    }

    public View getPopupImplView() {
        return implView;
    }

    public View getPopupContentView() {
        return popupContentView;
    }

    /** Where the content frame sits in the layer. */
    protected int getContentGravity() {
        return Gravity.CENTER;
    }

    protected int getDefaultContentWidth() {
        return LayoutParams.WRAP_CONTENT;
    }

    protected int getDefaultContentHeight() {
        return LayoutParams.WRAP_CONTENT;
    }

    /** Colour behind the content: a dim shade unless the Builder turned the shadow off. */
    protected int getShadowColor() {
        return popupInfo != null && !popupInfo.hasShadowBg ? Color.TRANSPARENT : 0x7F000000;
    }

    /** Called each time before the layer is shown, to size and place the content frame. */
    protected void placeContent() {
        int width = getPopupWidth() > 0 ? getPopupWidth() : getDefaultContentWidth();
        int height = getPopupHeight() > 0 ? getPopupHeight() : getDefaultContentHeight();
        popupContentView.setLayoutParams(new LayoutParams(width, height, getContentGravity()));
    }

    private void create() {
        if (created) return;
        created = true;
        if (popupInfo == null) popupInfo = new PopupInfo();
        int layoutId = getImplLayoutId();
        if (layoutId != 0) {
            implView = LayoutInflater.from(getContext()).inflate(layoutId, popupContentView, false);
            popupContentView.addView(implView);
        }
        onCreate();
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
        Activity activity = findActivity(getContext());
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(hostObserver);
        }
    }

    public BasePopupView show() {
        if (showing || lifecycleRegistry.getCurrentState() == Lifecycle.State.DESTROYED) return this;
        Activity activity = findActivity(getContext());
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) return this;
        create();
        beforeShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeShow(this);
        placeContent();
        setBackgroundColor(getShadowColor());
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        if (popupInfo.isViewMode && activity != null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            dialog = new Dialog(activity != null ? activity : getContext(), android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(this);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            dialog.setCancelable(false);
            dialog.setOnKeyListener((d, keyCode, event) -> {
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) return false;
                handleBack();
                return true;
            });
            dialog.setOnDismissListener(d -> {
                if (dialog == d) dismiss();
            });
            dialog.show();
        }
        showing = true;
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
        onShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
        return this;
    }

    private void handleBack() {
        if (popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed(this)) return;
        if (!Boolean.FALSE.equals(popupInfo.isDismissOnBackPressed)) dismiss();
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeDismiss(this);
        if (dialog != null) {
            Dialog d = dialog;
            dialog = null;
            d.dismiss();
        }
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        onDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
        if (popupInfo.isDestroyOnDismiss) destroy();
    }

    /** Dismisses now and runs the action after. */
    public void dismissWith(Runnable after) {
        dismiss();
        if (after != null) after.run();
    }

    public void destroy() {
        if (lifecycleRegistry.getCurrentState() == Lifecycle.State.DESTROYED) return;
        if (created) {
            lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
            onDestroy();
        }
        Activity activity = findActivity(getContext());
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().removeObserver(hostObserver);
        }
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    /** The activity this popup was built on. */
    public Activity getActivity() {
        return findActivity(getContext());
    }

    protected static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
