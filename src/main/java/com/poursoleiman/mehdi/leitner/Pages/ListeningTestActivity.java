/*
 * Runs the listening test over one MediaPlayer held in static fields, which ListeningTickTask also
 * reads. onCreate releases any player left from an earlier test and builds the screen from the
 * lesson's first content part. startPlayback keeps one player for the current item and makes a new
 * one whenever a different position is asked for. Progress ticks run on a main-looper handler, and
 * stopProgressTimer removes the pending tick held in progressTask.
 */
package com.poursoleiman.mehdi.leitner.Pages;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.leitner.lesson.ListeningAdapter;
import com.mehdi.poursoleiman.leitner.LearnEnglish.R;

import java.util.List;

import v4.UnitInfo;

/**
 * The listening test of a lesson: each item's sound plays on demand, and its text shows on demand.
 */
public class ListeningTestActivity extends BaseActivity {
    /** One player for the whole screen; these describe it and the item that it plays. */
    public static boolean isPlaying;
    public static ImageView playButton;
    public static MediaPlayer mediaPlayer;
    public static Handler progressHandler;
    public static Runnable progressTask;
    public static int currentPosition;
    public static RecyclerView itemList;
    /** The items on screen: a text and the name of its sound. */
    private static List<String[]> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static state outlives the screen, so a player from a previous test is freed and this one
        // starts with nothing playing.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
        // These are the first content part's items: index 0 is the text and index 1 the name of a
        // raw sound resource.
        items = UnitInfo.byCategoryId.get(getIntent().getIntExtra("lesson_id", 0)).get(0).items;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        playButton = new ImageView(this);
        playButton.setImageResource(R.drawable.ic_play);
        root.addView(playButton);
        itemList = new RecyclerView(this);
        itemList.setLayoutManager(new LinearLayoutManager(this));
        itemList.setAdapter(new ListeningAdapter(this, items));
        root.addView(itemList);
        setContentView(root);
    }

    /** Plays the sound of the item at position: resumes it when paused, else starts it anew. */
    public static void startPlayback(Activity activity, int position) {
        // A new player is made when none exists or when another item is asked for; otherwise the
        // existing player is kept and start continues from where it stopped. Example: asking for
        // item 2, stopping, then asking for item 2 again continues it, while asking for item 3
        // releases the player and starts item 3 from its beginning.
        if (mediaPlayer == null || position != currentPosition) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            // The sound is looked up by name among the app's raw resources.
            mediaPlayer = MediaPlayer.create(activity, activity.getResources()
                    .getIdentifier(items.get(position)[1], "raw", activity.getPackageName()));
            currentPosition = position;
        }
        mediaPlayer.start();
    }

    /** Readies the handler that the ticks run on. */
    public static void startProgressTimer() {
        // The handler is made once and reused by every later test screen; it runs ticks on the
        // main thread, where views may be touched.
        if (progressHandler == null) {
            progressHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static void stopProgressTimer() {
        // Only pending posts of the progressTask object itself are removed, so the tick must have
        // been posted as that same object.
        progressHandler.removeCallbacks(progressTask);
    }
}
