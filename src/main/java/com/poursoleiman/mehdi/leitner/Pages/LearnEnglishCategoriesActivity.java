/*
 * The units screen keeps static state that other code reads, such as the unlock state that
 * LessonClickListener checks. onCreate only makes the list. onResume clears that state and sets a
 * fresh UnitAdapter over units, so every return to the screen builds the state over again.
 */
package com.poursoleiman.mehdi.leitner.Pages;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.leitner.lesson.UnitAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import v4.Category;

/**
 * The launcher: the units map, each unit with its rows of lessons.
 */
public class LearnEnglishCategoriesActivity extends BaseActivity {
    /** Lesson id -> whether the lesson can be opened. */
    public static HashMap<Integer, Boolean> lessonUnlockStates = new HashMap<>();
    public static ArrayList<Integer> hiddenCategoryIds = new ArrayList<>();
    /** The units already built on the screen. */
    public static ArrayList<Category> boundUnits = new ArrayList<>();
    public static int lastProgressRow;
    public static int lastProgressUnit;

    private RecyclerView unitList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unitList = new RecyclerView(this);
        unitList.setLayoutManager(new LinearLayoutManager(this));
        setContentView(unitList);
    }

    /** Builds the units map anew each time the screen comes to the front, so new progress shows. */
    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the new adapter is set, so nothing from the last build carries into the
        // new one.
        lessonUnlockStates.clear();
        hiddenCategoryIds.clear();
        boundUnits.clear();
        // units was filled by BaseActivity.onCreate, which ran in super.onCreate before this
        // screen could resume.
        unitList.setAdapter(new UnitAdapter(this, units));
    }
}
