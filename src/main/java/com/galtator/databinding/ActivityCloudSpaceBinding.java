/*
 * Binds the views of the activity_cloud_space layout to typed, non-null fields so callers need not
 * look each one up by ID. One of the two inflate methods inflates the layout and hands its root to
 * bind, which resolves every required child in a fixed order and builds the binding only when all
 * thirteen are found. If any lookup fails, bind throws and names the ID of the first missing view.
 * After construction the fields are final, so a binding always reflects the view tree it was built
 * from.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cn.galtator.cloudphone.widget.CloudSpaceExpandView;
import cn.galtator.cloudphone.widget.CloudSpaceUsageView;

import com.chockqiu.libflextags.view.FlexTags;
import com.flyco.tablayout.CommonTabLayout;
import com.galtator.R;
import com.galtator.pro.view.Toolbar;

/**
 * Instances are created only through bind, either directly or via inflate, because the constructor
 * is private.
 */
public final class ActivityCloudSpaceBinding implements ViewBinding {
    /**
     * Kept private and returned through getRoot so the ViewBinding contract exposes the root
     * without letting callers replace it.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final FrameLayout bottomLayout;

    @NonNull
    public final TextView chooseUpload;

    @NonNull
    public final CloudSpaceExpandView cloudSpaceExpand;

    @NonNull
    public final CloudSpaceUsageView cloudSpaceUsage;

    @NonNull
    public final TextView deleteFile;

    @NonNull
    public final LinearLayout deleteOptionLayout;

    @NonNull
    public final FlexTags flexTags;

    @NonNull
    public final TextView installOrDownload;

    @NonNull
    public final CommonTabLayout tabLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvRecommend;

    @NonNull
    public final TextView tvSearch;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Receives views that bind has already checked for null, so no argument here is ever null.
     */
    private ActivityCloudSpaceBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull FrameLayout bottomLayout, @NonNull TextView chooseUpload,
            @NonNull CloudSpaceExpandView cloudSpaceExpand,
            @NonNull CloudSpaceUsageView cloudSpaceUsage, @NonNull TextView deleteFile,
            @NonNull LinearLayout deleteOptionLayout, @NonNull FlexTags flexTags,
            @NonNull TextView installOrDownload, @NonNull CommonTabLayout tabLayout,
            @NonNull Toolbar toolbar, @NonNull TextView tvRecommend, @NonNull TextView tvSearch,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.chooseUpload = chooseUpload;
        this.cloudSpaceExpand = cloudSpaceExpand;
        this.cloudSpaceUsage = cloudSpaceUsage;
        this.deleteFile = deleteFile;
        this.deleteOptionLayout = deleteOptionLayout;
        this.flexTags = flexTags;
        this.installOrDownload = installOrDownload;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.tvRecommend = tvRecommend;
        this.tvSearch = tvSearch;
        this.viewPager = viewPager;
    }

    /**
     * Narrows the return type to LinearLayoutCompat, matching the cast bind applies to the root
     * view.
     */
    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent and no attachment, which suits a layout passed straight to an
     * activity's setContentView.
     */
    @NonNull
    public static ActivityCloudSpaceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because the root is added to it
     * directly.
     */
    @NonNull
    public static ActivityCloudSpaceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, even with a parent, so the parent is used
        // only for layout parameters and the optional addView below is the single place attachment
        // happens.
        View root = inflater.inflate(R.layout.activity_cloud_space, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in a fixed order and stops at the first one not found, so a layout
     * missing several views reports only the earliest in this sequence.
     */
    @NonNull
    public static ActivityCloudSpaceBinding bind(@NonNull View rootView) {
        // The id variable is updated before each lookup so that, on failure, it still holds the ID
        // that could not be resolved.
        int id = R.id.bottom_layout;
        // The lookup searches the views below rootView and returns null when the ID is absent;
        // each cast expects the layout to declare that ID with the matching view type, or a
        // ClassCastException occurs.
        FrameLayout bottomLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (bottomLayout != null) {
            id = R.id.choose_upload;
            TextView chooseUpload = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (chooseUpload != null) {
                id = R.id.cloud_space_expand;
                CloudSpaceExpandView cloudSpaceExpand = (CloudSpaceExpandView) ViewBindings.findChildViewById(rootView, id);
                if (cloudSpaceExpand != null) {
                    id = R.id.cloud_space_usage;
                    CloudSpaceUsageView cloudSpaceUsage = (CloudSpaceUsageView) ViewBindings.findChildViewById(rootView, id);
                    if (cloudSpaceUsage != null) {
                        id = R.id.delete_file;
                        TextView deleteFile = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (deleteFile != null) {
                            id = R.id.delete_option_layout;
                            LinearLayout deleteOptionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (deleteOptionLayout != null) {
                                id = R.id.flex_tags;
                                FlexTags flexTags = (FlexTags) ViewBindings.findChildViewById(rootView, id);
                                if (flexTags != null) {
                                    id = R.id.install_or_download;
                                    TextView installOrDownload = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (installOrDownload != null) {
                                        id = R.id.tabLayout;
                                        CommonTabLayout tabLayout = (CommonTabLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (tabLayout != null) {
                                            id = R.id.toolbar;
                                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                                            if (toolbar != null) {
                                                id = R.id.tv_recommend;
                                                TextView tvRecommend = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvRecommend != null) {
                                                    id = R.id.tv_search;
                                                    TextView tvSearch = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvSearch != null) {
                                                        id = R.id.view_pager;
                                                        ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
                                                        if (viewPager != null) {
                                                            // Reached only when all thirteen lookups succeed;
                                                            // the root itself must be a LinearLayoutCompat or
                                                            // the cast fails.
                                                            return new ActivityCloudSpaceBinding((LinearLayoutCompat) rootView, bottomLayout, chooseUpload, cloudSpaceExpand, cloudSpaceUsage, deleteFile, deleteOptionLayout, flexTags, installOrDownload, tabLayout, toolbar, tvRecommend, tvSearch, viewPager);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric ID into its resource name for the message; for example, if every view
        // up to tv_recommend is found but tv_search is not, id still equals R.id.tv_search and the
        // error names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown rather than returning null, so the method never returns
        // a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
