/*
 * Base fragment that inflates a layout chosen by the subclass and may resize its root to a height
 * picked by a style code. It then runs bindViews, initViews, initData and initListeners in that
 * order. The host activity is cached in onAttach and cleared in onDetach, so the sizing helpers
 * and isActivityAlive depend on the fragment being attached. Heights for styles 3 to 5 come from
 * getBlankRatio, the share of screen height treated as blank beside a 288 dp template.
 */
package com.huawei.hms.videoeditor.ui.common.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;

public abstract class BaseFragment extends Fragment {
    public FragmentActivity activity;
    public Context context;
    protected View mView;
    protected int statusBarColorRes = R.color.app_statusBarColor;
    protected int navigationBarColorRes = R.color.app_navigationBarColor;

    protected abstract int getLayoutId();

    /**
     * Style codes read by onCreateView: 1 is 210 dp, 3 is the screen height minus the blank share,
     * 4 and 5 add 30 or 70 dp to that, 6 is a quarter of the screen and 7 is 226 dp; any other
     * value keeps the inflated height.
     */
    protected abstract int getLayoutStyle();

    protected abstract void bindViews(View view);

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();
    /**
     * Not called here; BaseUiFragment calls it from onViewCreated.
     */
    protected abstract void initObservers();

    /**
     * Replaces the root's params with plain ViewGroup ones, so any margins from the inflated
     * layout are dropped.
     */
    private void setViewHeight(View view, int height) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Returns 0.575 when 42.5% of the screen height can hold the 288 dp template; otherwise it
     * returns the leftover height over the screen height, never below 0. If dpToPx(288) is 864 px,
     * a 2400 px screen gives 1020 >= 864, so 0.575; a 1800 px screen gives 765 < 864, so (1800 -
     * 864) / 1800 = 0.52.
     */
    protected float getBlankRatio() {
        // A detached fragment gets 0, meaning no blank share.
        if (activity == null) return 0f;
        float templateWidth = DensityUtil.dpToPx(288f);
        float screenHeight = ScreenUtil.getScreenHeight(activity);
        float blankRatio;
        if (screenHeight * 0.425 >= templateWidth) {
            blankRatio = 0.575f;
        } else {
            float blankWidth = screenHeight - templateWidth;
            blankRatio = blankWidth <= 0 ? 0f : (blankWidth / screenHeight);
        }
        return blankRatio;
    }

    public boolean isActivityAlive() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public void logColors() {
        SmartLog.d("BaseFragment", "statusBarColor:" + statusBarColorRes);
        SmartLog.d("BaseFragment", "navigationBarColor:" + navigationBarColorRes);
    }

    /**
     * Gives the same height as style 3 but with FrameLayout params. It does nothing before the
     * view is inflated.
     */
    protected void applyContentHeight() {
        View view = mView;
        if (view == null) {
            return;
        }
        float screenHeight = ScreenUtil.getScreenHeight(activity);
        float blankRatio = getBlankRatio();
        int contentHeight = (int) (screenHeight * (1f - blankRatio));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
        view.setLayoutParams(lp);
    }

    /**
     * Gives the style 4 height with FrameLayout params. For example, a 2400 px screen with ratio
     * 0.575 and 30 dp = 90 px gives 1020 + 90 = 1110 px.
     */
    protected void applyContentHeightWithOffset() {
        View view = mView;
        if (view == null) {
            return;
        }
        float screenHeight = ScreenUtil.getScreenHeight(activity);
        float blankRatio = getBlankRatio();
        int offset = DensityUtil.dip2Px(activity, 30);
        int contentHeight = (int) (screenHeight * (1f - blankRatio) + offset);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
        view.setLayoutParams(lp);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The Context argument is ignored; both fields hold the FragmentActivity from
        // getActivity().
        activity = getActivity();
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout params and the view is not
        // added to it here.
        mView = inflater.inflate(getLayoutId(), container, false);

        switch (getLayoutStyle()) {
            case 1:
                setViewHeight(mView, DensityUtil.dip2Px(activity, 210));
                break;
            case 3: {
                float screenHeight = ScreenUtil.getScreenHeight(activity);
                setViewHeight(mView, (int) (screenHeight * (1f - getBlankRatio())));
                break;
            }
            case 4: {
                float screenHeight = ScreenUtil.getScreenHeight(activity);
                int contentHeight = (int) (screenHeight * (1f - getBlankRatio()) + DensityUtil.dip2Px(activity, 30));
                setViewHeight(mView, contentHeight);
                break;
            }
            case 5: {
                float screenHeight = ScreenUtil.getScreenHeight(activity);
                int contentHeight = (int) (screenHeight * (1f - getBlankRatio()) + DensityUtil.dip2Px(activity, 70));
                setViewHeight(mView, contentHeight);
                break;
            }
            case 6:
                setViewHeight(mView, (int) (ScreenUtil.getScreenHeight(activity) * 0.25f));
                break;
            case 7:
                setViewHeight(mView, DensityUtil.dip2Px(activity, 226));
                break;
            default:
                break;
        }

        // Subclasses can rely on views being bound before initViews, and on initData running
        // before listeners are attached.
        bindViews(mView);
        initViews();
        initData();
        initListeners();

        return mView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no activity reference outlives attachment; isActivityAlive then returns
        // false.
        activity = null;
        context = null;
    }
}
