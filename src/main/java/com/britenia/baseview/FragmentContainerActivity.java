/*
 * Hosts a single fragment that is chosen when the screen is started. startContainer packs the
 * fragment's class name, an optional tag and an optional argument bundle into the intent. onCreate
 * reads them back, builds the fragment through the fragment manager's factory and places it in
 * fragment_container at once. When the screen is recreated from saved state, it skips that step
 * because the fragment manager restores the fragment itself. On a back press, a hosted fragment
 * that implements BackPressedHandler but is not a BaseCompatFragment is asked first, before the
 * default handling.
 */
package com.britenia.baseview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galtator.R;

/** A screen that hosts one fragment, named by class in the starting intent. */
public class FragmentContainerActivity extends AppCompatActivity {
    /**
     * These keys are written by startContainer and read back by onCreate, so the two must keep
     * using the same names.
     */
    static final String EXTRA_FRAGMENT_CLASS = "fragment_class";
    static final String EXTRA_FRAGMENT_TAG = "fragment_tag";
    static final String EXTRA_FRAGMENT_ARGS = "fragment_args";

    /** Implemented by a hosted screen that wants the back press first; true means it is consumed. */
    public interface BackPressedHandler {
        boolean onHandleBackPressed();
    }

    /**
     * Passes no tag and no bundle, so the hosted fragment's arguments end up null.
     */
    public static void startContainer(@NonNull Context context, @NonNull Class<? extends Fragment> fragmentClass) {
        startContainer(context, fragmentClass, null, null);
    }

    public static void startContainer(@NonNull Context context, @NonNull Class<? extends Fragment> fragmentClass,
                                      @Nullable String tag, @Nullable Bundle args) {
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass.getName());
        intent.putExtra(EXTRA_FRAGMENT_TAG, tag);
        intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        // An application or service context has no task of its own, so startActivity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_fragment_container);
        if (savedInstanceState != null) {
            return; // the fragment manager restores the hosted fragment
        }
        // If the intent has no class name, the screen finishes and shows only the empty container
        // layout until then.
        String className = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS);
        if (className == null) {
            finish();
            return;
        }
        // With the default factory, this throws if the name is not a loadable Fragment class with
        // a public no-argument constructor.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), className);
        fragment.setArguments(getIntent().getBundleExtra(EXTRA_FRAGMENT_ARGS));
        // commitNow adds the fragment before onCreate returns, so findFragmentById in
        // onBackPressed can find it straight away.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, getIntent().getStringExtra(EXTRA_FRAGMENT_TAG))
                .commitNow();
    }

    @Override
    public void onBackPressed() {
        // A BaseCompatFragment asks its handler through its own back callback; other fragments here.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // super.onBackPressed hands the press to the dispatcher, where a BaseCompatFragment's own
        // callback asks its handler. Asking that fragment here as well would call
        // onHandleBackPressed twice for one press.
        if (!(current instanceof BaseCompatFragment) && current instanceof BackPressedHandler
                && ((BackPressedHandler) current).onHandleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
