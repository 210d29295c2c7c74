// The start of the app on this machine: Robolectric is the app's host here (no device, no
// emulator). This launcher is the host's part and no more: it starts the bank server stand-in,
// lets Robolectric boot AppClass, launches SplashActivity, runs the main looper until the next
// screen shows, then prints that screen's visible texts and saves a screenshot PNG.
// Run it with: mvn -q test -Dtest=AppStart   (the screenshot goes to target/start-screen.png)
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eltadex.bbcustomerapp.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import bankserver.BankServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * On a device Retrofit hands its answers to Android's main thread, because it sees the Dalvik
     * VM when it first loads; here it would see the JVM and answer on OkHttp's thread. Let it see
     * what it sees on a device while it loads (OkHttp, loaded later, keeps the JVM's TLS).
     */
    public static void deviceLikeRetrofit() throws Exception {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppStart.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    @Test
    public void start() throws Exception {
        deviceLikeRetrofit();
        BankServer server = BankServer.start(0);
        System.setProperty("bank.server", server.url());
        try {
            Activity screen = nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            for (String text : visibleTexts(screen.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
            File png = new File("target/start-screen.png");
            screenshot(screen.getWindow().getDecorView(), png);
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until the activity starts another one, then starts that one. */
    public static Activity nextScreen(Activity from) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            next = Shadows.shadowOf(from).getNextStartedActivity();
            if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                allowPermissions(from);
                next = null;
            } else if (next != null && next.getComponent() == null) {
                // an intent for another app (settings, store, browser): nothing here answers it
                System.out.println("(" + from.getClass().getSimpleName() + " asked another app: " + next + ")");
                next = null;
            }
            if (next == null) Thread.sleep(50);
        }
        if (next == null) throw new IllegalStateException(from.getClass().getSimpleName() + " opened no screen");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return screen;
    }

    /** The person at the device answers the permission dialog with "Allow". */
    static void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        System.out.println("(allowed: " + String.join(", ", request.requestedPermissions) + ")");
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
            else if (tv instanceof EditText && tv.getHint() != null) texts.add("[" + tv.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    static void screenshot(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
