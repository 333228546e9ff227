package elriro.cc.architecture.domain.usecase;

/**
 * A unit of domain work, run by a UseCaseScheduler, whose response reaches its caller through a
 * callback. Only the types are used so far (UseCaseScheduler names them); members come with callers.
 */
public abstract class UseCase {
    /** What a use case hands back. */
    public interface ResponseValue {
    }

    /** Told of the response of a use case. */
    public interface UseCaseCallback<R> {
    }
}
