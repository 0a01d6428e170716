package com.zalsafen.nas.views.app;

import android.os.Looper;

import com.zalsafen.dba.SQLiteHelper;
import com.zalsafen.http.NetworkGate;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.dto.bind.BindParamsDto;
import com.zalsafen.nas.dto.bind.BindResultDto;
import com.zalsafen.utils.GsonUtils;

import nasstub.NasStubServer;
import unnamed.NavTypeRegistry;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support: the app's database as the splash opens it, and the NAS stand-in bound as the bind screen does. */
public final class NasStandIn implements AutoCloseable {
    public final NasStubServer server;
    public final ScmTerminal terminal;

    public static void openDatabase() {
        SQLiteHelper.setup(RuntimeEnvironment.getApplication());
        SQLiteHelper.getInstance().open();
    }

    public static void closeDatabase() {
        if (SQLiteHelper.getInstance() != null) SQLiteHelper.getInstance().close();
    }

    /** Clears a static singleton field (the sync classes keep the database helper of the test that made them). */
    public static void resetSingleton(Class<?> cls, String field) {
        try {
            java.lang.reflect.Field f = cls.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public NasStandIn(File data) throws Exception {
        for (String d : new String[]{"Apps", "Devices", "Downloads", "Public", "Secret", "Trash"}) new File(data, "files/" + d).mkdirs();
        server = new NasStubServer(data, "T12345678901", "abcdefghijklmnop");
        int port = server.start("127.0.0.1", 0);
        terminal = NavTypeRegistry.getTerminal();
        terminal.setHost("127.0.0.1:" + port);
        NetworkGate.setSystemConnected(true);
        assertTrue(NetworkGate.probeServer());
        BindParamsDto params = new BindParamsDto();
        params.setCodes("T12345678901");
        params.setPass("abcdefghijklmnop");
        BindResultDto bound = terminal.PostJsonObject("/Terminal/Bind", GsonUtils.toJson(params), BindResultDto.class).getData();
        terminal.setTerminalId(bound.getTerminalId());
        terminal.setTerminalCodes(bound.getTerminalCodes());
        terminal.setUserId(bound.getUserId());
        terminal.setUserCodes(bound.getUserCodes());
        terminal.setAccessToken(bound.getAccessToken());
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    @Override
    public void close() {
        server.stop();
        terminal.setTerminalId(0);
        terminal.setAccessToken("");
    }
}
