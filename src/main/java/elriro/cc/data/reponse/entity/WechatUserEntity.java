/*
 * Serializable record of three strings (id, weixinnickname, headimgurl) with plain accessors.
 * Being Serializable lets Configs.user() store it and LoginReponse carry it in its data list.
 */
package elriro.cc.data.reponse.entity;

import java.io.Serializable;

public class WechatUserEntity implements Serializable {
    private String id;
    private String weixinnickname;
    private String headimgurl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWeixinnickname() {
        return weixinnickname;
    }

    public void setWeixinnickname(String weixinnickname) {
        this.weixinnickname = weixinnickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
