/*
 * Hosts the home screen, a NoScrollViewPager filled by MainPagerAdapter from mFragments, which
 * onCreate fills with a single ClipFragment. The page to open comes from the "module" extra unless
 * "IsExportTemplate" is true. The adapter reads mFragments and fragmentManager straight from this
 * activity, so both stay package-visible. The activity registers with WeakListenerRegistry in
 * onCreate and unregisters in onDestroy. HomeStateManager acts as a shared flag: onPause and
 * onDestroy set it to 1, and onResume shows page 1 only when it reads 0.
 */
package com.huawei.hms.videoeditor.ui.mediahome;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.ui.AppContext;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.base.activity.BaseUiActivity;
import com.huawei.hms.videoeditor.ui.common.utils.ActivityJumper;
import com.huawei.hms.videoeditor.ui.common.utils.HomeStateManager;
import com.huawei.hms.videoeditor.ui.mediaeditor.menu.MenuConfig;
import com.huawei.hms.videoeditor.ui.mediahome.model.main.ClipFragment;
import com.huawei.hms.videoeditor.ui.mediahome.view.NoScrollViewPager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.videoeditor.template.tool.support.TemplateUtils;
import com.huawei.videoeditor.template.tool.support.WeakListenerRegistry;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseUiActivity implements WeakListenerRegistry.Listener{
    private NoScrollViewPager homeViewPager;
    /**
     * Read directly by MainPagerAdapter for its page count and items, so its order is the page
     * order. It is cleared and refilled in onCreate and cleared again in onDestroy.
     */
    List<Fragment> mFragments = new ArrayList<>();
    private SafeIntent safeIntent;
    /**
     * Page index requested by the last intent. It is reset to 0 on back press and on pause.
     */
    private int startModule = 0;

    /**
     * Shared with MainPagerAdapter, which fetches it again if it finds it null.
     */
    FragmentManager fragmentManager;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startModule = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SmartLog.i("MainActivity", TemplateUtils.newBuilder("[timeConsumed] MainActivity onCreate time").append(System.currentTimeMillis()).toString());
        setTheme(R.style.AppTheme);
        safeIntent = new SafeIntent(this.getIntent());
        AppContext.setContext(this);
        boolean isExportTemplate = safeIntent.getBooleanExtra("IsExportTemplate",false);
        // For example, IsExportTemplate=true with module=2 gives 0. IsExportTemplate=false with
        // module=2 gives 2, and a missing module extra gives 0.
        startModule = isExportTemplate ? 0 : safeIntent.getIntExtra("module", 0);
        setContentView(R.layout.activity_home_layout);
        fragmentManager = getSupportFragmentManager();
        MenuConfig.getInstance().initMenuConfig(this);
        WeakListenerRegistry.getInstance().registerListener(this);

        homeViewPager = findViewById(R.id.home_viewPager);

        Bundle bundle = new Bundle();
        String stringExtra = new SafeIntent(getIntent()).getStringExtra("source");
        bundle.putString("source", stringExtra);
        // Only the "Himovie_LocalVideo" source triggers ActivityJumper.jump, and it runs before
        // the pager is built.
        if ("Himovie_LocalVideo".equals(stringExtra)) {
            ActivityJumper.jump(stringExtra,this);
        }
        // Clearing first keeps the list to the single fragment added below.
        mFragments.clear();
        ClipFragment clipPrimaryFragment = ClipFragment.newInstance();
        mFragments.add(clipPrimaryFragment);

        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(this, fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        homeViewPager.setOffscreenPageLimit(4);
        homeViewPager.setAdapter(mainPagerAdapter);
        // Opens the page chosen from the intent extras above.
        homeViewPager.setCurrentItem(startModule);
    }

    @Override
    protected void onDestroy() {
        SmartLog.i("MainActivity", "onDestroy");
        // Leaves the shared state at 1, so a later onResume on another instance does not switch to
        // page 1 unless something sets 0.
        HomeStateManager.getInstance().setState(1);
        WeakListenerRegistry.getInstance().unregisterListener(this);
        if (mFragments != null) {
            mFragments.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SmartLog.i("MainActivity", "onNewIntent");
        safeIntent = new SafeIntent(intent);
        // Unlike onCreate, this does not read IsExportTemplate, and the new module value is only
        // stored in startModule.
        startModule = safeIntent.getIntExtra("module", 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HomeStateManager.getInstance().setState(1);
        startModule = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SmartLog.i("MainActivity", TemplateUtils.newBuilder("[timeConsumed] MainActivity onResume time")
                .append(System.currentTimeMillis())
                .toString());
        // State 0 moves the pager to index 1. Any other state leaves the current page as it is.
        if (HomeStateManager.getInstance().getState() == 0){
            homeViewPager.setCurrentItem(1);
        }
    }

}
