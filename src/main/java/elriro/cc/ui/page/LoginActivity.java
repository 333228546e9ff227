/*
 * Runs the sign-in screen: a user who ticks the agreement box sends a WeChat authorization
 * request, and an authorization code that arrives in a later intent is exchanged for a login via
 * AccountRequester. A successful login stores the user's id, nickname and avatar URL in Hawk and
 * moves on to MainActivity. A stored id found at startup skips the screen entirely. Otherwise a
 * version check runs, and a returned download URL opens a non-cancelable update dialog whose
 * button starts a download.
 */
package elriro.cc.ui.page;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.kunminx.architecture.ui.page.DataBindingConfig;
import com.kunminx.architecture.ui.state.State;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import elriro.cc.MainActivity;
import elriro.cc.R;
import elriro.cc.architecture.BR;
import elriro.cc.architecture.ui.page.BaseActivity;
import elriro.cc.architecture.ui.page.StateHolder;
import elriro.cc.architecture.utils.ToastUtils;
import elriro.cc.data.config.WechatInstance;
import elriro.cc.data.reponse.LoginReponse;
import elriro.cc.data.reponse.VersionResponse;
import elriro.cc.databinding.DialogSingleOperateBinding;
import elriro.cc.domain.message.PageMessenger;
import elriro.cc.domain.request.AccountRequester;
import elriro.cc.domain.request.VersionRequester;
import elriro.cc.helper.DownloadHelper;
import elriro.cc.ui.dialog.GeneralDialog;
import elriro.cc.utils.SizeUtils;

public class LoginActivity extends BaseActivity {
    private GeneralDialog mUpdateDialog;
    private LoginActivityStates mStates;

    private PageMessenger mMessenger;

    private AccountRequester accountRequester;

    private VersionRequester mVersionRequester;

    @Override
    protected void initViewModel() {
        // The state and both requesters are activity-scoped, while the messenger is
        // application-scoped so it can be shared with other pages.
        mStates = getActivityScopeViewModel(LoginActivityStates.class);
        mMessenger = getApplicationScopeViewModel(PageMessenger.class);
        accountRequester = getActivityScopeViewModel(AccountRequester.class);
        mVersionRequester = getActivityScopeViewModel(VersionRequester.class);
    }

    @Override
    protected DataBindingConfig getDataBindingConfig() {
        // Depends on mStates already being set by initViewModel, because it becomes the layout's
        // vm variable; the ClickProxy is bound as click for the login and agreement handlers.
        return new DataBindingConfig(R.layout.activity_login, BR.vm, mStates)
                .addBindingParam(BR.click, new ClickProxy());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering the requesters as lifecycle observers lets them follow this activity's
        // lifecycle events.
        getLifecycle().addObserver(accountRequester);

        getLifecycle().addObserver(mVersionRequester);

        WechatInstance.getmInstance().regToWx(this);


        accountRequester.getTokenResult().observe(this, dataResult -> {
            if (!dataResult.getResponseStatus().isSuccess()) {
                ToastUtils.showLongToast(getApplicationContext(), getString(R.string.network_state_retry));
                return;
            } else {
                LoginReponse loginReponse = dataResult.getResult();
                if (loginReponse.getCode() == 0) {
                    ToastUtils.showShortToast(getApplicationContext(), "成功");
                    Hawk.put("key_login_id", loginReponse.getData().get(0).getId());
                    Hawk.put("key_login_nickname", loginReponse.getData().get(0).getWeixinnickname());
                    Hawk.put("key_login_headurl", loginReponse.getData().get(0).getHeadimgurl());
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    ToastUtils.showLongToast(getApplicationContext(), loginReponse.getMessage());
                }
            }
        });
        // A non-empty saved id means an earlier login succeeded, so the user goes straight to
        // MainActivity and the version check below is skipped.
        if (!TextUtils.isEmpty(Hawk.get("key_login_id"))) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }


        // The update dialog appears only when the check succeeds and returns a non-empty download
        // URL; the tip text becomes the dialog body.
        mVersionRequester.getVersionResult().observe(this, dataResult -> {
            if (dataResult.getResponseStatus().isSuccess()) {
                VersionResponse vResponse = dataResult.getResult();
                if (!TextUtils.isEmpty(vResponse.getDownloadUrl()))
                    showUpdateDialog(vResponse.getUpdateTip(), vResponse.getDownloadUrl());
            }
        });

        //检查是否需要更新版本
        mVersionRequester.checkUpdate("1.0.0", "App-dev");
    }

    /**
     * Only an intent carrying a non-empty key_wechat_code triggers login, and the code is passed
     * unchanged to requestLogin; other intents fall through to the default handling.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (!TextUtils.isEmpty(intent.getStringExtra("key_wechat_code"))) {
            String wechatCode = intent.getStringExtra("key_wechat_code");
            //请求登录接口
            accountRequester.requestLogin(wechatCode);
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the finished activity, and
        // clearing the field drops the reference.
        if (mUpdateDialog != null) {
            mUpdateDialog.dismiss();
            mUpdateDialog = null;
        }

    }


    /**
     * Width is the screen width minus a 60dp margin, with 300dp used when the screen width reports
     * 0. For example, a 1080px screen at density 3 gives 1080 − 180 = 900px, and a 0 width gives
     * 900 − 180 = 720px.
     */
    private void showUpdateDialog(String content, String url) {
        int width = SizeUtils.screenWidth(this);
        if (width == 0)
            width = SizeUtils.dp2Px(this, 300);
        if (width > 0)
            width -= SizeUtils.dp2Px(this, 60);
        mUpdateDialog = new GeneralDialog.BindingBuilder<DialogSingleOperateBinding>()
                .theme(R.style.DarkBackgroundDialog)
                .viewDataBinding(new GeneralDialog.ViewDataBinding<DialogSingleOperateBinding>(DialogSingleOperateBinding.inflate(getLayoutInflater())) {

                    @Override
                    protected View getRoot() {
                        return viewDataBinding.getRoot();
                    }
                })
                .width(width)
                .height(WindowManager.LayoutParams.WRAP_CONTENT)
                .gravity(Gravity.CENTER)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onInitListener(new GeneralDialog.OnBindingInitListener<DialogSingleOperateBinding>() {
                    @Override
                    public void onInit(DialogInterface dialog, DialogSingleOperateBinding viewDataBinding) {
                        // The button label also serves as the download state: the initial label
                        // means no download has started yet.
                        viewDataBinding.tvContent.setText(content);
                        viewDataBinding.tvSure.setText("点击下载");
                        viewDataBinding.tvSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (viewDataBinding.tvSure.getText().toString().equals("点击下载")) {
                                    // The label changes only when download returns true, so a
                                    // failed start leaves the button ready for another try. Later
                                    // taps just point the user to the notification bar.
                                    if (DownloadHelper.getInstance().download(getApplicationContext(), url)) {
                                        viewDataBinding.tvSure.setText("正在下载");
                                        ToastUtils.showShortToast(getApplicationContext(), "开始下载，可在通知栏查看下载进度");
                                    }
                                } else {
                                    ToastUtils.showShortToast(getApplicationContext(), "可在通知栏查看下载进度");
                                }

                            }
                        });
                    }
                })
                .build(this);
        mUpdateDialog.show();
    }

    /**
     * These methods are reached from the layout through the click binding parameter.
     */
    public class ClickProxy {
        public void login() {
            // isAgreement starts false, so login is refused until agreementClick has toggled it
            // on.
            if (!mStates.isAgreement.get()) {
                ToastUtils.showShortToast(LoginActivity.this, "请勾选登录即表示已阅读并同意");
                return;
            }
            // The request asks for the userinfo scope with a fixed state value; onNewIntent
            // expects the resulting authorization code under key_wechat_code.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "state_yiqihecheng";
            WechatInstance.getmInstance().sendReq(req);
        }

        public void agreementClick() {
            mStates.isAgreement.set(!mStates.isAgreement.get());
        }
    }

    public static class LoginActivityStates extends StateHolder {
        public final State<Boolean> isAgreement = new State<>(false, true);
    }
}
