// Stand-in for the WeChat app's sign-in side (a separate app, not to be had here). When the user
// grants, denies or cancels an auth request, WeChat answers by starting the asking app's
// <package>.wxapi.WXEntryActivity with a SendAuth.Resp in the message form that the open SDK's
// handleIntent accepts (token, content, SDK version, sender package and their checksum). A granted
// answer carries a one-time code from the backend stand-in's user store. The open SDK sends a request
// only to a com.tencent.mm signed with WeChat's own certificate, which no stand-in has, so the caller
// (a test, the start command's -Dwechat) triggers the answer.
package standin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WeChatApp {
    static final String PACKAGE = "com.tencent.mm";

    /** The user {@code userId} grants access: the backend issues the code WeChat hands back. */
    public static void grant(Context context, StandInServer server, String userId) {
        answer(context, BaseResp.ErrCode.ERR_OK, server.issueAuthCode(userId));
    }

    public static void answer(Context context, int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?errcode=" + errCode;
        context.startActivity(new Intent()
            .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtras(extras)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
            .putExtra("_mmessage_appPackage", PACKAGE)
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, PACKAGE)));
    }
}
