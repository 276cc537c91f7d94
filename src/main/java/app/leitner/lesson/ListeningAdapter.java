/*
 * Binds each listening item to a row inflated from listening_item. The row's text comes from the
 * item, and its play icon and text button get new listeners built from this adapter, the holder
 * and, for play, the position. The holder's textShown flag is per-row state that those listeners
 * receive through the holder.
 */
package app.leitner.lesson;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mehdi.poursoleiman.leitner.LearnEnglish.R;
import com.poursoleiman.mehdi.leitner.Pages.BaseActivity;

import java.util.List;

/**
 * Adapter for the items of a listening test: each has a play icon, a progress bar, and a text
 * that shows on demand. This adapter works with the listening_item.xml file.
 */
public final class ListeningAdapter extends RecyclerView.Adapter<ListeningAdapter.ListeningViewHolder> {
    /**
     * The screen whose context inflates the rows and supplies the button label.
     */
    public final Activity activity;
    /** A text and the name of its sound. */
    public final List<String[]> items;

    public ListeningAdapter(Activity activity, List<String[]> items) {
        this.activity = activity;
        this.items = items;
    }

    public final class ListeningViewHolder extends RecyclerView.ViewHolder {
        public ImageView playIcon;
        public ProgressBar progressBar;
        public Button toggleTextButton;
        public TextView textContainer;
        /**
         * Starts false and is never touched by onBindViewHolder, so it follows the holder rather
         * than the item.
         */
        public boolean textShown;

        public ListeningViewHolder(View itemView) {
            super(itemView);
            playIcon = itemView.findViewById(R.id.img_play);
            progressBar = itemView.findViewById(R.id.progress_listening);
            toggleTextButton = itemView.findViewById(R.id.btn_toggleText);
            textContainer = itemView.findViewById(R.id.txt_listeningText);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ListeningViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent only
        // supplies the layout params.
        return new ListeningViewHolder(LayoutInflater.from(activity).inflate(R.layout.listening_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ListeningViewHolder holder, int position) {
        // Index 0 of an item is its text. Index 1, the sound's name, is read by
        // ListeningTestActivity.startPlayback.
        holder.textContainer.setText(items.get(position)[0]);
        // The label is set back to the show-text string on every bind.
        holder.toggleTextButton.setText(BaseActivity.getLocalizedString(activity,
                R.string.activity_listening_test_btn_show_text));
        // New listeners are made on every bind, each holding the position it was bound at.
        holder.playIcon.setOnClickListener(new ListeningPlayClickListener(this, position, holder));
        holder.toggleTextButton.setOnClickListener(new ListeningTextToggleListener(this, holder));
    }
}
