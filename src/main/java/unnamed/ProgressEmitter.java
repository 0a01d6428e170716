/*
 * Emitter extension with plain, cancel-aware and token-returning emits and a boolean error
 * attempt.
 */
package unnamed;

public interface ProgressEmitter extends Emitter {

    void emitValue(Object value);

    void emitNext(Object value, CancelHandler onEmittingResult);

    EmitToken tryEmit(Object value, CancelHandler onEmittingResult);

    boolean tryOnError(Throwable error);
}
