/*
 * Used as the only button of BaseActivity's message dialogs, so any tap on it closes the dialog.
 */
package app.leitner.lesson;

import android.content.DialogInterface;

/**
 * Closes the dialog whose button was tapped.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
