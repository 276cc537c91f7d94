/*
 * Reports a failed request of the token-details screen with a short localized "something went
 * wrong" toast; the error's details are not shown.
 */
package app.leitner.lesson;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mehdi.poursoleiman.leitner.LearnEnglish.R;
import com.poursoleiman.mehdi.leitner.Pages.BaseActivity;

public final class TokenDetailsErrorListener implements Response.ErrorListener {
    public final TokenSpentDetailsPresenter owner;

    public TokenDetailsErrorListener(TokenSpentDetailsPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Toast.makeText(owner.activity,
                BaseActivity.getLocalizedString(owner.activity, R.string.toast_something_went_wrong),
                Toast.LENGTH_SHORT).show();
    }
}
