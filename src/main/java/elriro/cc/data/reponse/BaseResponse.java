/*
 * Backend reply envelope. MainActivity treats code 0 as success and otherwise shows message.
 */
package elriro.cc.data.reponse;

public class BaseResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
