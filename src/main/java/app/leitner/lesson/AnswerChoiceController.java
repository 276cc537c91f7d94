/*
 * Builds a matching test's pills and tracks which ones the user has tapped. For each
 * word-definition pair the constructor makes two pills tagged with that pair's index, then
 * shuffles all of them together and gives each one a listener built with this controller and with
 * the lookup maps made here. The fields below are therefore one shared selection, read and written
 * across pill taps. showAnswerResult reports a judged pair and adjusts that selection.
 */
package app.leitner.lesson;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mehdi.poursoleiman.leitner.LearnEnglish.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the pills of a matching test, a word and its definition tagged alike, and keeps the
 * selection that all the pills' listeners share.
 */
public final class AnswerChoiceController {
    public final Context context;
    public final TextView resultView;
    public TextView selectedView;
    public TextView previousView;
    /**
     * Both start at -1, before any pill has been tapped.
     */
    public int selectedIndex = -1;
    public int previousIndex = -1;
    /**
     * False until showAnswerResult reports a right pair.
     */
    public boolean deselected;

    public AnswerChoiceController(Context context, LinearLayout pillsContainer, TextView resultView,
                                  List<String[]> pairs) {
        this.context = context;
        this.resultView = resultView;
        // One entry per pair: the count of pairs left.
        ArrayList<String> choices = new ArrayList<>();
        // Both maps are keyed by the pair's index, the same number that the pair's two pills carry
        // as their tag.
        HashMap<Integer, String> questions = new HashMap<>();
        HashMap<Integer, String> definitions = new HashMap<>();
        ArrayList<TextView> pills = new ArrayList<>();
        for (int i = 0; i < pairs.size(); i++) {
            choices.add(pairs.get(i)[0]);
            questions.put(i, pairs.get(i)[0]);
            definitions.put(i, pairs.get(i)[1]);
            pills.add(newPill(pairs.get(i)[0], i));
            pills.add(newPill(pairs.get(i)[1], i));
        }
        // Example: pairs [a, A] and [b, B] give pills a, A, b, B tagged 0, 0, 1, 1, which the
        // shuffle mixes. The listeners are made after the shuffle, so each one's index is the
        // pill's place on screen.
        Collections.shuffle(pills);
        for (int index = 0; index < pills.size(); index++) {
            pills.get(index).setOnClickListener(
                    new AnswerPillClickListener(this, index, choices, questions, definitions));
            pillsContainer.addView(pills.get(index));
        }
    }

    private TextView newPill(String text, int tag) {
        TextView pill = new TextView(context);
        pill.setText(text);
        // The pair index is the one value that a word pill and its definition pill share.
        pill.setTag(tag);
        // Padding is in pixels, in the order left, top, right, bottom.
        pill.setPadding(40, 20, 40, 20);
        pill.setBackgroundResource(R.drawable.bg_round_pill_neutral);
        pill.setTextColor(context.getResources().getColor(R.color.colorTextLight));
        return pill;
    }

    /**
     * Shows whether the pair was right. A right pair leaves nothing selected; after a wrong one
     * only the pill just tapped stays selected.
     */
    public void showAnswerResult(boolean right) {
        // A right pair clears previousView and sets deselected. A wrong one gives previousView
        // back the neutral look that every pill starts with and leaves the just-tapped pill as it
        // is.
        resultView.setText(right ? R.string.answer_right : R.string.answer_wrong);
        if (right) {
            previousView = null;
            deselected = true;
        } else {
            previousView.setBackgroundResource(R.drawable.bg_round_pill_neutral);
            previousView.setTextColor(context.getResources().getColor(R.color.colorTextLight));
        }
    }
}
