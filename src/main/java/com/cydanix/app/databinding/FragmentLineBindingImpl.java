/*
 * Concrete binding for the line list fragment. It maps the root LinearLayout and fourteen
 * id-mapped views into a fifteen-slot array, passes the views to the parent, and runs a bind cycle
 * that only clears the dirty flag, since the layout has no variables.
 */
package com.cydanix.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydanix.app.R;

public class FragmentLineBindingImpl extends FragmentLineBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow the parent constructor's parameter order, from list at 1 to view3 at
        // 14; slot 0 stays free for the root.
        sViewsWithIds.put(R.id.list, 1);
        sViewsWithIds.put(R.id.refreshLayout, 2);
        sViewsWithIds.put(R.id.rl1, 3);
        sViewsWithIds.put(R.id.rl2, 4);
        sViewsWithIds.put(R.id.rl3, 5);
        sViewsWithIds.put(R.id.rlIndication, 6);
        sViewsWithIds.put(R.id.tv1, 7);
        sViewsWithIds.put(R.id.tv2, 8);
        sViewsWithIds.put(R.id.tv3, 9);
        sViewsWithIds.put(R.id.tvChooseMode, 10);
        sViewsWithIds.put(R.id.tvChooseNetEnv, 11);
        sViewsWithIds.put(R.id.view1, 12);
        sViewsWithIds.put(R.id.view2, 13);
        sViewsWithIds.put(R.id.view3, 14);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentLineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 15 slots are the root plus fourteen views. A new id needs the next slot, a larger
        // count here and a matching constructor parameter.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentLineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.cydanix.app.ui.main.line.BaseSmartRefreshLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[14]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the "layout/fragment_line_0" marker the mapper checked, before setRootTag
        // attaches this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves one dirty bit set and schedules a rebind.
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
            // Stays true until executeBindings sets the flags to 0.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never requests a rebind, because no observable fields are registered.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Refuses every variable id, such as BR.status, because the layout declares none.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets the flags under the same monitor that invalidateAll and hasPendingBindings use.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
