/*
 * Reply type that adds no fields or behaviour to BaseResponse.
 */
package elriro.cc.data.reponse;

public class GetAppactivityResponse extends BaseResponse {
}
