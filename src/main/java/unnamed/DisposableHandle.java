/*
 * Declares a handle that can be disposed and asked whether it already has been.
 */
package unnamed;

public interface DisposableHandle
{
    void dispose();
    
    boolean isDisposed();
}
