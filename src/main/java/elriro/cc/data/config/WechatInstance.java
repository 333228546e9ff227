/*
 * Process-wide holder of the WeChat SDK handle. regToWx creates and registers the IWXAPI, and once
 * per application context adds a broadcast receiver that registers the app again whenever WeChat
 * signals a refresh. sendReq forwards auth requests to that handle, so regToWx must run before
 * sendReq or getIWXAPI can give a usable result. destory unregisters the receiver and drops both
 * the handle and the singleton, so the next getmInstance call builds a fresh object.
 */
package elriro.cc.data.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatInstance {
    /**
     * volatile lets the double-checked lock in getmInstance publish a fully built instance to
     * other threads.
     */
    private static volatile WechatInstance mInstance;

    private IWXAPI api;

    // The refresh receiver and the application it is registered on, until destory.
    private BroadcastReceiver refreshReceiver;

    private Context receiverContext;

    private WechatInstance() {

    }

    public static WechatInstance getmInstance() {
        if (mInstance == null) {
            synchronized (WechatInstance.class) {
                if (mInstance == null) {
                    mInstance = new WechatInstance();
                }
            }
        }
        return mInstance;
    }

    public IWXAPI getIWXAPI() {
        return api;
    }

    //注册应用到微信
    public void regToWx(Context context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true); //第三个参数表示是否校验签名
        api.registerApp("YOUR_WECHAT_APP_ID");
        //微信刷新时重新注册: one receiver, on the application, not one per call
        if (receiverContext == context.getApplicationContext()) {
            return;
        }
        // The stored application context lets destory unregister the receiver later. A repeat call
        // from any context of the same app skips adding a second receiver, while api is still
        // rebuilt above.
        receiverContext = context.getApplicationContext();
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //将该app注册到微信
                api.registerApp("YOUR_WECHAT_APP_ID");

            }
        };
        IntentFilter filter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // WeChat sends it from its own app: Android 14 refuses an app targeting it that registers
        // such a receiver without saying it is exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            receiverContext.registerReceiver(refreshReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            receiverContext.registerReceiver(refreshReceiver, filter);
        }
    }

    public void sendReq(SendAuth.Req req) {
        api.sendReq(req);
    }

    public void destory(){
        if (receiverContext != null) {
            receiverContext.unregisterReceiver(refreshReceiver);
            receiverContext = null;
        }
        api = null;
        mInstance = null;
    }
}
