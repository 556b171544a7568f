package com.wp.commonlib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.wp.commonlib.R;

public class ItemChooseApiBindingImpl extends ItemChooseApiBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvName, 1);
        sViewsWithIds.put(R.id.tvRefresh, 2);
        sViewsWithIds.put(R.id.tvEnter, 3);
        sViewsWithIds.put(R.id.imgHttp, 4);
        sViewsWithIds.put(R.id.imgDelayHttp, 5);
        sViewsWithIds.put(R.id.tvDelayHttp, 6);
        sViewsWithIds.put(R.id.imgRequestHttp, 7);
        sViewsWithIds.put(R.id.tvDelayHttpRequest, 8);
        sViewsWithIds.put(R.id.imgHttps, 9);
        sViewsWithIds.put(R.id.imgDelayHttps, 10);
        sViewsWithIds.put(R.id.tvDelayHttps, 11);
        sViewsWithIds.put(R.id.imgRequestHttps, 12);
        sViewsWithIds.put(R.id.tvDelayHttpsRequest, 13);
    }

    public ItemChooseApiBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ItemChooseApiBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.wp.commonlib.views.NetImageView) bindings[5]
            , (com.wp.commonlib.views.NetImageView) bindings[10]
            , (com.wp.commonlib.views.NetImageView) bindings[4]
            , (com.wp.commonlib.views.NetImageView) bindings[9]
            , (com.wp.commonlib.views.NetImageView) bindings[7]
            , (com.wp.commonlib.views.NetImageView) bindings[12]
            , (com.flyco.roundview.RoundLinearLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.llRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
