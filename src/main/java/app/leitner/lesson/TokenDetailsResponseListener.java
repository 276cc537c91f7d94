/*
 * Handles the server reply to a request whose params carry the task "reviseTokenSpentDetail";
 * replies for other tasks are ignored. A non-empty reply is read as JSON with an integer status
 * and a msg. Status 200 shows msg in a toast and requests all spent tokens again to refresh the
 * screen. Status 404 shows a failure dialog, other statuses do nothing, and a parsing error is
 * only printed.
 */
package app.leitner.lesson;

import android.widget.Toast;

import com.android.volley.Response;
import com.mehdi.poursoleiman.leitner.LearnEnglish.R;
import com.poursoleiman.mehdi.leitner.Pages.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenDetailsResponseListener implements Response.Listener<String> {
    public final TokenSpentDetailsPresenter owner;
    /**
     * Parameters of the request this listener answers; only "task" is read.
     */
    public final Map params;

    public TokenDetailsResponseListener(
            TokenSpentDetailsPresenter owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public final void onResponse(String response) {
        // The task is compared by value, whatever String instance holds it.
        if ("reviseTokenSpentDetail".equals(params.get("task"))) {
            // An empty reply is skipped, since new JSONObject("") would throw.
            if (!response.equals("")) {
                int status;
                String msg;
                try {
                    // The reply is parsed once per field; a missing status or msg throws
                    // JSONException, so neither branch runs.
                    status = new JSONObject(response).
                            getInt("status");
                    msg = new JSONObject(response).
                            getString("msg");

                    if (status == 200) {
                        Toast.makeText(
                                owner.activity,
                                msg,
                                Toast.LENGTH_SHORT).show();

                        // Update the screen
                        owner.activity.sendRequest(
                                "getAllSpentTokens",
                                owner.activity.requestData);
                    } else if (status == 404) {
                        BaseActivity.showMessageDialog(
                                BaseActivity.getLocalizedString(
                                        owner.activity, R.string.dialog_login_failed_title),
                                BaseActivity.getLocalizedString(
                                        owner.activity, R.string.dialog_something_went_wrong_desc));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
