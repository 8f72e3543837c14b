package com.calridor.futbolMLS;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import updateserver.UpdateServer;

/**
 * Shared by the tests: serves a copy of stubs/server/data.json from the update server stand-in on
 * a free 127.0.0.1 port and points the app's "updateURL" preference at it.
 */
public final class TestServer {
    public final File data;
    private final HttpServer server;

    private TestServer(HttpServer server, File data) {
        this.server = server;
        this.data = data;
    }

    public static TestServer start(Context context) throws Exception {
        File data = File.createTempFile("data", ".json");
        data.deleteOnExit();
        Files.copy(new File("stubs/server/data.json").toPath(), data.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        HttpServer server = UpdateServer.start(0, data);
        AppSettings.updateUrl = null;
        AppSettings.setUpdateUrl(context, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return new TestServer(server, data);
    }

    /** Replaces text in the served data file; the next update sees it. */
    public void edit(String from, String to) throws Exception {
        String text = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
        if (!text.contains(from))
            throw new AssertionError("not in data file: " + from);
        Files.write(data.toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Android creates the manifest's providers at process start, WorkManager's in androidx.startup's.
     * Each test's application stands for a new process, so the WorkManager of the last one goes first,
     * and so do the folders FileProvider keeps of the app it served.
     */
    public static void startProviders() throws Exception {
        for (Field field : new Field[] {WorkManagerImpl.class.getDeclaredField("sDefaultInstance"),
                WorkManagerImpl.class.getDeclaredField("sDelegatedInstance"), AppInitializer.class.getDeclaredField("sInstance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.calridor.futbolMLS.androidx-startup");
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the job on a background thread, as the app does, pumping the main looper until it ends. */
    public static void runInBackground(Runnable job) throws Exception {
        Thread thread = new Thread(job);
        thread.start();
        long end = System.currentTimeMillis() + 60000;
        while (thread.isAlive() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (thread.isAlive())
            throw new AssertionError("background job did not end");
    }

    /** Pumps the main looper (advancing its clock) until the condition holds, for up to 60 s. */
    public static void pumpUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not reached");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
