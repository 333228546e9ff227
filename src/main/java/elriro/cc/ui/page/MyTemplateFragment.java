/*
 * Shows a tabbed page: the fragment_my_template layout's ViewPager is filled by a
 * ColumnTabAdapter, and its TabLayout mirrors the pages. The adapter is created while the binding
 * config is built, before the view exists, and onViewCreated then attaches it to the inflated
 * binding.
 */
package elriro.cc.ui.page;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.kunminx.architecture.ui.page.DataBindingConfig;

import elriro.cc.R;
import elriro.cc.architecture.BR;
import elriro.cc.architecture.ui.page.BaseFragment;
import elriro.cc.architecture.ui.page.StateHolder;
import elriro.cc.databinding.FragmentMyTemplateBinding;
import elriro.cc.ui.page.adapter.ColumnTabAdapter;

public class MyTemplateFragment extends BaseFragment {
    private final String TAG = "MyTemplateFragment";
    private MyTemplateStates mStates;
    private ColumnTabAdapter columnTabAdapter;

    @Override
    protected void initViewModel() {
        mStates = getActivityScopeViewModel(MyTemplateStates.class);
    }

    @Override
    protected DataBindingConfig getDataBindingConfig() {
        // Creating the adapter here ensures it exists by the time onViewCreated attaches it to the
        // pager.
        columnTabAdapter = new ColumnTabAdapter();
        return new DataBindingConfig(R.layout.fragment_my_template, BR.vm, mStates)
                .addBindingParam(BR.click, new ClickProxy());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Retrieves the binding the base class inflated for this view; the cast relies on the
        // layout being fragment_my_template.
        FragmentMyTemplateBinding binding = DataBindingUtil.getBinding(view);
        binding.viewPager.setAdapter(columnTabAdapter);
        // Creates one tab for each adapter page, labelled with the adapter's page titles, and
        // keeps the selected tab in step with the pager.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }

    public class ClickProxy {
    }


    public static class MyTemplateStates extends StateHolder {
    }
}
