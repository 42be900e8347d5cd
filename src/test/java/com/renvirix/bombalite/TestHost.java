package com.renvirix.bombalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Drives the app in Robolectric the way the app joins its screens: from the launcher intent, then
 * from each intent that a screen sends.
 */
public final class TestHost {

    private TestHost() {
    }

    /**
     * Launches the app through its launcher intent, waits for the loader thread and opens the
     * start menu it sends.
     */
    public static StartMenuActivity launch() throws InterruptedException {
        // Robolectric decodes no media: the host gives every sound a length so that it plays
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launcher);
        InitiateActivity initiate = open(InitiateActivity.class, launcher);
        ShadowActivity shadow = shadowOf(initiate);
        // Waits up to 400 × 25 ms, 10 s in all, for the loader thread to start a screen; after
        // that, next fails on its assertNotNull.
        for (int i = 0; i < 400 && shadow.peekNextStartedActivity() == null; i++) {
            Thread.sleep(25);
        }
        // Runs the work the loader posted to the main thread before the started intent is read.
        ShadowLooper.idleMainLooper();
        return next(initiate, StartMenuActivity.class);
    }

    /**
     * Opens the screen that the intent names, as the system would.
     */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails when the intent names a different screen than the caller expects, instead of
        // building the wrong class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible, as the system does
        // when it shows a screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Opens the screen that the activity started last.
     */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent, so each started screen is opened only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        return open(screen, intent);
    }

    /**
     * The class name of the screen that the activity started last.
     */
    public static String started(Activity from) {
        // This also consumes the intent, and it throws NullPointerException when nothing was
        // started.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }
}
