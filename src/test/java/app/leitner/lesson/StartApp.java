/*
 * Prints the lesson map rather than asserting anything. It starts its own BackendStub and builds
 * LearnEnglishCategoriesActivity on a 2000dp-tall screen, then lets two seconds of fake
 * main-looper time pass. It then walks the unit views, rows and tiles, and prints each lesson's
 * name, its progress ring as a whole percent, its lock state and whether the buy overlay shows.
 * The view at unit u, row r and column l is paired with
 * units.get(u).getChildren().get(r).getChildren().get(l), so the views must follow the category
 * tree in the same order.
 */
package app.leitner.lesson;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mehdi.poursoleiman.leitner.LearnEnglish.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.poursoleiman.mehdi.leitner.Pages.BaseActivity;
import com.poursoleiman.mehdi.leitner.Pages.LearnEnglishCategoriesActivity;

import java.time.Duration;

import stubs.BackendStub;
import v4.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app in its host and prints the units map that it shows:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendStub backend = new BackendStub(0);
        BaseActivity.serverUrl = backend.address();
        LearnEnglishCategoriesActivity activity =
                Robolectric.buildActivity(LearnEnglishCategoriesActivity.class).setup().get();
        // Two seconds of fake time let the posted loads and image fetches run before the views are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewGroup unitList = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int u = 0; u < unitList.getChildCount(); u++) {
            // Assumes the u-th child view belongs to the u-th unit; if the list held a header or
            // showed fewer units, the names would be misaligned.
            Category unit = BaseActivity.units.get(u);
            System.out.println("Unit: " + unit.name);
            ViewGroup rows = unitList.getChildAt(u).findViewById(R.id.linear_rowsContainer);
            for (int r = 0; r < rows.getChildCount(); r++) {
                for (int l = 0; l < ((ViewGroup) rows.getChildAt(r)).getChildCount(); l++) {
                    Category lesson = unit.getChildren().get(r).getChildren().get(l);
                    View tile = ((ViewGroup) rows.getChildAt(r)).getChildAt(l);
                    // The progress float is cast to int, so 40.7 prints as 40%.
                    // lessonUnlockStates.get returns a Boolean, and a lesson id missing from it
                    // would throw on unboxing.
                    System.out.println("  row " + (r + 1) + ": " + lesson.name + ", "
                            + (int) ((CircularProgressBar) tile.findViewById(R.id.circularProgressBar)).getProgress() + "%, "
                            + (LearnEnglishCategoriesActivity.lessonUnlockStates.get(lesson.id) ? "open" : "locked")
                            + (tile.findViewById(R.id.linear_goToBuyPackage).getVisibility() == View.VISIBLE ? ", buy package" : ""));
                }
            }
        }
        backend.stop();
    }
}
