/*
 * Binds the login layout to a LoginActivityStates view model and a ClickProxy. The agreement
 * checkbox follows vm.isAgreement, and two click targets call login and agreementClick. Setters
 * and the observed State set bits in mDirtyFlags and ask for a rebind; executeBindings later takes
 * and clears those bits and updates only the views whose inputs changed. The click listeners look
 * up the current ClickProxy at tap time, not at bind time.
 */
package elriro.cc.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.kunminx.architecture.ui.state.State;

import elriro.cc.R;
import elriro.cc.architecture.BR;
import elriro.cc.generated.callback.OnClickListener;
import elriro.cc.ui.page.LoginActivity;

public class ActivityLoginBindingImpl extends ActivityLoginBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The agreement span has an id but no bound expression, so it gets only a slot, index 4,
        // in the bindings array.
        sViewsWithIds.put(R.id.ll_span_agreement, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView2;
    // variables
    @Nullable
    private final View.OnClickListener mCallback21;
    /**
     * Both callbacks are built once in the constructor and attached by executeBindings only when
     * bit 0x8 is set.
     */
    @Nullable
    private final View.OnClickListener mCallback22;

    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated root and fills 5 slots: 0 is the root, 1 is llLoginBywechat,
     * 2 is the second clickable row, 3 is cbAgreement and 4 is the agreement span.
     */
    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed up is the number of observable locals; slot 0 watches vm.isAgreement.
        super(bindingComponent, root, 1
            , (CheckBox) bindings[3]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[4]
            );
        this.cbAgreement.setTag(null);
        this.llLoginBywechat.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new OnClickListener(this, 1);
        mCallback22 = new OnClickListener(this, 2);
        // This replaces the -1 start value with 0x8 and schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone is enough for a full bind. executeBindings tests 0xb (0x1|0x2|0x8) for
                // the checkbox and 0x8 for the listeners, so both run, and click's 0x4 is not
                // needed because click is read at tap time.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the constructor's 0x8 before the first
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((LoginActivity.LoginActivityStates) variable);
        }
        else if (BR.click == variableId) {
            setClick((LoginActivity.ClickProxy) variable);
        }
        else {
            // An unknown id returns false and the value is ignored, which tells the caller this
            // layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable LoginActivity.LoginActivityStates Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x2 makes the next executeBindings read vm.isAgreement again and move its
            // observer.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setClick(@Nullable LoginActivity.ClickProxy Click) {
        this.mClick = Click;
        synchronized(this) {
            // Bit 0x4 lies outside both the 0xb and 0x8 masks, so a new ClickProxy changes no
            // view; _internalCallbackOnClick picks it up on the next tap.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the slot that updateRegistration(0, ...) ties to vm.isAgreement.
        switch (localFieldId) {
            case 0 :
                return onChangeVmIsAgreement((State<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmIsAgreement(State<Boolean> VmIsAgreement, int fieldId) {
        // Only a whole-object change (BR._all) sets 0x1; any other field id reports no change.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and zeroed under the lock, so a setter that runs during this pass
            // sets fresh bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean vmIsAgreementGet = null;
        boolean vmIsAgreementGetBoolean = false;
        LoginActivity.LoginActivityStates vm = mVm;
        State<Boolean> vmIsAgreement = null;
        LoginActivity.ClickProxy click = mClick;

        if ((dirtyFlags & 0xbL) != 0) {



                if (vm != null) {
                    // read vm.isAgreement
                    vmIsAgreement = vm.isAgreement;
                }
                // Registering on every pass moves the observer to the current State, or drops it
                // when vm or isAgreement is null.
                updateRegistration(0, vmIsAgreement);


                if (vmIsAgreement != null) {
                    // read vm.isAgreement.get()
                    vmIsAgreementGet = vmIsAgreement.get();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.isAgreement.get())
                vmIsAgreementGetBoolean = ViewDataBinding.safeUnbox(vmIsAgreementGet);
        }
        // safeUnbox has already turned a null vm, State or value into false, so setVm(null), for
        // example, leaves the box unchecked.
        if ((dirtyFlags & 0xbL) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.cbAgreement, vmIsAgreementGetBoolean);
        }
        // Listeners are attached only on full invalidation and stay fixed afterwards, because they
        // delegate to mClick when tapped.
        if ((dirtyFlags & 0x8L) != 0) {

            this.llLoginBywechat.setOnClickListener(mCallback21);
            this.mboundView2.setOnClickListener(mCallback22);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // click
        LoginActivity.ClickProxy click = mClick;
        // click::agreementClick
        boolean clickAgreementClickJavaLangObjectNull = false;
        // click::login
        boolean clickLoginJavaLangObjectNull = false;
        // click != null
        boolean clickJavaLangObjectNull = false;



        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // click
                click = mClick;
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                // A null ClickProxy turns the tap into a no-op rather than an exception, and the
                // local copy keeps the check and the call on the same object.
                if (clickJavaLangObjectNull) {


                    clickLoginJavaLangObjectNull = true;
                }
                if (clickLoginJavaLangObjectNull) {
                    click.login();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // click
                click = mClick;
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    clickAgreementClickJavaLangObjectNull = true;
                }
                if (clickAgreementClickJavaLangObjectNull) {
                    click.agreementClick();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm.isAgreement
        flag 1 (0x2L): vm
        flag 2 (0x4L): click
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
