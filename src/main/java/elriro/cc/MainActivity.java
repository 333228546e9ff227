/*
 * Main screen with two fragments in one container, switched by showing one and hiding the other,
 * plus a create action. The bound click proxy sends tab taps either to show or to
 * AppactivityRequester.createCheck with the stored login id. The requester's LiveData result then
 * decides between a toast and launching the template tool. BaseActivity calls initViewModel before
 * binding, so the states exist when the binding config is built.
 */
package elriro.cc;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.hms.videoeditor.templatetool.TemplateToolApplication;
import com.kunminx.architecture.ui.page.DataBindingConfig;
import com.orhanobut.hawk.Hawk;

import elriro.cc.architecture.BR;
import elriro.cc.architecture.ui.page.BaseActivity;
import elriro.cc.architecture.ui.page.StateHolder;
import elriro.cc.architecture.utils.ToastUtils;
import elriro.cc.domain.request.AppactivityRequester;
import elriro.cc.ui.page.MineFragment;
import elriro.cc.ui.page.MyTemplateFragment;

/**
 * The home after login: hosts "my templates" and "mine", and creates a template in the template
 * tool once the backend allows the logged-in user to author one.
 */
public class MainActivity extends BaseActivity {
    private MainActivityStates mStates;
    private AppactivityRequester mAppactivityRequester;

    @Override
    protected void initViewModel() {
        // Both are activity-scoped, so they survive configuration changes together with any
        // pending result.
        mStates = getActivityScopeViewModel(MainActivityStates.class);
        mAppactivityRequester = getActivityScopeViewModel(AppactivityRequester.class);
    }

    @Override
    protected DataBindingConfig getDataBindingConfig() {
        // The layout's vm variable gets the empty state holder and click gets a new proxy;
        // BaseActivity sets both on the binding.
        return new DataBindingConfig(R.layout.activity_main, BR.vm, mStates)
                .addBindingParam(BR.click, new ClickProxy());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs initViewModel and the binding first, so mAppactivityRequester is non-null on the
        // next line.
        super.onCreate(savedInstanceState);
        // Lets the requester follow this activity's lifecycle events.
        getLifecycle().addObserver(mAppactivityRequester);
        // With the activity as owner, results arrive only while it is at least started, and the
        // observer is removed on destroy.
        mAppactivityRequester.getCreateCheckResult().observe(this, dataResult -> {
            // Checked first because a failed result can carry a null body; the result's code is
            // read only after the request itself succeeded.
            if (!dataResult.getResponseStatus().isSuccess()) {
                ToastUtils.showLongToast(getApplicationContext(), getString(R.string.network_state_retry));
            } else if (dataResult.getResult().getCode() == 0) {
                TemplateToolApplication.getInstance().launchToolActivity(this);
            } else {
                ToastUtils.showLongToast(getApplicationContext(), dataResult.getResult().getMessage());
            }
        });
        // On recreation the fragment manager restores both fragments with their tags and their
        // shown or hidden state, so they are added only on first launch.
        if (savedInstanceState == null) {
            // commitNow runs synchronously, so show can find both fragments by tag straight after.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, new MyTemplateFragment(), "templates")
                    .add(R.id.main_container, new MineFragment(), "mine")
                    .commitNow();
            show("templates");
        }
    }

    /**
     * Any value other than "templates" shows "mine" and hides "templates". Both fragments must
     * already be added, which onCreate ensures.
     */
    private void show(String page) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment templates = manager.findFragmentByTag("templates");
        Fragment mine = manager.findFragmentByTag("mine");
        manager.beginTransaction()
                .show("templates".equals(page) ? templates : mine)
                .hide("templates".equals(page) ? mine : templates)
                .commitNow();
    }

    public class ClickProxy {
        public void showTemplates() {
            show("templates");
        }

        public void showMine() {
            show("mine");
        }

        public void createTemplate() {
            // Hawk.get returns null when no login id has been stored. The answer comes back
            // through getCreateCheckResult, which onCreate observes.
            mAppactivityRequester.createCheck(Hawk.get("key_login_id"));
        }
    }

    public static class MainActivityStates extends StateHolder {
    }
}
