/*
 * Reply type that adds nothing beyond what BaseResponse holds.
 */
package elriro.cc.data.reponse;

public class GetMyAppactivityResponse extends BaseResponse {
}
