/*
 * Opens the listening lesson with id 12 and takes the view holder of its first item from the
 * static ListeningTestActivity.itemList. Before that, ShadowMediaPlayer is told that every source
 * lasts 2000 ms. The first test taps the item's play icon twice. It checks that the icon on the
 * item and the static playButton flip together, and that progress grows with fake looper time only
 * while playing. The second test toggles the item's text panel and its button label.
 */
package app.leitner.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.mehdi.poursoleiman.leitner.LearnEnglish.R;
import com.poursoleiman.mehdi.leitner.Pages.ListeningTestActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

public class ListeningTest extends AppTestCase {
    ListeningAdapter.ListeningViewHolder item;

    @Before
    public void openListeningLesson() {
        // Every data source reports 2000 ms of media with a 0 ms prepare delay, so 500 ms of
        // idling stays well inside the sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Robolectric.buildActivity(ListeningTestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListeningTestActivity.class).putExtra("lesson_id", 12))
                .setup();
        // The holder exists only because setup() has laid out the list. It is read once per test,
        // before any click.
        item = (ListeningAdapter.ListeningViewHolder) ListeningTestActivity.itemList.findViewHolderForAdapterPosition(0);
    }

    static int icon(ImageView view) {
        // Returns the resource id the drawable was inflated from, so icons can be compared with
        // R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playStartsTheSoundAndTicksAndSecondTapPauses() {
        item.playIcon.performClick();
        assertEquals(R.drawable.ic_pause, icon(item.playIcon));
        assertEquals(R.drawable.ic_pause, icon(ListeningTestActivity.playButton));
        assertTrue(ListeningTestActivity.mediaPlayer.isPlaying());
        // Advancing the main looper's fake clock runs the posted progress ticks; a bar still at 0
        // would mean no tick ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int progress = item.progressBar.getProgress();
        assertTrue(progress > 0);

        item.playIcon.performClick();
        assertEquals(R.drawable.ic_play, icon(item.playIcon));
        assertEquals(R.drawable.ic_play, icon(ListeningTestActivity.playButton));
        assertFalse(ListeningTestActivity.mediaPlayer.isPlaying());
        // The same 500 ms passes after pausing, and progress must stay unchanged, so ticking has
        // to stop on pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(progress, item.progressBar.getProgress());
    }

    @Test
    public void toggleShowsAndHidesTheText() {
        assertEquals(View.GONE, item.textContainer.getVisibility());
        item.toggleTextButton.performClick();
        assertEquals(View.VISIBLE, item.textContainer.getVisibility());
        assertEquals("Hide text", item.toggleTextButton.getText().toString());
        item.toggleTextButton.performClick();
        assertEquals(View.GONE, item.textContainer.getVisibility());
        assertEquals("Show text", item.toggleTextButton.getText().toString());
    }
}
