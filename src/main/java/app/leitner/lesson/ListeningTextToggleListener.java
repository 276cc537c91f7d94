/*
 * Shows or hides the text of one listening item, flipping holder.textShown and labelling the
 * button with the opposite action as a localized string.
 */
package app.leitner.lesson;

import android.view.View;

import com.mehdi.poursoleiman.leitner.LearnEnglish.R;
import com.poursoleiman.mehdi.leitner.Pages.BaseActivity;

/**
 * Click listener for the button that shows or hides the text.
 */
public final class ListeningTextToggleListener implements View.OnClickListener {
    public final ListeningAdapter.ListeningViewHolder holder;
    public final ListeningAdapter owner;

    public ListeningTextToggleListener(
            ListeningAdapter owner,
            ListeningAdapter.ListeningViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }
    @Override
    public final void onClick(View view) {
        // textShown belongs to the view holder, so each row toggles on its own; GONE also removes
        // the container from the layout instead of leaving blank space.
        if (holder.textShown) {
            holder.toggleTextButton.setText(BaseActivity
                    .getLocalizedString(owner.activity,
                            R.string.activity_listening_test_btn_show_text));
            holder.textShown = false;
            holder.textContainer.setVisibility(View.GONE);
        } else {
            holder.toggleTextButton.setText(BaseActivity
                    .getLocalizedString(owner.activity,
                            R.string.activity_listening_test_btn_hide_text));
            holder.textShown = true;
            holder.textContainer.setVisibility(View.VISIBLE);
        }
    }
}
