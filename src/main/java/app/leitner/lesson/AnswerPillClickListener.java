/*
 * Handles taps on the answer pills of a matching exercise. Selection state lives on the shared
 * AnswerChoiceController, so each pill's listener sees what the previous tap left behind. A first
 * tap highlights a pill, and tapping that same pill again clears it. A tap on a second pill
 * compares the two view tags as strings. Equal tags strike both pills through, disable them,
 * report a correct answer and drop one entry from choices, ending the test when none are left;
 * unequal tags report a wrong answer and play a sound.
 */
package app.leitner.lesson;

import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.mehdi.poursoleiman.leitner.LearnEnglish.R;
import com.poursoleiman.mehdi.leitner.Pages.LearnEnglishTestActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Click listener for an answer choice. Two selected pills with the
 * same tag form a match and are struck through.
 */

public final class AnswerPillClickListener implements View.OnClickListener {
        /**
         * Position of this pill, compared with owner.previousIndex to detect a repeated tap.
         */
        public final int index;
        /**
         * One entry is removed per matched pair, so the size is the number of pairs still open.
         */
        public final List choices;
        public final AnswerChoiceController owner;

        public AnswerPillClickListener(
                AnswerChoiceController owner,
                int index,
                ArrayList choices,
                HashMap questions,
                HashMap definitions) {
            this.owner = owner;
            this.index = index;
            this.choices = choices;
        }
        @Override
        public final void onClick(View v) {
            // These controller fields are shared by the listeners of all pills, so each step below
            // reads the state left by the previous tap.
            owner.selectedView = (TextView) v;
            owner.selectedIndex = index;

            // Set background for the current item
            owner.selectedView.setBackgroundResource(
                    R.drawable.bg_round_pill_selected);

            owner.selectedView.setTextColor(Color.WHITE);

            // Tapping the previously selected item deselects it
            if (owner.selectedView == owner.previousView) {
                // Setting deselected stops the end of this method from storing the pill as
                // previousView, so the next tap starts a new pair.
                owner.deselected = true;
                owner.selectedView.setBackgroundResource(
                        R.drawable.bg_round_pill_neutral);

                owner.selectedView.setTextColor(
                        owner.context.getResources()
                                .getColor(R.color.colorTextLight));
                owner.previousView = null;
            }

            // Same position tapped again: reset both items
            if (owner.previousIndex == owner.selectedIndex) {
                // After a deselect above previousView is already null, so this reset only runs
                // when a different view carries the same index.
                if (owner.previousView != null) {
                    owner.previousView.setBackgroundResource(
                            R.drawable.bg_round_pill_neutral);

                    owner.previousView.setTextColor(
                            owner.context.getResources()
                                    .getColor(R.color.colorTextLight));

                    owner.selectedView.setTextColor(
                            owner.context.getResources()
                                    .getColor(R.color.colorTextLight));
                }
            }

            if (owner.previousIndex != owner.selectedIndex) {
                if (owner.previousView != null) {
                    // Pills of one pair carry equal tags; calling toString requires every pill to
                    // have a non-null tag.
                    if (owner.selectedView.getTag()
                            .toString()
                            .equals(owner.previousView.getTag()
                                    .toString())) {

                        owner.previousView
                                .setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        owner.selectedView
                                .setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        // With no listener and no background, matched pills can no longer be
                        // selected.
                        owner.selectedView.setOnClickListener(null);
                        owner.previousView.setOnClickListener(null);
                        owner.selectedView.setBackground(null);
                        owner.previousView.setBackground(null);

                        owner.showAnswerResult(true);

                        // The removed element is never read; only the count matters. With 3 pairs,
                        // the third match empties the list and shows the finished state.
                        choices.remove(0);

                        if (choices.size() == 0) {
                            // all pairs matched
                            LearnEnglishTestActivity
                                    .showFinished(true);
                        }

                    } else {

                        // play wrong sound here
                        owner.showAnswerResult(false);
                        MediaPlayer mp =
                                MediaPlayer.create(owner.context,
                                        R.raw.wrong);

                        // PlaybackCompletionListener is called once the wrong-answer sound
                        // finishes.
                        mp.setOnCompletionListener(
                                new PlaybackCompletionListener());

                        mp.start();
                    }
                }
            }

            // Otherwise the tapped pill becomes the previous one for the next comparison, whether
            // it matched or not.
            if (!owner.deselected) {
                owner.previousView = owner.selectedView;
            }

            // The index is kept even after a deselect, so tapping that pill again takes the
            // same-index branch with a null previousView and simply selects it.
            owner.previousIndex = owner.selectedIndex;
            owner.deselected = false;

        }
}
