/*
 * The onClick is empty, so any view given this listener takes a tap and does nothing with it.
 */
package app.leitner.lesson;

import android.view.View;

/**
 * Click listener for a unit's card. A tap on the card itself does nothing; its lessons take their
 * own taps.
 */
public final class UnitClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
