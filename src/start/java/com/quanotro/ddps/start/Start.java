package com.quanotro.ddps.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.time.Duration;

import backend.Backend;

/**
 * The app's start command (not a test): hosts the app in Robolectric as a phone would, from the
 * manifest's launcher (the real MyApplication, then SplashActivity), with the backend stand-in running.
 * It waits past the splash, prints the screen on top and its texts, and writes its picture to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Start {

    /**
     * Runs this class through JUnit rather than a test task; prints each failure's trace and exits
     * 0 only if the run succeeded.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * As on Android, URL.getContent() hands back the stream whatever the type (the JDK would turn a
     * picture into an AWT image producer). The factory is set once per JVM.
     */
    public static void urlContentAsOnAndroid() {
        try {
            // setContentHandlerFactory may be called once per JVM; a second call throws an Error,
            // which is caught below.
            URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws IOException {
                    // Returns the raw stream for every MIME type, so image responses are not
                    // converted.
                    return connection.getInputStream();
                }
            });
        } catch (Error alreadySet) {
            // an earlier host in this JVM set it
        }
    }

    @Test
    public void start() throws Exception {
        urlContentAsOnAndroid();
        // The backend runs before the first screen opens; the finally below stops it even when a
        // step fails.
        Backend.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The user allows what the app asks for at its first start.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CALL_PHONE);
            Activity top = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            // Follows the chain of started screens, e.g. splash to the next one. Intents aimed at
            // other packages are consumed and skipped; the last own-package screen opened ends up
            // on top.
            for (Intent next; (next = shadowOf(top).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    top = open(next);
                }
            }
            System.out.println("On top: " + top.getClass().getName());
            View root = top.getWindow().getDecorView();
            System.out.println(texts(root));
            // The decor view has a size only after setup() has laid it out; createBitmap throws on
            // a zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Relative to the working directory; the target folder must exist, or FileOutputStream
            // throws.
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + png.getAbsolutePath());
        } finally {
            Backend.stop();
        }
    }

    private static Activity open(Intent intent) throws Exception {
        // The intent must name a component; the launch intent and the filtered intents above do.
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        // Past the splash's 3 s, and time for the stand-in's replies.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        return a;
    }

    private static String texts(View v) {
        StringBuilder b = new StringBuilder();
        // An invisible or gone view hides its whole subtree, so its children are not walked.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Empty texts are skipped; each text gets its own line, indented by two spaces.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append("  ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
