/*
 * Thread built from a runnable and a name, adding nothing else.
 */
package unnamed;

public final class NamedThread extends Thread {
    public NamedThread(Runnable runnable, String str) {
        super(runnable, str);
    }
}
