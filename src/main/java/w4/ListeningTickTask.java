/*
 * A self-reposting progress tick. Each run copies the shared player's duration and position into
 * the bar of the item's row, then posts itself again 100 ms later on ListeningTestActivity's
 * handler. It stops on its own once playback stops or moves to another item, so a leftover tick
 * never moves another row.
 */
package w4;

import app.leitner.lesson.ListeningAdapter;
import com.poursoleiman.mehdi.leitner.Pages.ListeningTestActivity;

/**
 * One tick of the listening test: moves the progress of the item at position to the player's
 * position, and ticks again while that item plays.
 */
public final class ListeningTickTask implements Runnable {
    public final int position;

    public ListeningTickTask(int position) {
        this.position = position;
    }

    @Override
    public final void run() {
        if (!ListeningTestActivity.isPlaying || ListeningTestActivity.currentPosition != position) {
            return;
        }
        ListeningAdapter.ListeningViewHolder holder = (ListeningAdapter.ListeningViewHolder)
                ListeningTestActivity.itemList.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.progressBar.setMax(ListeningTestActivity.mediaPlayer.getDuration());
            holder.progressBar.setProgress(ListeningTestActivity.mediaPlayer.getCurrentPosition());
        }
        ListeningTestActivity.progressHandler.postDelayed(this, 100);
    }
}
