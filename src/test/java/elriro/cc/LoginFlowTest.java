/*
 * Robolectric tests of the login screen reached from the launcher entry. StandInServer is the
 * backend, selected through the elriro.base_url system property, and WeChatApp produces the
 * answers that would come from WeChat. A Start instance acts as the device, so activities the app
 * starts (WXEntryActivity, then LoginActivity again, then MainActivity) are opened in turn the way
 * Start.open would open them. Results are read from toasts, Hawk keys, the latest dialog and the
 * DownloadManager shadow. Each test gets its own server, and the previous property value is
 * restored after the test.
 */
package elriro.cc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import elriro.cc.data.config.WechatInstance;
import elriro.cc.ui.page.LoginActivity;
import elriro.cc.wxapi.WXEntryActivity;
import standin.StandInServer;
import standin.WeChatApp;

/** The login screen from the launcher: agreement, WeChat round trip, stored login, update check. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same Start instance is kept for the whole test, so its running map lets a later intent
     * reach the LoginActivity that is already open.
     */
    private final Start device = new Start();
    private StandInServer server;
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        // The previous value is kept so stopServer can put it back. The new URL is set before any
        // activity is launched.
        baseUrl = System.getProperty("elriro.base_url");
        System.setProperty("elriro.base_url", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.setProperty("elriro.base_url", baseUrl);
    }

    private LoginActivity launch() throws Exception {
        // An empty entry makes entryIntent resolve the manifest's launcher activity.
        return (LoginActivity) device.open(Start.entryIntent(app, ""));
    }

    private Intent next() {
        // Each call takes one started intent off the application's queue and returns null once the
        // queue is empty, so calls must follow the order in which activities were started.
        return shadowOf(app).getNextStartedActivity();
    }

    /** WeChat's answer reaches WXEntryActivity; a code goes on to the running LoginActivity. */
    private void weChatAnswers() throws Exception {
        // The answer must first open WXEntryActivity. If that activity then starts another one (a
        // code going back to LoginActivity), the intent is opened too. Refused answers may start
        // nothing.
        assertEquals(WXEntryActivity.class.getName(), device.open(next()).getClass().getName());
        Intent back = next();
        if (back != null) {
            device.open(back);
        }
    }

    /** The open SDK logs each sendReq (here refused: the stand-in lacks WeChat's signing certificate). */
    private boolean sdkAskedWeChat() {
        // Robolectric's ShadowLog keeps every log line, so this looks for any sendReq since the
        // test began.
        return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq"));
    }

    private static void tap(View view) {
        view.performClick();
        // Idling after the click lets posted work such as toasts, dialogs and fragment changes run
        // before the test asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void agreementTogglesAndUntickedLoginAsksNothing() throws Exception {
        LoginActivity activity = launch();
        CheckBox box = activity.findViewById(R.id.cb_agreement);
        // With the agreement unticked, the tap only shows a toast and never reaches the SDK.
        tap(activity.findViewById(R.id.ll_login_bywechat));
        assertEquals("请勾选登录即表示已阅读并同意", ShadowToast.getTextOfLatestToast());
        assertFalse(sdkAskedWeChat());
        // The checkbox is toggled through its parent row; a second tap unticks it again.
        tap((View) box.getParent());
        assertTrue(box.isChecked());
        tap((View) box.getParent());
        assertFalse(box.isChecked());
    }

    @Test
    public void weChatGrantLogsInAndOpensHome() throws Exception {
        server.addUser("u1", "阿明", true);
        LoginActivity login = launch();
        tap((View) login.findViewById(R.id.cb_agreement).getParent());
        tap(login.findViewById(R.id.ll_login_bywechat));
        assertTrue(sdkAskedWeChat());
        // Issues a code for u1 and sends it back as an OK answer. The test then expects
        // MainActivity and Hawk keys holding the server's id, nickname and a head URL built from
        // the server URL.
        WeChatApp.grant(app, server, "u1");
        weChatAnswers();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("u1", Hawk.get("key_login_id"));
        assertEquals("阿明", Hawk.get("key_login_nickname"));
        assertEquals(server.url() + "head/u1.png", Hawk.get("key_login_headurl"));
    }

    @Test
    public void refusedOrFailedLoginsToastTheirTexts() throws Exception {
        launch();
        // No login is started here: answers are fed straight to WXEntryActivity to check each
        // error toast in turn.
        WeChatApp.answer(app, BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        weChatAnswers();
        assertEquals("登录被拒绝", ShadowToast.getTextOfLatestToast());
        WeChatApp.answer(app, BaseResp.ErrCode.ERR_USER_CANCEL, null);
        weChatAnswers();
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
        // A user the server does not know is expected to give the invalid-credential toast.
        WeChatApp.grant(app, server, "nobody");
        weChatAnswers();
        assertEquals("登录凭证无效", ShadowToast.getTextOfLatestToast());
        server.addUser("u2", "小红", false);
        String code = server.issueAuthCode("u2");
        // The code is valid, but the server is stopped before the answer arrives, so the exchange
        // cannot reach it and the network retry text is shown. No activity starts and no login id
        // is stored.
        server.stop();
        WeChatApp.answer(app, BaseResp.ErrCode.ERR_OK, code);
        weChatAnswers();
        assertEquals(app.getString(R.string.network_state_retry), ShadowToast.getTextOfLatestToast());
        assertNull(next());
        assertFalse(Hawk.contains("key_login_id"));
    }

    @Test
    public void storedLoginGoesStraightHome() throws Exception {
        // A login id stored before launch sends the screen straight to MainActivity. The login
        // screen finishes itself and shows no dialog.
        Hawk.put("key_login_id", "u1");
        LoginActivity activity = launch();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateDialogOnlyForNewerVersionAndDownloadsOnce() throws Exception {
        launch(); // the stand-in holds the app's own version unless set otherwise
        // While the server's latest version is the app's own, no update dialog appears.
        assertNull(ShadowDialog.getLatestDialog());
        server.latestVersion = "1.1.0";
        // A new Start has an empty running map, so a new LoginActivity is built and runs the
        // version check again instead of receiving onNewIntent.
        new Start().open(Start.entryIntent(app, "")); // the app started anew
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        TextView sure = dialog.findViewById(R.id.tv_sure);
        // The first tap enqueues exactly one download and relabels the button. A second tap is
        // expected to enqueue nothing and only show a toast.
        tap(sure);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(DownloadManager.class));
        assertEquals(1, downloads.getRequestCount());
        assertEquals("正在下载", sure.getText().toString());
        tap(sure);
        assertEquals(1, downloads.getRequestCount());
        assertEquals("可在通知栏查看下载进度", ShadowToast.getTextOfLatestToast());
        // the host's download service fetches the queued request to the destination the app asked for
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        // Robolectric's DownloadManager does not fetch anything, so the test copies the request's
        // URI to its destination itself. The test then checks the file name built from App-dev and
        // the version, and the bytes the server serves for it.
        File file = new File(request.getDestination().getPath());
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, file.toPath());
        }
        assertEquals(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "App-dev-1.1.0.apk"), file);
        assertArrayEquals(server.updateFile("App-dev", "1.1.0"), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void weChatRefreshHasOneReceiverUntilDestroyed() throws Exception {
        launch();
        // A second LoginActivity is created with a separate Start, yet only one receiver is
        // registered for WeChat's refresh action.
        new Start().open(Start.entryIntent(app, "")); // the login screen created again
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        assertEquals(1, shadowOf(app).getReceiversForIntent(refresh).size());
        // After destory and one more refresh broadcast, the test expects no receiver to be left
        // for the action.
        WechatInstance.getmInstance().destory();
        app.sendBroadcast(refresh); // WeChat refreshes after that
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getReceiversForIntent(refresh).isEmpty());
    }
}
