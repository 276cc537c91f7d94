/*
 * Frees the player's resources once its sound ends; a released player can't be started again.
 */
package app.leitner.lesson;

import android.media.MediaPlayer;

/**
 * Releases a player whose sound has ended.
 */
public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }
}
