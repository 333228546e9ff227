/*
 * Runs use-case work through execute, then reports the outcome to a callback: notifyResponse
 * passes a response value, while onError passes none.
 */
package elriro.cc.architecture.domain.usecase;

public interface UseCaseScheduler {
    void execute(Runnable runnable);

    <V extends UseCase.ResponseValue> void notifyResponse(final V response,
                                                          final UseCase.UseCaseCallback<V> useCaseCallback);

    <V extends UseCase.ResponseValue> void onError(
            final UseCase.UseCaseCallback<V> useCaseCallback);
}
