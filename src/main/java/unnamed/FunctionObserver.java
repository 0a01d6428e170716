/*
 * Observer that forwards each onChanged value to the held Function1. Every method switches on
 * mode, but each switch has only a default branch, so mode never changes the behavior.
 */
package unnamed;

/**
 * Adapts a Function1 to an Observer. Equality and hash follow the wrapped function, not
 * this wrapper.
 */
public final class FunctionObserver implements androidx.lifecycle.Observer {
    public final byte mode;
    public final kotlin.jvm.functions.Function1 functionBean;

    public FunctionObserver(kotlin.jvm.functions.Function1 function, byte mode) {
        this.mode = mode;
        this.functionBean = function;
    }

    public final kotlin.jvm.functions.Function1 getFunctionBean() {
        byte mode = this.mode;
        kotlin.jvm.functions.Function1 function = this.functionBean;
        switch (mode) {
            default:
                return function;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        byte mode = this.mode;
        kotlin.jvm.functions.Function1 function = this.functionBean;
        switch (mode) {
            default:
                // The comparison is reference identity (==) on the function, not equals. Two
                // wrappers with different modes around the same function are equal.
                if ((obj instanceof androidx.lifecycle.Observer) && (obj instanceof FunctionObserver)) {
                    if (function == ((FunctionObserver) obj).getFunctionBean()) {
                        return true;
                    }
                    return false;
                }
                return false;
        }
    }

    @Override
    public final int hashCode() {
        byte mode = this.mode;
        kotlin.jvm.functions.Function1 function = this.functionBean;
        switch (mode) {
            default:
                // Consistent with equals, since equal wrappers hold the same function. A null
                // function throws NullPointerException here.
                return function.hashCode();
        }
    }

    @Override
    public final void onChanged(Object obj) {
        byte mode = this.mode;
        kotlin.jvm.functions.Function1 function = this.functionBean;
        switch (mode) {
            default:
                // The function's return value is discarded.
                function.invoke(obj);
                return;
        }
    }
}
