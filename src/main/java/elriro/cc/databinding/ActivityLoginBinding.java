/*
 * Base binding of the login layout. It exposes the agreement checkbox and two clickable rows as
 * final fields and declares the vm and click variables. ActivityLoginBindingImpl, which
 * DataBinderMapperImpl creates, passes in the views and implements the two setters.
 */
package elriro.cc.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import elriro.cc.ui.page.LoginActivity;

public abstract class ActivityLoginBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox cbAgreement;
    @NonNull
    public final LinearLayout llLoginBywechat;
    @NonNull
    public final LinearLayout llSpanAgreement;
    @Bindable
    protected LoginActivity.LoginActivityStates mVm;
    @Bindable
    protected LoginActivity.ClickProxy mClick;

    /**
     * _localFieldCount is the number of observable fields the binding watches. The subclass
     * supplies it together with the views.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CheckBox cbAgreement, LinearLayout llLoginBywechat, LinearLayout llSpanAgreement) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cbAgreement = cbAgreement;
        this.llLoginBywechat = llLoginBywechat;
        this.llSpanAgreement = llSpanAgreement;
    }

    public abstract void setVm(@Nullable LoginActivity.LoginActivityStates vm);

    public abstract void setClick(@Nullable LoginActivity.ClickProxy click);
}
