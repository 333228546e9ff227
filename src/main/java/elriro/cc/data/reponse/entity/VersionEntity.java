/*
 * Version reply with an error code, an error message and a download address. It is Serializable,
 * so it can be passed in an Intent or Bundle.
 */
package elriro.cc.data.reponse.entity;

import java.io.Serializable;

public class VersionEntity implements Serializable {
    private int errCode;
    private String errMsg;
    private String downloadUrl;

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
