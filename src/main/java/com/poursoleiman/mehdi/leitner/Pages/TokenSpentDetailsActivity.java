/*
 * Lists the user's spent-token records fetched from the server and lets each one be revised.
 * onCreate posts the "getAllSpentTokens" task. showRecords turns the JSON reply into one button
 * per record, and each button hands its record's id to the presenter, whose request also starts
 * from requestData. Errors of both requests go to a TokenDetailsErrorListener built on the
 * presenter.
 */
package com.poursoleiman.mehdi.leitner.Pages;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.leitner.lesson.TokenDetailsErrorListener;
import app.leitner.lesson.TokenSpentDetailsPresenter;
import com.mehdi.poursoleiman.leitner.LearnEnglish.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's spent-token records, loaded from the server; a tap on one sends it to be revised.
 */
public class TokenSpentDetailsActivity extends BaseActivity {
    /** The parameters that every request of this screen sends beside its task. */
    public final HashMap<String, String> requestData = new HashMap<>();

    private TokenSpentDetailsPresenter presenter;
    private LinearLayout recordList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before the first request, whose error listener is built on it.
        presenter = new TokenSpentDetailsPresenter(this);
        recordList = new LinearLayout(this);
        recordList.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(recordList);
        setContentView(scrollView);
        sendRequest("getAllSpentTokens", requestData);
    }

    /** Sends data with task to the server; the records that come back are listed. */
    public void sendRequest(String task, HashMap<String, String> data) {
        // A copy, so the task is never written into the caller's map and requestData stays free of
        // any one task.
        HashMap<String, String> params = new HashMap<>(data);
        params.put("task", task);
        postRequest(params, this::showRecords, new TokenDetailsErrorListener(presenter));
    }

    private void showRecords(String response) {
        try {
            // A reply without a "records" array throws before the old list is cleared, so the old
            // list stays. A record missing a field ends the loop there and keeps the buttons
            // already added.
            JSONArray records = new JSONObject(response).getJSONArray("records");
            recordList.removeAllViews();
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                // final so that the click lambda captures this record's own id.
                final String id = record.getString("id");
                Button button = new Button(this);
                // Example: description "Lesson pack", 5 tokens and revised true give "Lesson pack:
                // 5 tokens (" + the revised string + ")".
                button.setText(record.getString("description") + ": " + record.getInt("tokens") + " tokens"
                        + (record.getBoolean("revised") ? " (" + getString(R.string.revised) + ")" : ""));
                button.setOnClickListener(view -> presenter.revise(id));
                recordList.addView(button);
            }
        } catch (JSONException e) {
            // A malformed reply is only logged, and the screen shows no message.
            e.printStackTrace();
        }
    }
}
