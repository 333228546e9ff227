/*
 * Login reply: BaseResponse plus a data list of WechatUserEntity records, which stays null until
 * set or filled by deserialization.
 */
package elriro.cc.data.reponse;

import java.util.List;

import elriro.cc.data.reponse.entity.WechatUserEntity;

public class LoginReponse extends BaseResponse {
    private List<WechatUserEntity> data;

    public List<WechatUserEntity> getData() {
        return data;
    }

    public void setData(List<WechatUserEntity> data) {
        this.data = data;
    }
}
