/*
 * Toggles playback of one listening item from its row icon, using the static playback state of
 * ListeningTestActivity. When nothing is playing, it starts the item at this position, shows pause
 * icons on the row and the main button, starts the progress timer and posts a new
 * ListeningTickTask. Otherwise it shows play icons, stops the timer and pauses the media player.
 * isPlaying picks the branch, so each branch sets it to the opposite value.
 */
package app.leitner.lesson;

import android.os.Handler;
import android.view.View;

import com.mehdi.poursoleiman.leitner.LearnEnglish.R;
import com.poursoleiman.mehdi.leitner.Pages.ListeningTestActivity;

import w4.ListeningTickTask;

/**
 * Click listener for the play/pause icon of a listening item.
 */
public final class ListeningPlayClickListener implements View.OnClickListener {
    /**
     * Position of this row's item, passed to startPlayback.
     */
    public final int position;
    public final ListeningAdapter.ListeningViewHolder holder;
    public final ListeningAdapter owner;

    public ListeningPlayClickListener(
            ListeningAdapter owner,
            int position,
            ListeningAdapter.ListeningViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }
    @Override
    public final void onClick(View view) {
        if (!ListeningTestActivity.isPlaying) {
            ListeningTestActivity.startPlayback(owner.activity, position);

            holder.playIcon.setImageResource(
                    R.drawable.ic_pause);

            ListeningTestActivity.playButton.setImageResource(R.drawable.ic_pause);

            ListeningTestActivity.startProgressTimer();

            ListeningTestActivity.isPlaying = true;

            // Both values are read before the handler is replaced below, so the tick task is
            // posted on the earlier handler and starts from the position read here.
            Handler handler = ListeningTestActivity.progressHandler;
            int currentPosition = ListeningTestActivity.currentPosition;

            // Drop the pending task and replace the shared handler
            if (ListeningTestActivity.progressHandler != null) {
                ListeningTestActivity.progressHandler
                        .removeCallbacks(ListeningTestActivity.progressTask);
                ListeningTestActivity.progressHandler = new Handler();
            }

            // A delay of 0 runs the first tick as soon as the handler's looper reaches it. The
            // task is also stored in progressTask so a later click can remove it.
            handler
                    .postDelayed(
                            ListeningTestActivity.progressTask =
                                    new ListeningTickTask(
                                             currentPosition),
                                       0);

        } else {
            // pause playback
            holder.playIcon.setImageResource(R.drawable.ic_play);
            ListeningTestActivity.playButton.setImageResource(R.drawable.ic_play);

            // pause timer
            ListeningTestActivity.stopProgressTimer();
            ListeningTestActivity.mediaPlayer.pause();
            ListeningTestActivity.isPlaying = false;
        }
    }
}
