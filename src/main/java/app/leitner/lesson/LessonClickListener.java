/*
 * Decides what a tap on a lesson icon does, in a fixed order. First, a visible buy overlay sends
 * the user to the package. Next, a lesson not marked unlocked is ignored. Last, an unlocked lesson
 * starts the test that fits its content. The unlock states are in a static map that the units
 * screen clears on each resume.
 */
package app.leitner.lesson;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.poursoleiman.mehdi.leitner.Pages.LearnEnglishCategoriesActivity;
import com.poursoleiman.mehdi.leitner.Pages.LearnEnglishTestActivity;
import com.poursoleiman.mehdi.leitner.Pages.ListeningTestActivity;

import java.util.List;

import v4.Category;
import v4.UnitInfo;

/**
 * Click listener for a lesson's icon: an unlocked lesson opens its test. The row and the lesson's
 * place are accepted but not kept.
 */
public final class LessonClickListener implements View.OnClickListener {
    public final UnitAdapter owner;
    public final Category lesson;
    public final LinearLayout buyPackageLayout;

    public LessonClickListener(UnitAdapter owner, Category lesson, LinearLayout buyPackageLayout,
                               Category row, int unitPosition, int rowNum) {
        this.owner = owner;
        this.lesson = lesson;
        this.buyPackageLayout = buyPackageLayout;
    }

    @Override
    public final void onClick(View view) {
        // A lesson still to be bought opens its package, as its overlay does.
        if (buyPackageLayout.getVisibility() == View.VISIBLE) {
            UnitAdapter.openBuyPackage(owner, lesson);
            return;
        }
        // Boolean.TRUE.equals treats a lesson that is missing from the map, or mapped to null, as
        // locked instead of unboxing null.
        if (!Boolean.TRUE.equals(LearnEnglishCategoriesActivity.lessonUnlockStates.get(lesson.id))) {
            return;
        }
        List<UnitInfo> content = UnitInfo.byCategoryId.get(lesson.id);
        // Only the first content part's type is checked. Content that starts with a "listening"
        // part opens the listening test; any other type, or no content at all, opens the matching
        // test.
        boolean listening = content != null && content.get(0).type.equals("listening");
        Intent intent = new Intent(owner.activity,
                listening ? ListeningTestActivity.class : LearnEnglishTestActivity.class);
        // Both test screens read this extra and look the content up again in
        // UnitInfo.byCategoryId.
        intent.putExtra("lesson_id", lesson.id);
        owner.activity.startActivity(intent);
    }
}
