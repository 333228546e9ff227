/*
 * Typed key-value settings: a token string, a login flag, an alive integer, and a WechatUserEntity
 * stored whole, which KeyValueSerializable accepts because that entity is Serializable.
 */
package elriro.cc.data.config;

import com.kunminx.architecture.data.config.keyvalue.KeyValueBoolean;
import com.kunminx.architecture.data.config.keyvalue.KeyValueInteger;
import com.kunminx.architecture.data.config.keyvalue.KeyValueSerializable;
import com.kunminx.architecture.data.config.keyvalue.KeyValueString;

import elriro.cc.data.reponse.entity.WechatUserEntity;

public interface Configs {

    KeyValueString token();

    KeyValueBoolean isLogin();

    KeyValueInteger alive();

    KeyValueSerializable<WechatUserEntity> user();

}
