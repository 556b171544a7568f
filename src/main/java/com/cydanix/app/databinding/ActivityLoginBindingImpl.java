/*
 * Concrete login binding that collects the layout's views into an array, hands them to the parent
 * constructor and then runs an empty bind cycle. The layout has no variables and no expressions,
 * so setVariable and onFieldChange reject everything and executeBindings only clears the dirty
 * flag. Every read and write of the dirty flag synchronizes on this object.
 */
package com.cydanix.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydanix.app.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so the sixteen
        // ids take slots 1 through 16.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cbPrivacy, 1);
        sViewsWithIds.put(R.id.etName, 2);
        sViewsWithIds.put(R.id.etPwd, 3);
        sViewsWithIds.put(R.id.imgEye, 4);
        sViewsWithIds.put(R.id.rlCopy, 5);
        sViewsWithIds.put(R.id.rlEye, 6);
        sViewsWithIds.put(R.id.rlWeibo, 7);
        sViewsWithIds.put(R.id.rlWeixin, 8);
        sViewsWithIds.put(R.id.rlqq, 9);
        sViewsWithIds.put(R.id.tvCopyAccount, 10);
        sViewsWithIds.put(R.id.tvCopyPassword, 11);
        sViewsWithIds.put(R.id.tvForgetPwd, 12);
        sViewsWithIds.put(R.id.tvLogin, 13);
        sViewsWithIds.put(R.id.tvPrivacy, 14);
        sViewsWithIds.put(R.id.tvRegister, 15);
        sViewsWithIds.put(R.id.tvYouke, 16);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 17 slots are the root plus the sixteen id-mapped views. The array must be longer
        // than the highest slot read below, bindings[16].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (com.flyco.roundview.RoundRelativeLayout) bindings[5]
            , (com.flyco.roundview.RoundRelativeLayout) bindings[6]
            , (com.flyco.roundview.RoundRelativeLayout) bindings[7]
            , (com.flyco.roundview.RoundRelativeLayout) bindings[8]
            , (com.flyco.roundview.RoundRelativeLayout) bindings[9]
            , (com.flyco.roundview.RoundTextView) bindings[10]
            , (com.flyco.roundview.RoundTextView) bindings[11]
            , (com.flyco.roundview.RoundTextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (com.flyco.roundview.RoundTextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, which held the "layout/activity_login_0" marker the mapper
        // checked, before setRootTag stores this binding on the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and schedules a rebind, so the first executeBindings call
        // clears the flags.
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
