package com.zalsafen;

import android.os.Looper;

import com.zalsafen.http.HttpDataAction;
import com.zalsafen.http.HttpListAction;
import com.zalsafen.http.LocalServer;
import com.zalsafen.nas.dto.res.NasResFileDto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** A screen's requests (ScmActivity and the callbacks in unnamed) hand the parsed reply to its action. */
@RunWith(RobolectricTestRunner.class)
public class ScmActivityTest {
    private LocalServer server;
    private ScmActivity activity;

    @Before
    public void start() throws IOException {
        server = new LocalServer();
        server.openGate();
        activity = Robolectric.buildActivity(ScmActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.close();
    }

    /** Runs the UI thread until the action has been called; the action must run there. */
    private static Object await(AtomicReference<Object> result, AtomicReference<Thread> thread) throws InterruptedException {
        for (int i = 0; i < 400 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertSame(Looper.getMainLooper().getThread(), thread.get());
        return result.get();
    }

    private static <T> HttpDataAction<T> dataAction(AtomicReference<Object> result, AtomicReference<Thread> thread) {
        return new HttpDataAction<T>() {
            public void success(T data) {
                thread.set(Thread.currentThread());
                result.set(data);
            }

            public void failure(String err) {
                thread.set(Thread.currentThread());
                result.set("failure: " + err);
            }
        };
    }

    @Test
    public void getAndPostHandTheParsedReplyToTheAction() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        server.reply(200, "{\"success\":true,\"code\":0,\"data\":{\"id\":7,\"name\":\"a.txt\"}}");
        activity.getDataAsync("/NasResFile/Info", Collections.singletonMap("id", "7"), NasResFileDto.class,
                dataAction(result, thread));
        assertEquals("a.txt", ((NasResFileDto) await(result, thread)).getName());
        assertEquals("id=7", server.got.poll(5, TimeUnit.SECONDS).uri.getQuery());

        result.set(null);
        server.reply(200, "{\"success\":true,\"data\":[{\"id\":1,\"name\":\"x\"},{\"id\":2,\"name\":\"y\"}]}");
        activity.postListAsync("/NasResFile/List", "{\"dir_id\":0}", NasResFileDto.class, new HttpListAction<NasResFileDto>() {
            public void execute(List<NasResFileDto> list) {
                thread.set(Thread.currentThread());
                result.set(list);
            }

            public void failure(String err) {
                thread.set(Thread.currentThread());
                result.set("failure: " + err);
            }
        });
        List<?> list = (List<?>) await(result, thread);
        assertEquals(2, list.size());
        assertEquals("y", ((NasResFileDto) list.get(1)).getName());
        LocalServer.Got post = server.got.poll(5, TimeUnit.SECONDS);
        assertEquals("POST", post.method);
        assertEquals("{\"dir_id\":0}", post.body);
    }

    @Test
    public void aRefusedReplyOrAnHttpErrorReachesFailureWithItsMessage() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        server.reply(200, "{\"success\":false,\"code\":5,\"message\":\"no such file\"}");
        activity.getDataAsync("/NasResFile/Info", null, NasResFileDto.class, dataAction(result, thread));
        assertEquals("failure: no such file", await(result, thread));

        result.set(null);
        activity.postDataAsync("/NasResFile/Gone", "{}", NasResFileDto.class, dataAction(result, thread));
        assertEquals("failure: \u8bf7\u6c42\u5931\u8d25: 404", await(result, thread));
    }
}
