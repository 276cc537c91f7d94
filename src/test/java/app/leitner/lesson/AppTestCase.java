/*
 * Base for Robolectric tests, run on a screen 2000dp high. Tests seed stored progress first,
 * because the units map reads it when it is built. They then start the map and idle the main
 * looper, find a lesson tile by its place, and check unlock states or the intent a tap started.
 * After each test the static settings are put back to BaseActivity's starting values.
 */
package app.leitner.lesson;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.mehdi.poursoleiman.leitner.LearnEnglish.R;
import com.poursoleiman.mehdi.leitner.Pages.BaseActivity;
import com.poursoleiman.mehdi.leitner.Pages.LearnEnglishCategoriesActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import x4.CategoryProgressStore;

/** Starts the app's screens as the app does, and reads the units map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public abstract class AppTestCase {
    @After
    public void resetSettings() {
        // Static fields outlive a test, so without this reset one test's settings would carry into
        // the next.
        BaseActivity.appMode = 1;
        BaseActivity.serverUrl = "https://app-content.example/";
    }

    static void storeProgress(String... idsAndValues) {
        // Arguments come in pairs, id then value: ("12", "40", "13", "t-f") stores two lessons,
        // and an odd count throws on the last id.
        for (int i = 0; i < idsAndValues.length; i += 2) {
            CategoryProgressStore.save(RuntimeEnvironment.getApplication(), idsAndValues[i], idsAndValues[i + 1]);
        }
    }

    static ActivityController<LearnEnglishCategoriesActivity> startUnitsMap() {
        // setup runs create, start and resume, so onResume sets the adapter. Idling then runs
        // main-looper work posted with delays of up to 2 seconds.
        ActivityController<LearnEnglishCategoriesActivity> map =
                Robolectric.buildActivity(LearnEnglishCategoriesActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return map;
    }

    /** The view that a screen set as its content. */
    static View screen(Activity activity) {
        // android.R.id.content is the frame that setContentView fills, and its first child is the
        // screen's own root view.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The tile of a lesson: unit, row and column, each from 0. */
    static View tile(Activity map, int unit, int row, int column) {
        // Assumes each unit's view is a direct child of the list and has a rows container whose
        // rows hold the tiles in order.
        ViewGroup rows = ((ViewGroup) screen(map)).getChildAt(unit).findViewById(R.id.linear_rowsContainer);
        return ((ViewGroup) rows.getChildAt(row)).getChildAt(column);
    }

    static boolean unlocked(int lessonId) {
        // Unboxes the map's value, so asking about a lesson missing from the map throws
        // NullPointerException.
        return LearnEnglishCategoriesActivity.lessonUnlockStates.get(lessonId);
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds, for work that ends on another thread. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 seconds, idling the main looper each round so
        // posted results run. The final assert fails the test if the condition never held.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
