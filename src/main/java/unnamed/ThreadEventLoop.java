package unnamed;

public final class ThreadEventLoop extends kotlinx.coroutines.d
{
    public final Thread thread;

    @Override
    public final Thread X() {
        return this.thread;
    }

    public ThreadEventLoop(Thread thread) {
        this.thread = thread;
    }
}
