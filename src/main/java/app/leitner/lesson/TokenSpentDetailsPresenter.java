/*
 * Builds the revise request for one record: a copy of the screen's shared request data plus the
 * task and the id. It is posted through BaseActivity.postRequest with response and error listeners
 * that hold this presenter.
 */
package app.leitner.lesson;

import com.poursoleiman.mehdi.leitner.Pages.BaseActivity;
import com.poursoleiman.mehdi.leitner.Pages.TokenSpentDetailsActivity;

import java.util.HashMap;

/**
 * Sends the spent-token records of its screen to be revised.
 */
public final class TokenSpentDetailsPresenter {
    public final TokenSpentDetailsActivity activity;

    public TokenSpentDetailsPresenter(TokenSpentDetailsActivity activity) {
        this.activity = activity;
    }

    /** Asks the server to revise the record with this id. */
    public void revise(String id) {
        // Copying keeps the task and id out of the screen's requestData, which the screen's other
        // requests also start from.
        HashMap<String, String> params = new HashMap<>(activity.requestData);
        params.put("task", "reviseTokenSpentDetail");
        params.put("id", id);
        BaseActivity.postRequest(params, new TokenDetailsResponseListener(this, params),
                new TokenDetailsErrorListener(this));
    }
}
