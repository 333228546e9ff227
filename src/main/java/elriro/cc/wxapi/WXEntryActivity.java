/*
 * Acts as the entry point the WeChat SDK calls back into after a login request. It passes its
 * launch intent to the shared IWXAPI, which reports the result to onResp. A successful auth
 * forwards the returned code to LoginActivity, and every handled response ends by closing this
 * activity.
 */
package elriro.cc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import elriro.cc.data.config.WechatInstance;
import elriro.cc.ui.page.LoginActivity;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static String TAG = "WXEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WechatInstance.getmInstance().getIWXAPI();
        // Passing this as the handler makes the SDK deliver the parsed request or response to
        // onReq or onResp.
        api.handleIntent(getIntent(), this);
    }


    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.i("WXTest", "onResp ERR_AUTH_DENIED");
                Toast.makeText(this, "登录被拒绝", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.i("WXTest", "onResp ERR_USER_CANCEL ");
                Toast.makeText(this, "登录取消", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_OK:
                Log.i("WXTest", "onResp OK");
                // Only auth responses carry a code; other successful response types skip
                // forwarding and show no toast.
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp newResp = (SendAuth.Resp) resp;
                    //获取微信传回的code
                    String code = newResp.code;
                    Intent intent = new Intent(this, LoginActivity.class);
                    // LoginActivity must read the code under this same extra key.
                    intent.putExtra("key_wechat_code", code);
                    startActivity(intent);
                }
                break;
            default:
                Log.i("WXTest", "onResp default errCode " + resp.errCode);
                Toast.makeText(this, "登录返回", Toast.LENGTH_SHORT).show();
                break;
        }
        // Reached from every branch, so this relay activity does not remain on the back stack
        // after the callback.
        finish();
    }
}
