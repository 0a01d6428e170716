package com.zalsafen;

import androidx.work.Configuration;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Method;

/**
 * The tests' host setup (Robolectric uses this class in place of ScmApplication for every test).
 * Robolectric starts no content providers, so the WorkManager initializer that the manifest declares never runs:
 * WorkManager is configured on demand instead. A device also has its shared storage mounted. The crash reporter,
 * once started by a test that agrees to the privacy terms, would end the whole test JVM on a later uncaught
 * exception (a device's process dies alone): each test ends with the JVM's own handler back.
 */
public class TestScmApplication extends ScmApplication implements Configuration.Provider, TestLifecycleApplication {
    private static final Thread.UncaughtExceptionHandler HOST_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public void beforeTest(Method method) {
        ShadowEnvironment.addExternalDir("sdcard");
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Thread.setDefaultUncaughtExceptionHandler(HOST_HANDLER);
    }
}
