package com.meltatix.peaceofmind;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import webstub.WebServerStub;

/**
 * The web servers' stand-in runs for every test; AsyncTask work runs inline, its results are
 * delivered when the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void startServer() throws Exception {
        WebServerStub.start();
        WebServerStub.root = WebServerStub.CONTENT;
        WebServerStub.requests.clear();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** From now on the stand-in serves only these: host/path, then its content, for each. */
    protected void serveOnly(String... hostPathAndContent) throws IOException {
        for (int i = 0; i < hostPathAndContent.length; i += 2) {
            File file = new File(folder.getRoot(), hostPathAndContent[i]);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), hostPathAndContent[i + 1].getBytes());
        }
        WebServerStub.root = folder.getRoot();
    }

    protected void offline() {
        for (NetworkInfo info : app.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until condition holds, for 10 s at most. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
