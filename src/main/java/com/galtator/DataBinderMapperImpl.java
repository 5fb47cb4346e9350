/*
 * Maps a layout id to its binding so the data-binding runtime can bind an inflated view; only the
 * two layouts named here are known, and every other lookup gives null, 0 or an empty list.
 */
package com.galtator;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galtator.databinding.FragmentAddCloudPhoneBindingImpl;
import com.galtator.databinding.ItemCvmSmallImageBindingImpl;

import java.util.Collections;
import java.util.List;

/** The app's data-binding layouts, as the data-binding compiler would map them, by layout id. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Ids are compared one by one; an unmatched id gets null rather than an exception.
        if (layoutId == R.layout.fragment_add_cloud_phone) return new FragmentAddCloudPhoneBindingImpl(component, view);
        if (layoutId == R.layout.item_cvm_small_image) return new ItemCvmSmallImageBindingImpl(component, view);
        return null;
    }

    /**
     * No multi-root layout is mapped, so each call returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * Every tag gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    /**
     * No other module's mapper is consulted.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
