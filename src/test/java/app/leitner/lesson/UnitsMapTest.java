/*
 * Checks how the lesson map shows progress, locks, the buy overlay and the two themes. Each test
 * seeds progress strings with storeProgress and then starts the map, and reads tiles by unit, row
 * and column. The assertions rely on the bundled catalogue: lessons 11, 12, 14 and 15 are in unit
 * 0, 21 to 25 come later, and Airport is the first tile of unit 1. One test puts extra units built
 * by category() at the front of the static BaseActivity.units list and restores the list
 * afterwards.
 */
package app.leitner.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mehdi.poursoleiman.leitner.LearnEnglish.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.poursoleiman.mehdi.leitner.Pages.BaseActivity;
import com.poursoleiman.mehdi.leitner.Pages.LearnEnglishCategoriesActivity;

import org.junit.Test;

import java.util.ArrayList;

import v4.Category;

public class UnitsMapTest extends AppTestCase {
    static float progress(Activity map, int unit, int row, int column) {
        return ((CircularProgressBar) tile(map, unit, row, column).findViewById(R.id.circularProgressBar)).getProgress();
    }

    static int buyOverlay(Activity map, int unit, int row, int column) {
        return tile(map, unit, row, column).findViewById(R.id.linear_goToBuyPackage).getVisibility();
    }

    @Test
    public void newThemeShowsProgressLocksAndBuyOverlay() {
        // Worked example: "t-f" under 11 shows as a full 100 ring, "40" under 12 shows as 40, and
        // the unseeded tile at row 1, column 1 shows 0.
        storeProgress("11", "t-f", "12", "40");
        Activity map = startUnitsMap().get();

        assertEquals(100f, progress(map, 0, 0, 0), 0f);
        assertEquals(40f, progress(map, 0, 0, 1), 0f);
        assertEquals(0f, progress(map, 0, 1, 1), 0f);
        assertTrue(unlocked(11));
        assertTrue(unlocked(12));
        // Colours follows Family, which is not complete.
        assertFalse(unlocked(15));
        // A locked tile's image is drawn with alpha below full opacity.
        assertTrue(((ImageView) tile(map, 0, 1, 1).findViewById(R.id.img_lesson)).getImageAlpha() < 255);
        // Airport is neither free nor bought; Colours is bought.
        assertEquals(View.VISIBLE, buyOverlay(map, 1, 0, 0));
        assertEquals(View.GONE, buyOverlay(map, 0, 1, 1));
        // The new theme leaves the main category title empty; the old theme fills it with
        // "Greetings".
        assertEquals("", ((TextView) map.findViewById(R.id.txt_mainCategoryTitle)).getText().toString());
    }

    /**
     * Builds a free, shown category named "Soon " plus its id, and appends it to the parent's
     * children when a parent is given, so calls can be nested to build unit, row and lesson.
     */
    static Category category(int id, Category parent) {
        Category category = new Category();
        category.id = id;
        category.name = "Soon " + id;
        category.status = "shown";
        category.free = 1;
        if (parent != null) {
            parent.getChildren().add(category);
        }
        return category;
    }

    @Test
    public void unitsWithoutRowsOrWithAnEmptyLastRowAreShown() {
        // The first start loads BaseActivity.units, which is then copied so the test can insert
        // units without touching the loaded list.
        startUnitsMap();
        ArrayList<Category> units = BaseActivity.units;
        ArrayList<Category> withEmpty = new ArrayList<>(units);
        Category lessonsLater = category(91, null);
        // Unit 91 gets row 92 holding lesson 93, then row 94 with no lessons. Unit 90 has no rows
        // at all, and both are put in front of the real units.
        category(93, category(92, lessonsLater));
        category(94, lessonsLater);
        withEmpty.add(0, lessonsLater);
        withEmpty.add(0, category(90, null));
        BaseActivity.units = withEmpty;
        try {
            Activity map = startUnitsMap().get();

            View noRows = ((ViewGroup) screen(map)).getChildAt(0);
            assertEquals("Soon 90", ((TextView) noRows.findViewById(R.id.txt_unit_title)).getText().toString());
            // Lesson 93 ends up unlocked, so the map still handles the lessons of a unit whose
            // last row is empty.
            assertTrue(unlocked(93));
        } finally {
            // BaseActivity.units is static, so it is restored in finally; later tests would
            // otherwise see the inserted units.
            BaseActivity.units = units;
        }
    }

    @Test
    public void hiddenCategoryLocksWhatFollowsIt() {
        // Every seeded lesson is "t-f" except 12 and 14, which get other strings; the test then
        // expects 22 open and 25 locked.
        storeProgress("11", "t-f", "12", "d-f", "14", "np-t-f", "15", "t-f", "21", "t-f", "22", "t-f", "24", "t-f");
        startUnitsMap();

        assertTrue(unlocked(22));
        // Market is hidden: Taxi after it stays locked though Market is complete.
        assertFalse(unlocked(25));
        assertTrue(LearnEnglishCategoriesActivity.hiddenCategoryIds.contains(25));
    }

    @Test
    public void oldThemeShowsPresetIconsAndUnlocksAlongOddRows() {
        // appMode 0 selects the old theme, which shows preset icons such as ic_searching and fills
        // the title.
        BaseActivity.appMode = 0;
        storeProgress("11", "t-f", "12", "t-f");
        Activity map = startUnitsMap().get();

        assertEquals("Greetings", ((TextView) map.findViewById(R.id.txt_mainCategoryTitle)).getText().toString());
        ImageView listen = tile(map, 0, 0, 1).findViewById(R.id.img_lesson);
        assertEquals(R.drawable.ic_searching, shadowOf(listen.getDrawable()).getCreatedFromResId());
        // Row 2 is odd: Family, open, unlocks Colours though Family is at 0.
        assertEquals(0f, progress(map, 0, 1, 0), 0f);
        assertTrue(unlocked(14));
        assertTrue(unlocked(15));
        // Lesson 22 stays locked even though lessons 11, 12, 14 and 15 are open.
        assertFalse(unlocked(22));
    }
}
