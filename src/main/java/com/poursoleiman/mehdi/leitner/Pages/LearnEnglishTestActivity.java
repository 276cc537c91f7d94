/*
 * Lays out the result line above the pill list and hands both, with the lesson's word pairs, to an
 * AnswerChoiceController that runs the test from then on. The screen keeps a static reference to
 * itself so that showFinished, a static method, can reach its result line and lesson id.
 */
package com.poursoleiman.mehdi.leitner.Pages;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.leitner.lesson.AnswerChoiceController;
import com.mehdi.poursoleiman.leitner.LearnEnglish.R;

import v4.UnitInfo;
import x4.CategoryProgressStore;

/**
 * The matching test of a lesson: its words and their definitions as pills, to be paired.
 */
public class LearnEnglishTestActivity extends BaseActivity {
    /** The test on screen, which showFinished reports on. */
    private static LearnEnglishTestActivity current;

    private int lessonId;
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set at creation, so showFinished reports to the test that was opened last.
        current = this;
        lessonId = getIntent().getIntExtra("lesson_id", 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        resultView = new TextView(this);
        root.addView(resultView);
        LinearLayout pills = new LinearLayout(this);
        pills.setOrientation(LinearLayout.VERTICAL);
        root.addView(pills);
        // The lesson must have content in UnitInfo.byCategoryId; the items of its first part
        // become the pairs.
        new AnswerChoiceController(this, pills, resultView, UnitInfo.byCategoryId.get(lessonId).get(0).items);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(root);
        setContentView(scrollView);
    }

    /** Once every pair is matched: shows that the test is done and stores the lesson as complete. */
    public static void showFinished(boolean finished) {
        // false does nothing, so a finished state is never taken back.
        if (finished) {
            current.resultView.setText(R.string.test_finished);
            // Keyed by "" + lessonId, the form that CategoryProgressStore uses. save also updates
            // the in-memory map, so the map shows the change before any screen reloads
            // preferences.
            CategoryProgressStore.save(current, "" + current.lessonId, "t-f");
        }
    }
}
