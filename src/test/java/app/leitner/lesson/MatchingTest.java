/*
 * Drives the word-and-definition matching screen through its view tree. pair() collects the two
 * pills that share an integer tag, and result() reads the message view above them. A MediaPlayer
 * create listener stores the last player made, so a null wrongSound means no sound was created.
 * The first test enters from the lesson map and matches all three pairs. It checks the completion
 * text and the progress stored for category 11, then checks that lesson 12 unlocks after the map
 * resumes. The second test opens lesson 11 directly to check a mismatch and the deselect.
 */
package app.leitner.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mehdi.poursoleiman.leitner.LearnEnglish.R;
import com.poursoleiman.mehdi.leitner.Pages.LearnEnglishCategoriesActivity;
import com.poursoleiman.mehdi.leitner.Pages.LearnEnglishTestActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import x4.CategoryProgressStore;

public class MatchingTest extends AppTestCase {
    MediaPlayer wrongSound;

    @Before
    public void hearPlayers() {
        // Each sound reports 300 ms, so a created player can still be playing when it is checked
        // right after the tap.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // JUnit makes a new instance for every test, so wrongSound starts null each time and only
        // a player created during that test sets it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> wrongSound = player);
    }

    /** The two pills of a pair: a word and its definition. */
    static List<TextView> pair(Activity test, int tag) {
        // Layout assumed: content root, its child 0, then that view's child 1 holds the pills;
        // child 0 holds the result text.
        ViewGroup pills = (ViewGroup) ((ViewGroup) ((ViewGroup) screen(test)).getChildAt(0)).getChildAt(1);
        List<TextView> pair = new ArrayList<>();
        for (int i = 0; i < pills.getChildCount(); i++) {
            // The int tag is boxed to Integer for equals, so a pill whose tag is null would throw
            // here. Pills are returned in child order, so get(0) is whichever comes first in the
            // layout.
            if (pills.getChildAt(i).getTag().equals(tag)) {
                pair.add((TextView) pills.getChildAt(i));
            }
        }
        return pair;
    }

    static String result(Activity test) {
        return ((TextView) ((ViewGroup) ((ViewGroup) screen(test)).getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void matchingEveryPairFinishesTheLessonAndUnlocksTheNext() {
        ActivityController<LearnEnglishCategoriesActivity> map = startUnitsMap();
        assertFalse(unlocked(12));
        tile(map.get(), 0, 0, 0).findViewById(R.id.img_lesson).performClick();
        // The test activity is built from the Intent that nextStarted gives for the map, so it
        // receives whatever extras the tapped tile put there.
        Activity test = Robolectric.buildActivity(LearnEnglishTestActivity.class, nextStarted(map.get())).setup().get();

        for (int tag = 0; tag < 3; tag++) {
            pair(test, tag).get(0).performClick();
            pair(test, tag).get(1).performClick();
            // A matched pill is marked by the strike-through paint flag, and its partner must have
            // lost its click listener.
            assertTrue((pair(test, tag).get(0).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
            assertFalse(pair(test, tag).get(1).hasOnClickListeners());
        }
        // No tap after a match counted as a mismatch.
        assertNull(wrongSound);
        assertEquals("Well done! The lesson is complete.", result(test));
        // Progress is stored as the string "t-f" under the key "11"; the same value in
        // UnitsMapTest shows as 100%.
        assertEquals("t-f", CategoryProgressStore.progressByCategory.get("11"));

        // Progress is written outside the map, so the map must go through pause and resume to show
        // lesson 12 unlocked.
        map.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unlocked(12));
        assertEquals(2, ((ViewGroup) tile(map.get(), 0, 0, 0).getParent()).getChildCount());
    }

    @Test
    public void mismatchPlaysTheWrongSoundAndSecondTapDeselects() {
        // The lesson_id extra is put in by hand because this test skips the map.
        Activity test = Robolectric.buildActivity(LearnEnglishTestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LearnEnglishTestActivity.class).putExtra("lesson_id", 11))
                .setup().get();
        TextView word = pair(test, 0).get(0);
        TextView other = pair(test, 1).get(0);
        word.performClick();
        other.performClick();
        assertEquals("Wrong, try again.", result(test));
        assertTrue(wrongSound.isPlaying());
        // Both pills keep their listeners after a mismatch, so neither counts as matched.
        assertTrue(word.hasOnClickListeners() && other.hasOnClickListeners());

        // Tapping the still-selected pill again clears it, and its background goes back to the
        // neutral pill.
        other.performClick();
        assertEquals(R.drawable.bg_round_pill_neutral, shadowOf(other.getBackground()).getCreatedFromResId());
        // Nothing is selected now: the next tap starts a new pair.
        pair(test, 0).get(1).performClick();
        // If the word tapped earlier were still selected, this tap would complete pair 0 and
        // strike it through; a zero flag shows it was not.
        assertEquals(0, pair(test, 0).get(1).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
