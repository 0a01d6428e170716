/*
 * Adapts the NioEventLoopGroup (thread count, executor) constructor to a BiFunction; a null
 * Integer throws NullPointerException on unboxing.
 */
package unnamed;

import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;

import java.util.concurrent.Executor;
import java.util.function.BiFunction;

public final class NioEventLoopGroupFactory implements BiFunction<Integer, Executor, EventLoopGroup> {
    @Override
    public EventLoopGroup apply(Integer t, Executor u) {
        return new NioEventLoopGroup(t, u);
    }
}
