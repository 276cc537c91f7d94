package app.leitner.lesson;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mehdi.poursoleiman.leitner.LearnEnglish.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.poursoleiman.mehdi.leitner.Pages.BaseActivity;
import com.poursoleiman.mehdi.leitner.Pages.BuyPackagesActivity;
import com.poursoleiman.mehdi.leitner.Pages.LearnEnglishCategoriesActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import v4.Category;
import v4.PackageInfo;
import v4.UnitInfo;
import x4.CategoryProgressStore;

/**
 * Adapter for the units of the learn-English screen. Each unit shows its
 * title and image, followed by rows of lesson tiles with a circular
 * progress bar, a lock state and a "buy package" overlay.
 * This adapter works with the learn_english_unit_item.xml file.
 */
public final class UnitAdapter extends RecyclerView.Adapter {
    /**
     * The unit most recently bound; every call to onBindViewHolder overwrites it, so it does not
     * stay tied to one holder.
     */
    public Category currentUnit;
    public List<Category> units;
    public LayoutInflater inflater;
    public Activity activity;
    /**
     * Carries across lessons, rows and units in bind order: whether the lesson just handled counts
     * as completed. It starts true so the very first lesson is not locked by the previous-lesson
     * rule. It is not reset per unit, so a unit's first lesson depends on the last lesson bound
     * before it.
     */
    public boolean lastCompleted = true;

    /**
     * Once set, this stays true for the adapter's lifetime, and every lesson handled afterwards is
     * locked.
     */
    public boolean hiddenFound = false;

    // Set while building a unit when the first lesson of its last row
    // should be unlocked once the rows are built.
    public boolean unlockPending;

    // Constructor
    public UnitAdapter (Activity activity, ArrayList<Category> results) {
        units = results;
        this.activity = activity;
        Timer t = new Timer();
        // Nothing is scheduled on it; cancelling ends its thread.
        t.cancel();

    }

    /**
     * The id is the position, so ids stay stable only while the units list keeps its order.
     */
    @Override
    public long getItemId (int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    /**
     * Each position gets its own view type, and RecyclerView reuses a holder only for the same
     * type. The build-once rule in onBindViewHolder depends on this: an already-built unit keeps
     * the rows it was given.
     */
    @Override
    public int getItemViewType (int position) {
        return position;
    }

    public final class UnitViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView dividerView;
        public ImageView imageView;
        public LinearLayout rowsContainer;
        public TextView mainTitleView;

        public UnitViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_unit_title);
            dividerView = itemView.findViewById(R.id.txt_divider);
            imageView = itemView.findViewById(R.id.img_unit);
            rowsContainer = itemView.findViewById(R.id.linear_rowsContainer);
            mainTitleView = itemView.findViewById(R.id.txt_mainCategoryTitle);

            itemView.setOnClickListener(new UnitClickListener());
        }
    }
    
    // checks if we have met a hidden
    public final void checkForHidden(Category unit){
        // Sticky check: after the first category with status "hidden", this and every later
        // category passed in is added to hiddenCategoryIds, hidden or not.
        if (!hiddenFound){
            hiddenFound = unit.status.equals("hidden");
        }
        if (hiddenFound) {
            LearnEnglishCategoriesActivity.hiddenCategoryIds.add(unit.id);
        }
    }

    /* openBuyPackage
     *   Resolves the package tied to the lesson (or its closest
     *   ancestor) and opens the BuyPackagesActivity payment screen.
     *   If no package is known, a "book is under development"
     *   dialog is shown instead.
     */
    public static void openBuyPackage(UnitAdapter adapter, Category category) {
        PackageInfo packageInfo = null;

        // Find the package tied to this category, walking up
        // through the parents until a package is found.
        for (; category != null; category = category.parent) {
            // The walk stops at the first category, self or ancestor, whose id has a package, or
            // when parent is null.
            packageInfo = PackageInfo.packages.get(category.id);
            if (packageInfo != null) {
                break;
            }
        }

        // If no package was matched but the catalog is non-empty,
        // pick the first one.
        if (PackageInfo.packages.size() > 0) {
            if (packageInfo == null) {
                packageInfo = PackageInfo.packages.values().iterator().next();
            }
        }

        Intent intent = new Intent(adapter.activity, BuyPackagesActivity.class);
        if (packageInfo != null) {
            // The id is passed as a String extra, so the receiving screen must read it as a
            // String.
            intent.putExtra("package_id", "" + packageInfo.id);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.activity.startActivity(intent);
        } else {
            // The package for the specified category is not
            // found. We display an alert dialog instead.
            String dialogTitle = BaseActivity.getLocalizedString(adapter.activity,
                    R.string.dialog_the_book_is_under_development_title);
            String dialogDesc = BaseActivity.getLocalizedString(adapter.activity,
                    R.string.dialog_the_book_is_under_development_desc);

            // Create AlertDialog
            AlertDialog alertDialog = (new AlertDialog.Builder(
                    adapter.activity, R.style.AlertDialogCustom)).create();

            // Title
            TextView customTitle = new TextView(adapter.activity);
            customTitle.setText(dialogTitle);
            customTitle.setPadding(50,50,50,50);
            customTitle.setTextColor(adapter.activity.getResources().getColor(R.color.colorTextLight));
            // The gravity comes from a localized string, so that resource must hold an integer
            // Gravity value; anything else throws NumberFormatException.
            customTitle.setGravity(Integer.parseInt(
                    BaseActivity.getLocalizedString(adapter.activity,R.string.left_right_dir)));
            customTitle.setTextSize(20);
            alertDialog.setCustomTitle(customTitle);

            alertDialog.setMessage(dialogDesc);

            alertDialog.setButton(
                    DialogInterface.BUTTON_NEUTRAL,
                    BaseActivity.getLocalizedString(adapter.activity, R.string.btn_accept),
                    new DialogDismissListener());

            // Display the dialog
            alertDialog.show();

            //set text size and direction for description
            TextView description = alertDialog.findViewById(android.R.id.message);
            // The message view exists only after show(), so this must stay below it. It uses the
            // same localized gravity integer as the title.
            description.setGravity(Integer.parseInt(
                    BaseActivity.getLocalizedString(adapter.activity,R.string.left_right_dir)));
            description.setTextSize(12);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the item the parent's layout params;
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(activity).inflate(
                R.layout.learn_english_unit_item, parent, false);
        return new UnitViewHolder(view);
    }

    /* onBindViewHolder
     *   Paints one unit: its header (title + image) and the rows
     *   of lesson tiles. Each unit is built only once; built units
     *   are remembered in LearnEnglishCategoriesActivity.boundUnits.
     */
    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        UnitViewHolder viewholder = (UnitViewHolder) holder;
        currentUnit = units.get(position);

        // A unit is built only once. On a later bind of the same unit nothing is set on the
        // holder, and the rows already added to it stay.
        if (!LearnEnglishCategoriesActivity.boundUnits.contains(currentUnit)) {

            checkForHidden(currentUnit);
            // Only unlockPending starts fresh for each unit; lastCompleted and hiddenFound keep
            // their values from earlier units.
            unlockPending = false;

            // Set the title of the main category in the old theme
            if (BaseActivity.appMode == 0) {
                viewholder.mainTitleView.setText(currentUnit.name);
            }

            // Set the image for the unit from its cached file.
            if (currentUnit.image != null) {
                // An image is used only when ".jpg" appears after index 0; the literal "Null" is
                // treated as no image.
                if (!currentUnit.image.equals("") &&
                        !currentUnit.image.equals("Null") &&
                        currentUnit.image.lastIndexOf(".jpg") > 0) {

                    String imgNameInside = currentUnit.image;

                    // Remove the ".jpg" from the name
                    imgNameInside = imgNameInside.substring(0, imgNameInside.lastIndexOf(".jpg"));

                    BaseActivity.loadCachedImage(
                            activity,
                            imgNameInside,
                            2,
                            viewholder.imageView);
                }
            }

            // Create a layout inflater object for inflating the
            // lesson row layout.
            inflater = LayoutInflater.from(activity);

            viewholder.titleView.setText(currentUnit.name);
            viewholder.titleView.setTextSize(24);

            viewholder.titleView.setTypeface(viewholder.titleView.getTypeface(), Typeface.BOLD);

            List<Category> lessonRows = currentUnit.getChildren();

            // Add 3 dots at the end of unit's square as a divider
            if (position == units.size() - 1) {
                // Only the last unit gets the trailing dots.
                viewholder.dividerView.setText(".\n.\n.\n\n\n");
            }

            // The first item of the last row is obtained first; its
            // lock state is set after each row is built.
            Category lastItem = null;
            if (lessonRows != null && lessonRows.size() > 0) {
                // lastItem is the first lesson of the unit's last row; its lock state is settled
                // after each row.
                final List<Category> lastRowItems = lessonRows.get(lessonRows.size()-1).getChildren();
                if (lastRowItems != null && lastRowItems.size() > 0) {
                    lastItem = lastRowItems.get(0);
                }
            }

            ImageView lastItemIcon = null;

            // Counts rows within this unit, from 0; it is also used for tags, the listener, and
            // odd/even row handling.
            int rowNum = 0;  // Used in tags

            for (Category row : lessonRows) {
                checkForHidden(row);
                // Create a linear layout container for one row of
                // lessons on each iteration.
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.HORIZONTAL);

                layout.setMinimumHeight(20);

                // Set position of objects to center within row's area
                layout.setGravity(Gravity.CENTER);

                // Add the LinearLayout to parent as a new row
                viewholder.rowsContainer.addView(layout);

                List<Category> lessonItems = row.getChildren();

                layout.setWeightSum(lessonItems.size());

                int lesIdx = 0;  // Used in tags

                // Add the lessons to the row.
                for (Category lessonItem : lessonItems) {
                    checkForHidden(lessonItem);

                    // Every lesson starts unlocked; the checks below may lock it.
                    LearnEnglishCategoriesActivity.lessonUnlockStates.put(
                            lessonItem.id, Boolean.TRUE);

                    // Inflate lesson item layout, This layout contains
                    // a circular progress bar and an image view.
                    RelativeLayout rlContainer = (RelativeLayout)
                            inflater.inflate(R.layout.learn_english_row_item, null, false);

                    final ImageView imgLesson =
                            rlContainer.findViewById(R.id.img_lesson);

                    LinearLayout buyPackageLayout =
                            rlContainer.findViewById(R.id.linear_goToBuyPackage);

                    buyPackageLayout.setOnClickListener(new BuyPackageClickListener(this, lessonItem));

                    // Set buy package view for locked lessons
                    if (lessonItem.free == 0 && lessonItem.bought == 0) {
                        // The overlay is only made visible here, for lessons that are neither free
                        // nor bought; otherwise it keeps its inflated visibility.
                        buyPackageLayout.setVisibility(View.VISIBLE);
                    }

                    layout.addView(rlContainer);

                    final CircularProgressBar lessonProgressBar =
                            rlContainer.findViewById(R.id.circularProgressBar);

                    // Set the title of this lesson text view
                    final TextView lessonTitle = rlContainer.findViewById(R.id.txt_categoryName);
                    lessonTitle.setText(lessonItem.name);

                    // Keep the icon of the first lesson of the last row
                    if (lastItem != null && lastItem.id == lessonItem.id) {
                        lastItemIcon = imgLesson;
                    }

                    // Lock this lesson if the previous one is not completed,
                    // or if a hidden category has been met.
                    if (!lastCompleted) {
                        // When the previous lesson is not completed, every lesson except lastItem
                        // is locked. lastItem is locked only in the old theme or after a hidden
                        // category.
                        if (lastItem == null || lessonItem.id != lastItem.id) {
                            BaseActivity.disableImage(imgLesson);
                            LearnEnglishCategoriesActivity.lessonUnlockStates.put(
                                    lessonItem.id, Boolean.FALSE);
                        } else if (BaseActivity.appMode == 0) {
                            BaseActivity.disableImage(imgLesson);
                            LearnEnglishCategoriesActivity.lessonUnlockStates.put(
                                    lessonItem.id, Boolean.FALSE);
                        } else if (hiddenFound) {
                            BaseActivity.disableImage(imgLesson);
                            LearnEnglishCategoriesActivity.lessonUnlockStates.put(
                                    lessonItem.id, Boolean.FALSE);
                        }
                    } else {
                        if (hiddenFound) {
                            BaseActivity.disableImage(imgLesson);
                            LearnEnglishCategoriesActivity.lessonUnlockStates.put(
                                    lessonItem.id, Boolean.FALSE);
                        }
                    }

                    // This reads lastCompleted before this lesson's own progress is applied, so it
                    // reflects the lesson before it. Only the new theme sets unlockPending.
                    if (lastCompleted) {
                        if (BaseActivity.appMode != 0) {
                            unlockPending = true;
                        }
                    }

                    List<UnitInfo> unitInfos = UnitInfo.byCategoryId.get(lessonItem.id);
                    if (unitInfos != null) {
                        unitInfos.get(0).items.size();
                    }

                    // Read the stored progress of this lesson; it also decides
                    // whether the next lesson counts as following a completed one.
                    int progressPercent;
                    if (CategoryProgressStore.progressByCategory.containsKey("" + lessonItem.id)) {
                        // This runs for every lesson with stored progress, so both fields end at
                        // the last such lesson in bind order. The tag joins row and unit with no
                        // separator: row 1, unit 12 gives "ic_category_112".
                        LearnEnglishCategoriesActivity.lastProgressRow = rowNum;
                        LearnEnglishCategoriesActivity.lastProgressUnit = position;
                        imgLesson.setTag("ic_category_" + LearnEnglishCategoriesActivity.lastProgressRow
                                + LearnEnglishCategoriesActivity.lastProgressUnit);

                        String res = CategoryProgressStore.progressByCategory.get("" + lessonItem.id);

                        // "t-f", "d-f" and "np-t-f" count as completed at 100 and differ only in
                        // bar colors. Any other value is parsed as an integer percent and leaves
                        // the lesson incomplete; a non-numeric value throws. No entry at all means
                        // 0 and incomplete.
                        if (res.equals("t-f")) {
                            lastCompleted = true;
                            progressPercent = 100;
                        } else if (res.equals("d-f")) {
                            lessonProgressBar.setBackgroundProgressBarColor(
                                    Color.parseColor("#9ACD0A"));
                            lessonProgressBar.setProgressBarColor(
                                    Color.parseColor("#1F9E1A"));
                            lastCompleted = true;
                            progressPercent = 100;
                        } else if (!res.equals("np-t-f")) {
                            progressPercent = Integer.parseInt(res);
                            lastCompleted = false;
                        } else {
                            lessonProgressBar.setProgressBarColor(
                                    Color.parseColor("#F42020"));
                            lastCompleted = true;
                            progressPercent = 100;
                        }
                    } else {
                        lastCompleted = false;
                        progressPercent = 0;
                    }

                    // we add the animator to build the level of current progress
                    ValueAnimator animator = new ValueAnimator();
                    // The bar animates from 0 to the stored percent over 1000 ms.
                    animator.setObjectValues(0, progressPercent);
                    animator.addUpdateListener(new ProgressUpdateListener(lessonProgressBar));
                    animator.setEvaluator(new ProgressEvaluator());
                    animator.setDuration(1000);
                    animator.start();


                    // Old theme: preset drawables per row and column;
                    // otherwise the lesson's own image.
                    if (BaseActivity.appMode == 0) {

                        Drawable drawable = activity.getResources()
                                .getDrawable(R.drawable.ic_learn_word);

                        // Old theme: even rows map columns 0 to 2 to three icons, and odd rows map
                        // columns 0 to 1. Any other column keeps ic_learn_word.
                        if (rowNum % 2 == 0) {
                            switch (lesIdx) {
                                case 0:
                                    drawable =
                                            activity.getResources()
                                                    .getDrawable(R.drawable.ic_learn_word);
                                    break;
                                case 1:
                                    drawable =
                                            activity.getResources()
                                                    .getDrawable(R.drawable.ic_searching);
                                    break;
                                case 2:
                                    drawable =
                                            activity.getResources()
                                                    .getDrawable(R.drawable.ic_comprehend);
                                    break;
                            }
                        }

                        if (rowNum % 2 == 1) {
                            switch (lesIdx) {
                                case 0:
                                    drawable =
                                            activity.getResources()
                                                    .getDrawable(R.drawable.ic_spelling_bee);
                                    break;
                                case 1:
                                    drawable =
                                            activity.getResources()
                                                    .getDrawable(R.drawable.img_hangman_5);
                                    break;
                            }
                        }

                        imgLesson.setPadding(10,10,10,10);
                        imgLesson.setImageDrawable(drawable);

                    } else {
                        if (lessonItem.image != null) {
                            if (!lessonItem.image.equals("") &&
                                    !lessonItem.image.equals("Null") &&
                                    lessonItem.image.lastIndexOf(".jpg") > 0) {

                                String imgLesNameInside = lessonItem.image;

                                // Remove the ".jpg" from the name
                                imgLesNameInside =
                                        imgLesNameInside.substring(
                                                0,
                                                imgLesNameInside.lastIndexOf(".jpg"));

                                String path = BaseActivity.storagePath + "/packageImages/" + imgLesNameInside;
                                // If no cached file exists, the image is loaded from the server at
                                // 300x400, and saveImage is called with the bare name.
                                if (!BaseActivity.fileExists(path)) {
                                    // The image file is not found => we get the image
                                    // from server and set it to the image view.
                                    String imgUrl = "https://app-content.example/packageImages/"
                                            + imgLesNameInside + ".jpg";
                                    Glide.with(activity)
                                            .load(imgUrl)
                                            .override(300, 400)
                                            .into(imgLesson);

                                    BaseActivity.saveImage(imgLesNameInside);

                                } else {
                                    // Set the image from its cached location
                                    BaseActivity.loadCachedImage(
                                            activity,
                                            imgLesNameInside,
                                            2,
                                            imgLesson);
                                }
                            }
                        }
                    }

                    // Odd rows in the old theme only: an unlocked lesson gets full saturation and
                    // alpha back and sets lastCompleted true, which keeps the next lesson of the
                    // row from being locked.
                    if (rowNum % 2 == 1) {
                        Boolean unlocked =
                                LearnEnglishCategoriesActivity.lessonUnlockStates.get(lessonItem.id);
                        // In the old theme an unlocked lesson gets its full
                        // colors back and unlocks the next lesson of the row.
                        if (unlocked && BaseActivity.appMode == 0) {
                            lastCompleted = true;
                            ColorMatrix matrix = new ColorMatrix();
                            matrix.setSaturation(1);

                            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                            imgLesson.setColorFilter(filter);
                            imgLesson.setImageAlpha(255);

                            if (lesIdx + 1 < lessonItems.size()) {
                                // Unlock the next lesson of this row
                                LearnEnglishCategoriesActivity.lessonUnlockStates.put(
                                        lessonItems.get(lesIdx + 1).id, Boolean.TRUE);
                            }
                        }
                    }

                    // The listener gets the row, the unit position and the row index, so taps know
                    // where the lesson sits.
                    imgLesson.setOnClickListener(
                            new LessonClickListener(this, lessonItem, buyPackageLayout, row, position, rowNum));

                    // Increment the lesson index
                    lesIdx = lesIdx + 1;
                }

                rowNum = rowNum + 1;

                // Unlock or lock the first lesson of the last row
                if (lastItem == null) {
                    // The last row has no lessons: there is no first lesson to settle.
                } else if (unlockPending) {
                    LearnEnglishCategoriesActivity.lessonUnlockStates.put(
                            lastItem.id, Boolean.TRUE);
                } else {
                    if (BaseActivity.appMode != 0) {
                        LearnEnglishCategoriesActivity.lessonUnlockStates.put(
                                lastItem.id, Boolean.FALSE);
                        if (lastItemIcon != null) {
                            BaseActivity.disableImage(lastItemIcon);
                        }
                    }
                }
            }

            // Remember that this unit has been built.
            LearnEnglishCategoriesActivity.boundUnits.add(currentUnit);
        }
    }
}
