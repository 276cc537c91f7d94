/*
 * Hands a tap on a lesson's buy overlay to UnitAdapter.openBuyPackage, with the adapter and
 * category fixed at construction; LessonClickListener makes the same call for a tap on the icon
 * while the overlay shows.
 */
package app.leitner.lesson;

import android.view.View;

import v4.Category;

/**
 * Click listener for the "buy package" overlay of a lesson.
 */
public final class BuyPackageClickListener implements View.OnClickListener {
    public final UnitAdapter owner;
    public final Category category;

    public BuyPackageClickListener(UnitAdapter owner, Category category) {
        this.owner = owner;
        this.category = category;
    }

    @Override
    public final void onClick(View view) {
        UnitAdapter.openBuyPackage(owner, category);
    }
}
