package com.talmetec.gambaruntukanak.mobilbalap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app in its host, Robolectric, as a user does: the activity the manifest names as
 * launcher, a tap on Start, then the colouring screen from the intent that tap sent. It writes a
 * screenshot of each screen under target/screenshots and prints their paths. Run it with
 * mvn test -Dtest=AppStart (the test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveSurfaceViewShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Screens.giveMediaALength();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<? extends Activity> main = open(launch);
        screenshot(main.get(), "main.png");

        main.get().findViewById(R.id.btn_start).performClick();
        main.pause();
        ActivityController<? extends Activity> color = open(shadowOf(main.get()).getNextStartedActivity());
        Screens.awaitOutline((ColorActivity) color.get());
        Thread.sleep(200);
        screenshot(color.get(), "colour.png");

        color.pause().stop().destroy();
        main.stop().destroy();
    }

    private static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        root.draw(canvas);
        paintSurfaces(root, canvas);
        File file = new File("target/screenshots", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /** A surface shows through its view's place in the window: paint in the last frame it posted. */
    private static void paintSurfaces(View view, Canvas canvas) {
        if (view instanceof SurfaceView) {
            Bitmap frame = ((LiveSurfaceViewShadow) Shadow.extract(view)).getFrame();
            int[] location = new int[2];
            view.getLocationInWindow(location);
            if (frame != null) {
                canvas.drawBitmap(frame, location[0], location[1], null);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                paintSurfaces(((ViewGroup) view).getChildAt(i), canvas);
            }
        }
    }
}
