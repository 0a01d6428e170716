package unnamed;

/**
 * Modifiers of a reflected function.
 */
public interface FunctionModifiers extends kotlin.reflect.KCallable, kotlin.Function {
    /**
     * True if the function is a suspend function.
     */
    @Override
    boolean isSuspend();
    /**
     * True if the function is an infix function.
     */
    boolean isInfix();
    /**
     * True if the function is an external function.
     */
    boolean isExternal();
    /**
     * True if the function is an inline function.
     */
    boolean isInline();
    /**
     * True if the function is an operator function.
     */
    boolean isOperator();
}
