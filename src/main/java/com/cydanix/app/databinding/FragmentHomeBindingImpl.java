/*
 * Turns the home screen's status value into view state. setStatus, or setVariable with BR.status,
 * stores the value, sets dirty bit 0x1 and requests a rebind. executeBindings then copies and
 * clears the bits, reads mStatus once, and sets the visibility of four views and the background of
 * imgSwitch. Bit 0x2, set by invalidateAll, forces the same refresh without a new status. The two
 * bits share one lock on this object.
 */
package com.cydanix.app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.cydanix.app.BR;
import com.cydanix.app.R;
import com.cydanix.app.ui.main.home.HomeFragment;

public class FragmentHomeBindingImpl extends FragmentHomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 0 to 6 are not in this id map. mapBindings fills them from the layout's binding
        // tags, which is why the constructor clears the tags on those seven views.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvAbout, 7);
        sViewsWithIds.put(R.id.tvAccountManager, 8);
        sViewsWithIds.put(R.id.tvGetVip, 9);
        sViewsWithIds.put(R.id.tvNotice, 10);
        sViewsWithIds.put(R.id.img, 11);
        sViewsWithIds.put(R.id.ll_choose_line, 12);
        sViewsWithIds.put(R.id.tv_line_name, 13);
        sViewsWithIds.put(R.id.rl_start, 14);
        sViewsWithIds.put(R.id.img_default, 15);
        sViewsWithIds.put(R.id.tvAllApps, 16);
        sViewsWithIds.put(R.id.switch_all, 17);
        sViewsWithIds.put(R.id.tv_sort, 18);
        sViewsWithIds.put(R.id.tvCooperate, 19);
        sViewsWithIds.put(R.id.tvToVpnSetting, 20);
        sViewsWithIds.put(R.id.tvCloseEyes, 21);
        sViewsWithIds.put(R.id.tvPurchase, 22);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView4;

    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 23 slots are the root in slot 0, slots 1 to 6 found by tag, and slots 7 to 22 found
        // by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[11]
            , (com.cydanix.app.view.HomeAnimationImageView) bindings[5]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[1]
            , (com.flyco.roundview.RoundRelativeLayout) bindings[14]
            , (androidx.appcompat.widget.SwitchCompat) bindings[17]
            , (com.cydanix.app.view.HomeFocusableRoundTextView) bindings[7]
            , (com.cydanix.app.view.HomeFocusableRoundTextView) bindings[8]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[2]
            , (com.cydanix.app.view.HomeFocusableRoundTextView) bindings[21]
            , (com.cydanix.app.view.HomeFocusableRoundTextView) bindings[19]
            , (com.cydanix.app.view.HomeFocusableRoundTextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (com.cydanix.app.view.HomeFocusableRoundTextView) bindings[10]
            , (com.cydanix.app.view.HomeFocusableRoundTextView) bindings[22]
            , (com.flyco.roundview.RoundTextView) bindings[18]
            , (com.cydanix.app.view.HomeFocusableRoundTextView) bindings[20]
            );
        // The tags on the views in slots 0 to 6 are cleared once those views are captured, so
        // later code that reads View tags sees null.
        this.imgAnimation.setTag(null);
        this.imgSuccess.setTag(null);
        this.imgSwitch.setTag(null);
        this.llRoot.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.tvChooseMode.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit. executeBindings tests the mask 0x3, so either this
                // bit or the status bit 0x1 refreshes all five bound views.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.status is accepted. Any other id returns false, which tells the caller that the
        // variable does not belong to this layout.
        if (BR.status == variableId) {
            setStatus((HomeFragment.Status) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStatus(@Nullable HomeFragment.Status status) {
        // The field is written before the bit is set, so the rebind this triggers reads the new
        // value.
        this.mStatus = status;
        synchronized(this) {
            // The OR keeps 0x2 set if a full refresh is still pending.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that status changed, then schedules executeBindings
        // rather than running it now.
        notifyPropertyChanged(BR.status);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock. A setStatus that arrives while the
            // views are being updated sets a fresh bit and causes another pass, so it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // status is read once, after the bits are taken, so one pass never mixes two different
        // values.
        HomeFragment.Status status = mStatus;
        Drawable statusRunningImgSwitchBackground = null;
        int statusStartingViewVISIBLEViewGONE = 0;
        int statusRunningViewVISIBLEViewINVISIBLE;
        int statusRunningViewVISIBLEViewGONE;

        if ((dirtyFlags & 0x3L) != 0) {
                // read status == running
                boolean statusRunning = status == HomeFragment.Status.running;
                // read status == starting
                boolean statusStarting = status == HomeFragment.Status.starting;
            if((dirtyFlags & 0x3L) != 0) {
                if(statusRunning) {
                        // Bits 0x4 to 0x200 record which branch each condition took. They are set
                        // only on the local copy and are not read again in this method.
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(statusStarting) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // For example, running gives tvChooseMode and imgSuccess VISIBLE, imgSwitch the
                // bg_bd_link_power_t drawable, and imgAnimation and mboundView4 GONE. Starting
                // gives imgAnimation and mboundView4 VISIBLE, tvChooseMode INVISIBLE so it keeps
                // its space, imgSuccess GONE, and the bg_bd_link_power_f drawable.
                statusRunningViewVISIBLEViewINVISIBLE = ((statusRunning) ? (View.VISIBLE) : (View.INVISIBLE));
                statusRunningViewVISIBLEViewGONE = ((statusRunning) ? (View.VISIBLE) : (View.GONE));
                // Each pass loads the drawable again through AppCompatResources using imgSwitch's
                // context.
                statusRunningImgSwitchBackground = ((statusRunning) ? (AppCompatResources.getDrawable(imgSwitch.getContext(), R.drawable.bg_bd_link_power_t)) : (AppCompatResources.getDrawable(imgSwitch.getContext(), R.drawable.bg_bd_link_power_f)));
                statusStartingViewVISIBLEViewGONE = ((statusStarting) ? (View.VISIBLE) : (View.GONE));
        }
        else {
                // These zeros are never applied, because the view updates below sit under the same
                // 0x3 test that was skipped to reach this branch.
                statusRunningViewVISIBLEViewINVISIBLE = 0;
                statusRunningViewVISIBLEViewGONE = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // imgAnimation and mboundView4 get the same value, so they are always shown or hidden
            // together, and only while the status is starting.
            this.imgAnimation.setVisibility(statusStartingViewVISIBLEViewGONE);
            this.imgSuccess.setVisibility(statusRunningViewVISIBLEViewGONE);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.imgSwitch, statusRunningImgSwitchBackground);
            this.mboundView4.setVisibility(statusStartingViewVISIBLEViewGONE);
            this.tvChooseMode.setVisibility(statusRunningViewVISIBLEViewINVISIBLE);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // status is not observable, so there are no field listeners that could report a change
        // here.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): status
        flag 1 (0x2L): null
    flag mapping end*/
}
