/*
 * Builds the concrete binding for the purchase layout. It finds each id'd view once, casts it, and
 * hands it to FragmentBuyBinding's constructor. sViewsWithIds gives every view a slot from 1 to
 * 23, and mapBindings fills an array of 24 in which slot 0 holds the root RelativeLayout. The
 * layout has no bound expressions, so after the constructor's invalidateAll the scheduled
 * executeBindings only clears the dirty flag. Every later call to invalidateAll goes through the
 * same short cycle.
 */
package com.cydanix.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydanix.app.R;

public class FragmentBuyBindingImpl extends FragmentBuyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers follow the order the views appear in the layout: the logout text and user
        // info come first, the CheckedView entries take slots 6 to 21, and the pay button and
        // progress bar come last.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvLogout, 1);
        sViewsWithIds.put(R.id.userInfo, 2);
        sViewsWithIds.put(R.id.rlBottom, 3);
        sViewsWithIds.put(R.id.web, 4);
        sViewsWithIds.put(R.id.app, 5);
        sViewsWithIds.put(R.id.cv_week_one, 6);
        sViewsWithIds.put(R.id.cv_week_two, 7);
        sViewsWithIds.put(R.id.cv_week_three, 8);
        sViewsWithIds.put(R.id.cv_tehui_three_week, 9);
        sViewsWithIds.put(R.id.cv_month_one, 10);
        sViewsWithIds.put(R.id.cv_month_two, 11);
        sViewsWithIds.put(R.id.cv_month_three, 12);
        sViewsWithIds.put(R.id.cv_tehui_three_month, 13);
        sViewsWithIds.put(R.id.cv_jidu_one, 14);
        sViewsWithIds.put(R.id.cv_jidu_two, 15);
        sViewsWithIds.put(R.id.cv_jidu_three, 16);
        sViewsWithIds.put(R.id.cv_tehui_half_year, 17);
        sViewsWithIds.put(R.id.cv_year_one, 18);
        sViewsWithIds.put(R.id.cv_year_two, 19);
        sViewsWithIds.put(R.id.cv_year_three, 20);
        sViewsWithIds.put(R.id.cv_tehui_one_year, 21);
        sViewsWithIds.put(R.id.rv_pay, 22);
        sViewsWithIds.put(R.id.pb, 23);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentBuyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 24 slots: the root in slot 0 plus 23 mapped ids. If an id is not found in
        // the view tree, its slot stays null, and the matching field is null despite its @NonNull
        // mark.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentBuyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's alphabetical field order, so slot numbers jump. For
        // example, cvJiduOne is slot 14, cvJiduThree is 16 and cvJiduTwo is 15, while app, the
        // first argument, is slot 5.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (com.cydanix.app.view.CheckedView) bindings[14]
            , (com.cydanix.app.view.CheckedView) bindings[16]
            , (com.cydanix.app.view.CheckedView) bindings[15]
            , (com.cydanix.app.view.CheckedView) bindings[10]
            , (com.cydanix.app.view.CheckedView) bindings[12]
            , (com.cydanix.app.view.CheckedView) bindings[11]
            , (com.cydanix.app.view.CheckedView) bindings[17]
            , (com.cydanix.app.view.CheckedView) bindings[21]
            , (com.cydanix.app.view.CheckedView) bindings[13]
            , (com.cydanix.app.view.CheckedView) bindings[9]
            , (com.cydanix.app.view.CheckedView) bindings[6]
            , (com.cydanix.app.view.CheckedView) bindings[8]
            , (com.cydanix.app.view.CheckedView) bindings[7]
            , (com.cydanix.app.view.CheckedView) bindings[18]
            , (com.cydanix.app.view.CheckedView) bindings[20]
            , (com.cydanix.app.view.CheckedView) bindings[19]
            , (android.widget.ProgressBar) bindings[23]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.cydanix.app.view.EqualRoundTextView) bindings[22]
            , (android.widget.TextView) bindings[1]
            , (com.cydanix.app.view.UserInfoView) bindings[2]
            , (com.cydanix.app.ui.web.CnWebView) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Only the root's tag is cleared, because no other view in this layout is bound to an
        // expression.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag that stands for a full refresh. Any leftover bits are
                // replaced rather than combined.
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
        // There are no variables, so every id is reported as set and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag under the lock lets hasPendingBindings report false once the
            // scheduled pass has run.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
