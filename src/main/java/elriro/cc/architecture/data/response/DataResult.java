/*
 * Pairs a typed result with its status. The result is null when the request failed, which is how
 * DataRepository posts failures.
 */
package elriro.cc.architecture.data.response;

/** A request's result together with its status. */
public class DataResult<T> {
    private final T result;
    private final ResponseStatus responseStatus;

    public DataResult(T result, ResponseStatus responseStatus) {
        this.result = result;
        this.responseStatus = responseStatus;
    }

    public T getResult() {
        return result;
    }

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }
}
