/*
 * Runs a Callable through an interruptible task kept in a volatile field, and clears that field
 * after run or after b so the task object is dropped. b interrupts the task only when the stored
 * value is a CancelState with mayInterrupt set.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;

import unnamed.CancelState;
import unnamed.FutureBase;

public final class h extends FutureBase implements RunnableFuture {
    public volatile TrustedListenableFutureTask$TrustedFutureInterruptibleTask h;

    public h(Callable callable) {
        h = new TrustedListenableFutureTask$TrustedFutureInterruptibleTask(this, callable);
    }

    @Override
    public final void b() {
        Object obj = this.value;
        // Only a cancellation that allows interruption interrupts the task; any other completion
        // just releases it.
        if (obj instanceof CancelState && ((CancelState) obj).mayInterrupt) {
            TrustedListenableFutureTask$TrustedFutureInterruptibleTask interruptibleTask = this.h;
            if (interruptibleTask != null) {
                interruptibleTask.interruptTask();
            }
        }
        this.h = null;
    }

    @Override
    public final String h() {
        TrustedListenableFutureTask$TrustedFutureInterruptibleTask interruptibleTask = this.h;
        if (interruptibleTask == null) {
            return super.h();
        }
        // While the task is still held, the description names it; once it is cleared, the parent's
        // text is used instead.
        return "task=[" + interruptibleTask + "]";
    }

    @Override
    public final void run() {
        TrustedListenableFutureTask$TrustedFutureInterruptibleTask interruptibleTask = this.h;
        if (interruptibleTask != null) {
            interruptibleTask.run();
        }
        // Clearing after running means a second call to run finds no task and does nothing.
        this.h = null;
    }
}
