package com.zalsafen.nas.sync;

import java.util.Calendar;

/**
 * A watcher lifecycle: start, pause, close, a running check, and watch for a Calendar.
 */
public interface INasWatcher {
    void close();

    boolean isRunning();

    void pause();

    void start();

    void watch(Calendar calendar);

}
