/*
 * Base for activities. Subclasses supply their view models through initViewModel and their layout
 * through a DataBindingConfig, and onCreate calls these in that order before setting the bound
 * content view. View models come from two lazily created providers, one scoped to the activity and
 * one to the application's store.
 */
package elriro.cc.architecture.ui.page;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.kunminx.architecture.ui.page.DataBindingConfig;

/**
 * A page: its state holder comes first, then its layout is bound with the states and every
 * binding param of its DataBindingConfig.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private ViewModelProvider mActivityProvider;
    private ViewModelProvider mApplicationProvider;
    private ViewDataBinding mBinding;

    protected abstract void initViewModel();

    protected abstract DataBindingConfig getDataBindingConfig();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before getDataBindingConfig, because the config carries the state view model
        // that initViewModel creates.
        initViewModel();
        DataBindingConfig config = getDataBindingConfig();
        ViewDataBinding binding = DataBindingUtil.setContentView(this, config.getLayout());
        // Lets LiveData used in layout expressions update the views while this activity is active.
        binding.setLifecycleOwner(this);
        binding.setVariable(config.getVmVariableId(), config.getStateViewModel());
        SparseArray<Object> params = config.getBindingParams();
        // Each binding param is set under its own variable id. A param the layout does not declare
        // is refused by setVariable and has no effect.
        for (int i = 0; i < params.size(); i++) {
            binding.setVariable(params.keyAt(i), params.valueAt(i));
        }
        mBinding = binding;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding releases the binding's listeners and observers. The null check covers a
        // destroy that happens without a completed onCreate.
        if (mBinding != null) {
            mBinding.unbind();
            mBinding = null;
        }
    }

    protected <T extends ViewModel> T getActivityScopeViewModel(Class<T> modelClass) {
        // Created on first use. Asking twice for the same class returns the same instance from
        // this activity's store.
        if (mActivityProvider == null) {
            mActivityProvider = new ViewModelProvider(this);
        }
        return mActivityProvider.get(modelClass);
    }

    protected <T extends ViewModel> T getApplicationScopeViewModel(Class<T> modelClass) {
        // The cast throws ClassCastException unless the application is a ViewModelStoreOwner, as
        // App is. AndroidViewModelFactory lets AndroidViewModel subclasses receive the
        // application.
        if (mApplicationProvider == null) {
            mApplicationProvider = new ViewModelProvider((ViewModelStoreOwner) getApplicationContext(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()));
        }
        return mApplicationProvider.get(modelClass);
    }
}
