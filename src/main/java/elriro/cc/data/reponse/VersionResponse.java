/*
 * Version-check reply holding a list of VersionEntity. Only its first entry decides the update tip
 * and the download address, and both come back empty when no update applies.
 */
package elriro.cc.data.reponse;

import android.text.TextUtils;

import java.util.List;

import elriro.cc.data.reponse.entity.VersionEntity;

public class VersionResponse extends BaseResponse {
    private List<VersionEntity> data;

    public List<VersionEntity> getData() {
        return data;
    }

    public void setData(List<VersionEntity> data) {
        this.data = data;
    }

    private boolean needUpdate() {
        return getCode() == 0
                && getData() != null
                && getData().size() > 0
                && getData().get(0) != null
                && getData().get(0).getErrCode() != 0
                && !TextUtils.isEmpty(getData().get(0).getDownloadUrl())
                && (getData().get(0).getDownloadUrl().startsWith("http://")
                || getData().get(0).getDownloadUrl().startsWith("https://"));
    }

    public String getUpdateTip() {
        if (needUpdate()) {
            String msg = getData().get(0).getErrMsg();
            // A null or empty message becomes "", so this method never returns null.
            return !TextUtils.isEmpty(msg) ? msg : "";
        } else {
            return "";
        }
    }

    public String getDownloadUrl() {
        if (needUpdate()) {
            return getData().get(0).getDownloadUrl();
        } else {
            return "";
        }
    }
}
