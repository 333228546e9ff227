/*
 * Shows the fragment_mine layout, binding its vm variable to mStates and its click variable to an
 * empty ClickProxy; initViewModel assigns nothing, so this page adds no state or handlers.
 */
package elriro.cc.ui.page;

import com.kunminx.architecture.ui.page.DataBindingConfig;

import elriro.cc.R;
import elriro.cc.architecture.BR;
import elriro.cc.architecture.ui.page.BaseFragment;
import elriro.cc.architecture.ui.page.StateHolder;

public class MineFragment extends BaseFragment {

    private MineStates mStates;

    @Override
    protected void initViewModel() {
    }

    @Override
    protected DataBindingConfig getDataBindingConfig() {
        return new DataBindingConfig(R.layout.fragment_mine, BR.vm, mStates)
                .addBindingParam(BR.click, new ClickProxy());
    }


    public class ClickProxy {
    }


    public static class MineStates extends StateHolder {
    }
}
