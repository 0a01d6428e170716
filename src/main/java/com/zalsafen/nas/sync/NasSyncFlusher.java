/*
 * Runs a catch-up upload for each registered INasAppSync whenever NetworkGate reports that the
 * network is open. start adds the one shared instance as a gate listener, and each open event
 * starts a new thread running a FlushTask built with that instance. flush returns early unless the
 * terminal id is valid, then hands each module to flushSync. flushSync calls Sync only when
 * hasTodo is true and logs the result. Exceptions are caught per module, so a failing module does
 * not stop the ones after it.
 */
package com.zalsafen.nas.sync;

import com.zalsafen.http.NetworkGate;
import com.zalsafen.utils.LogUtils;
import com.zalsafen.utils.ScmUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.FlushTask;
import unnamed.NavTypeRegistry;

/**
 * 本地文件补传工具：在网络开启时进行补传操作。
 */
public class NasSyncFlusher implements NetworkGate.Listener {

    private static final String TAG = "NasSyncFlusher";

    private static final NasSyncFlusher _Instance = new NasSyncFlusher();
    /**
     * A copy-on-write list lets flush iterate over a snapshot while register or unregister change
     * the list on other threads.
     */
    private static final List<INasAppSync> _syncs = new CopyOnWriteArrayList<>();

    public static void flushNow(NasSyncFlusher obj){
        obj.flush();
    }

    private void flush() {
        try {
            // If no valid terminal id is bound, every module is skipped and nothing is uploaded.
            if (!ScmUtils.isValidId(NavTypeRegistry.getTerminal().getTerminalId())){
                LogUtils.Info(TAG, "设备未绑定，跳过补传");
                return;
            }

            for(INasAppSync sync : _syncs) flushSync(sync);
        }catch (Exception e){
            LogUtils.Error(TAG,e);
        }
    }

    private void flushSync(INasAppSync sync){
        try {
            if (!sync.hasTodo()) {
                return;
            }

            LogUtils.Info(TAG,"补传模块: "+sync.getCode());
            boolean rc = sync.Sync();
            LogUtils.Info(TAG,"补传模块: "+sync.getCode()+(rc ? " 成功" : " 失败"));
        }catch (Exception e){
            LogUtils.Error(TAG,e);
        }
    }

    public static void register(INasAppSync sync) {
        // Null is ignored, and contains uses equals, so registering the same module twice keeps
        // only one entry.
        if(sync!=null && !_syncs.contains(sync)){
            _syncs.add(sync);
        }
    }

    public static void start(){
        NetworkGate.addListener(_Instance);
    }

    public static void unregister(INasAppSync sync){
        _syncs.remove(sync);
    }

    @Override
    public void onGateClosed(){

    }

    @Override
    public void onGateOpen() {
        // Each open event starts a separate thread, so two quick open events can run two flushes
        // at the same time.
        new Thread(new FlushTask(this, (byte) 7)).start();
    }
}
