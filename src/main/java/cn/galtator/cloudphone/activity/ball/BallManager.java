package cn.galtator.cloudphone.activity.ball;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.galtator.bean.cvm.CloudVM;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;

import cn.galtator.cloudphone.helper.KVPool;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The float ball of the ARM-cloud screen: one instance per screen, made by {@link #setup}. It holds
 * the screen's {@link BallPopupConfig}, the quality mode the ball shows, the popup it opened and
 * the listeners the screen and the popup register (device messages, latency).
 */
public class BallManager {

    @Nullable
    public static BallManager instance;

    @NonNull
    private final BallPopupConfig config;
    private int mode;
    @Nullable
    private BasePopupView popup;
    @Nullable
    private Function2<Integer, Integer, Unit> msgListener;
    @Nullable
    private Function2<Integer, Integer, Unit> popupCallback;

    private BallManager(@NonNull BallPopupConfig config) {
        this.config = config;
        this.mode = KVPool.INSTANCE.getVideoDefinitionIndex();
    }

    /** Replaces the screen's ball with a new one for {@code config}. */
    public static BallManager setup(@NonNull BallPopupConfig config) {
        if (instance != null) {
            instance.hideBallPopup();
        }
        instance = new BallManager(config);
        return instance;
    }

    @Nullable
    public static BallManager getInstance() {
        return instance;
    }

    /** Drops the screen's ball. */
    public static void clear() {
        if (instance != null) {
            instance.hideBallPopup();
        }
        instance = null;
    }

    @NonNull
    public BallPopupConfig getConfig() {
        return config;
    }

    /** The quality level: 0 fluent, 1 normal, 2 high, 3 super. */
    public int getMode() {
        return mode;
    }

    /** A new quality level: stored and handed to the screen's labels. */
    public void setMode(int mode) {
        this.mode = mode;
        KVPool.INSTANCE.setVideoDefinitionIndex(mode);
        if (config.getOnQuality() != null) {
            config.getOnQuality().invoke(mode);
        }
    }

    /** Listener for a device message: its code and the index of the device in the list. */
    public void setMsgListener(@Nullable Function2<Integer, Integer, Unit> listener) {
        msgListener = listener;
    }

    /** A device of the list reports {@code code}. */
    public void dispatchMsg(@Nullable Integer code, int index) {
        if (msgListener != null) {
            msgListener.invoke(code, index);
        }
    }

    /** The popup's latency listener: latency in ms and the device index. */
    @Nullable
    public Function2<Integer, Integer, Unit> getPopupCallback() {
        return popupCallback;
    }

    public void setPopupCallback(@Nullable Function2<Integer, Integer, Unit> callback) {
        popupCallback = callback;
    }

    @Nullable
    public Function2<Integer, Integer, Unit> getRttCallback() {
        return popupCallback;
    }

    public boolean isBallShowing() {
        return popup != null && popup.isShow();
    }

    public boolean isVisible() {
        return isBallShowing();
    }

    /** Shows the popup of one device, {@code pod} selected. */
    public void showSinglePopup(@NonNull FragmentActivity activity, @NonNull CloudVM pod) {
        select(config.getVmList(), pod);
        open(activity);
    }

    /** Shows the popup over the synced devices, {@code pod} selected. */
    public void showSyncPopup(@NonNull FragmentActivity activity, @NonNull CloudVM pod,
                              @NonNull ArrayList<CloudVM> syncList) {
        config.getVmList().clear();
        config.getVmList().addAll(syncList);
        select(config.getVmList(), pod);
        open(activity);
    }

    public void showBallPopup() {
        if (popup != null && !popup.isShow()) {
            popup.show();
        }
    }

    public void hideBallPopup() {
        if (popup != null && popup.isShow()) {
            popup.dismiss();
            if (config.getOnDismiss() != null) {
                config.getOnDismiss().invoke();
            }
        }
    }

    public void showBall() {
        showBallPopup();
    }

    public void hideBall() {
        hideBallPopup();
    }

    public void show() {
        showBallPopup();
    }

    public void hide() {
        hideBallPopup();
    }

    private void open(FragmentActivity activity) {
        hideBallPopup();
        popup = new XPopup.Builder(activity).isDestroyOnDismiss(true)
                .asCustom(new BallPopup(activity, 0, 0)).show();
    }

    private static void select(ArrayList<CloudVM> list, CloudVM pod) {
        for (CloudVM vm : list) {
            vm.setSelected(vm.equals(pod));
        }
    }
}
