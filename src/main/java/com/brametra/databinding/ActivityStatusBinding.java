/*
 * Holds typed references to the views of the activity_status layout, so callers reach them without
 * looking each one up by id. A static table maps each view id to a slot in the array that
 * mapBindings fills from the root. The constructor casts each slot into its public final field.
 * The bind factories check the root's layout tag before constructing, and the inflate factories go
 * through DataBindingUtil or bind. A dirty-flag word, guarded by synchronizing on the instance,
 * records a pending rebind; no variables are accepted, so executeBindings only clears it.
 */
package com.brametra.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brametra.R;
import com.brametra.button.LikeButton;
import com.google.android.gms.ads.AdView;

public class ActivityStatusBinding extends ViewDataBinding {
    /**
     * Null tells mapBindings there are no included layouts to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array and is filled in the static block; slot
     * 0 is left for the root.
     */
    private static final SparseIntArray sViewsWithIds;
    public final AdView adView;
    public final LikeButton btnCopy;
    public final LikeButton btnFavourite;
    public final LikeButton btnHome;
    public final LikeButton btnLike;
    public final ImageButton btnNext;
    public final ImageButton btnPrevious;
    public final LikeButton btnSaveImage;
    public final LikeButton btnShare;
    public final LikeButton btnTranslate;
    public final LikeButton btnWhatsApp;
    public final RelativeLayout layStatus;
    /**
     * Nonzero while a rebind is pending; it is read and cleared only under the instance lock.
     */
    private long mDirtyFlags;
    private final RelativeLayout mboundView0;
    public final RelativeLayout toolbar;
    public final TextView txtCurrentStatusCount;
    public final TextView txtLike;
    public final TextView txtSetting;
    public final TextView txtTitle;
    public final TextView txtTotalStatusCount;
    public final ViewPager viewpager;

    public ActivityStatusBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Starts with all bits set; invalidateAll at the end narrows this to 1, which still counts
        // as pending.
        this.mDirtyFlags = -1L;
        // Collects 20 views: slot 0 is the root and slots 1 to 19 come from sViewsWithIds. For
        // example, R.id.btnCopy maps to 10, so bindings[10] becomes btnCopy. Adding a view means
        // raising this count and the table together.
        Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.adView = (AdView) bindings[19];
        this.btnCopy = (LikeButton) bindings[10];
        this.btnFavourite = (LikeButton) bindings[17];
        this.btnHome = (LikeButton) bindings[16];
        this.btnLike = (LikeButton) bindings[15];
        this.btnNext = (ImageButton) bindings[18];
        this.btnPrevious = (ImageButton) bindings[14];
        this.btnSaveImage = (LikeButton) bindings[13];
        this.btnShare = (LikeButton) bindings[11];
        this.btnTranslate = (LikeButton) bindings[9];
        this.btnWhatsApp = (LikeButton) bindings[12];
        this.layStatus = (RelativeLayout) bindings[7];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Index 0 is the root, and this clears the layout tag that bind checked; setRootTag below
        // then ties the root to this binding.
        this.mboundView0.setTag(null);
        this.toolbar = (RelativeLayout) bindings[1];
        this.txtCurrentStatusCount = (TextView) bindings[5];
        this.txtLike = (TextView) bindings[4];
        this.txtSetting = (TextView) bindings[3];
        this.txtTitle = (TextView) bindings[2];
        this.txtTotalStatusCount = (TextView) bindings[6];
        this.viewpager = (ViewPager) bindings[8];
        setRootTag(root);
        // Marks the binding dirty and schedules executeBindings for the new views.
        this.invalidateAll();
    }

    /**
     * Sets the single dirty bit under the lock, then requests the rebind after the lock is
     * released.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    /**
     * True from invalidateAll until the next executeBindings, which resets the flags to zero.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Accepts no variables: it returns false for every id and ignores the value.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Returns false for every field, so no observed change marks this binding dirty.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and clears the dirty flags in one locked step; with no variables there is nothing to
     * push into the views, so the flags are only consumed.
     */
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Inflates activity_status through DataBindingUtil with the default component; attachToRoot
     * decides whether the view is added to root.
     */
    public static ActivityStatusBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityStatusBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_status, root, attachToRoot, bindingComponent);
    }

    public static ActivityStatusBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, then hands the view to bind, so the tag check
     * applies.
     */
    public static ActivityStatusBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_status, null, false), bindingComponent);
    }

    public static ActivityStatusBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Throws RuntimeException with the tag found unless the view carries the activity_status
     * layout tag; a view with no tag fails too.
     */
    public static ActivityStatusBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_status_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityStatusBinding(bindingComponent, view);
        }
    }

    static {
        // Each slot number here must match the index the constructor casts, e.g. R.id.ad_view at
        // 19 becomes adView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.txtTitle, 2);
        sViewsWithIds.put(R.id.txtSetting, 3);
        sViewsWithIds.put(R.id.txtLike, 4);
        sViewsWithIds.put(R.id.txtCurrentStatusCount, 5);
        sViewsWithIds.put(R.id.txtTotalStatusCount, 6);
        sViewsWithIds.put(R.id.layStatus, 7);
        sViewsWithIds.put(R.id.viewpager, 8);
        sViewsWithIds.put(R.id.btnTranslate, 9);
        sViewsWithIds.put(R.id.btnCopy, 10);
        sViewsWithIds.put(R.id.btnShare, 11);
        sViewsWithIds.put(R.id.btnWhatsApp, 12);
        sViewsWithIds.put(R.id.btnSaveImage, 13);
        sViewsWithIds.put(R.id.btnPrevious, 14);
        sViewsWithIds.put(R.id.btnLike, 15);
        sViewsWithIds.put(R.id.btnHome, 16);
        sViewsWithIds.put(R.id.btnFavourite, 17);
        sViewsWithIds.put(R.id.btnNext, 18);
        sViewsWithIds.put(R.id.ad_view, 19);
    }
}
