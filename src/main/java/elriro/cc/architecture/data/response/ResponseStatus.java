/*
 * Immutable status of one request: a success flag, a source and a code string.
 */
package elriro.cc.architecture.data.response;

/** Whether a request succeeded, where its result came from and, on failure, why. */
public class ResponseStatus {
    /**
     * From DataRepository this is the HTTP status code as text, such as "404". On a transport
     * failure it is the exception's message, which can be null.
     */
    private final String responseCode;
    private final boolean success;
    private final ResultSource source;

    public ResponseStatus(String responseCode, boolean success, ResultSource source) {
        this.responseCode = responseCode;
        this.success = success;
        this.source = source;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public ResultSource getSource() {
        return source;
    }
}
