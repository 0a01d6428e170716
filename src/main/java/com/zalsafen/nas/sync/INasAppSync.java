/*
 * A watcher that can also report pending work, run one sync pass and return a code.
 */
package com.zalsafen.nas.sync;

public interface INasAppSync extends INasWatcher {

    boolean Sync();

    String getCode();

    boolean hasTodo();
}
