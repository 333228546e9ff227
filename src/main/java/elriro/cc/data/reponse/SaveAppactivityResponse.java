/*
 * Reply type that carries only what BaseResponse defines.
 */
package elriro.cc.data.reponse;

public class SaveAppactivityResponse extends BaseResponse {
}
