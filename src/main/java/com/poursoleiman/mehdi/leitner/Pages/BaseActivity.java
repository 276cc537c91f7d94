/*
 * Holds the state and helpers that every screen shares, all of it static. Each screen's onCreate
 * records the files dir and reloads stored lesson progress. On the first screen of the process it
 * also parses the raw units file into units, PackageInfo.packages and UnitInfo.byCategoryId.
 * onResume makes the screen the target of message dialogs. Network work takes one of two paths:
 * saveImage downloads on a plain thread into the image cache that loadCachedImage reads, and
 * postRequest sends form posts through a single Volley queue that is started lazily.
 */
package com.poursoleiman.mehdi.leitner.Pages;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.widget.ImageView;

import app.leitner.lesson.DialogDismissListener;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.request.target.ViewTarget;
import com.mehdi.poursoleiman.leitner.LearnEnglish.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import v4.Category;
import v4.PackageInfo;
import v4.UnitInfo;
import x4.CategoryProgressStore;

/**
 * Base of every screen: the app's settings, its data, and the helpers that the screens share.
 */
public class BaseActivity extends Activity {
    /** 0 is the old theme; any other value the new one. */
    public static int appMode = 1;
    /** The app's files dir, where images are cached. */
    public static String storagePath;
    /** The base address of the app's server, ending with a slash. */
    public static String serverUrl = "https://app-content.example/";
    /** The units of the data file, read at start. */
    public static ArrayList<Category> units;
    /** The screen in front, which shows message dialogs. */
    private static Activity front;
    /** The queue that sends the requests to the server; started on the first request. */
    private static RequestQueue requestQueue;

    static {
        // The lesson tiles carry a tag of their own beside Glide's request.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on every screen's creation; saveImage and loadCachedImage build their paths from it.
        storagePath = getFilesDir().getAbsolutePath();
        // Runs on every screen creation, so progressByCategory is rebuilt from preferences each
        // time a screen starts.
        CategoryProgressStore.load(this);
        // units is static, so the data file is parsed once per process and later screens reuse the
        // result.
        if (units == null) {
            try {
                readData(new JSONObject(readAll(getResources().openRawResource(R.raw.units))));
            } catch (IOException | JSONException e) {
                // A missing or malformed data file ends the screen's creation with an unchecked
                // exception instead of going on with units null.
                throw new IllegalStateException("The data file can't be read", e);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on resume rather than on create, so dialogs also attach to a screen the user has
        // gone back to.
        front = this;
    }

    private static void readData(JSONObject data) throws JSONException {
        JSONArray packages = data.getJSONArray("packages");
        for (int i = 0; i < packages.length(); i++) {
            JSONObject item = packages.getJSONObject(i);
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.id = item.getInt("id");
            packageInfo.name = item.getString("name");
            // The catalog is keyed by the category that the package covers, not by the package's
            // own id. A later package for the same category replaces the earlier one.
            PackageInfo.packages.put(item.getInt("category"), packageInfo);
        }
        ArrayList<Category> list = new ArrayList<>();
        JSONArray unitItems = data.getJSONArray("units");
        for (int i = 0; i < unitItems.length(); i++) {
            list.add(readCategory(unitItems.getJSONObject(i), null));
        }
        // units is assigned only after every unit has been parsed. A JSONException partway through
        // leaves it null, so the next screen parses the file again.
        units = list;
    }

    /**
     * Parses one node and then its children, depth first. Each child's parent is the node being
     * built, so a lesson can reach its row and unit.
     */
    private static Category readCategory(JSONObject item, Category parent) throws JSONException {
        Category category = new Category();
        category.id = item.getInt("id");
        category.name = item.getString("name");
        // image is null when the key is absent, status defaults to "shown", and free and bought
        // default to 0.
        category.image = item.optString("image", null);
        category.status = item.optString("status", "shown");
        category.free = item.optInt("free");
        category.bought = item.optInt("bought");
        category.parent = parent;
        JSONArray children = item.optJSONArray("children");
        // A node without "children" gets none, which is where the recursion stops at lessons.
        for (int i = 0; children != null && i < children.length(); i++) {
            category.getChildren().add(readCategory(children.getJSONObject(i), category));
        }
        JSONArray content = item.optJSONArray("content");
        if (content != null) {
            ArrayList<UnitInfo> infos = new ArrayList<>();
            for (int i = 0; i < content.length(); i++) {
                UnitInfo info = new UnitInfo();
                info.type = content.getJSONObject(i).getString("type");
                JSONArray items = content.getJSONObject(i).getJSONArray("items");
                for (int j = 0; j < items.length(); j++) {
                    // Each item is a JSON array whose first two strings become the pair. Extra
                    // entries are ignored, and an array with fewer than two entries throws
                    // JSONException.
                    info.items.add(new String[] {items.getJSONArray(j).getString(0), items.getJSONArray(j).getString(1)});
                }
                infos.add(info);
            }
            // Stored under the node's own id. A node without "content" gets no entry, and
            // LessonClickListener opens the matching test for it.
            UnitInfo.byCategoryId.put(category.id, infos);
        }
        return category;
    }

    private static String readAll(InputStream in) throws IOException {
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            // \A matches only the start of input, so the single token is the whole stream; an
            // empty stream has no token and gives "".
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    public static String getLocalizedString(Context context, int id) {
        return context.getString(id);
    }

    /** Shows a message in a dialog on the screen in front. */
    public static void showMessageDialog(String title, String message) {
        // front must have been resumed at least once. The dialog shows on whichever screen resumed
        // last, whichever screen made the call.
        new AlertDialog.Builder(front, R.style.AlertDialogCustom)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(getLocalizedString(front, R.string.btn_accept), new DialogDismissListener())
                .show();
    }

    /** Greys out a locked lesson's image. */
    public static void disableImage(ImageView imageView) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns the image grey, and an alpha of 70 out of 255 makes it faint as well.
        matrix.setSaturation(0);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        imageView.setImageAlpha(70);
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /** Downloads the server's packageImages/name.jpg in the background into the image cache. */
    public static void saveImage(final String name) {
        // The cache file has no extension, while the download asks for name + ".jpg";
        // loadCachedImage reads the same extensionless path.
        final File file = new File(storagePath + "/packageImages/" + name);
        // The download runs on a plain thread, off the main thread, and nothing tells the caller
        // when it ends.
        new Thread(() -> {
            try (InputStream in = new URL(serverUrl + "packageImages/" + name + ".jpg").openStream()) {
                // Creates packageImages on first use, since Files.copy fails when the parent
                // folder is missing.
                file.getParentFile().mkdirs();
                // REPLACE_EXISTING lets a later download overwrite an earlier file.
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                // Not cached: the next build of the screen asks again.
            }
        }).start();
    }

    /** Shows a cached image. Kind 2, a package image, is the one kind that is cached. */
    public static void loadCachedImage(Activity activity, String name, int kind, ImageView imageView) {
        String path = storagePath + "/packageImages/" + name;
        // Nothing is set when the file is absent, so the view keeps whatever image it already had.
        if (fileExists(path)) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    /**
     * Posts params as a form to the server, then hands the response's body to listener, or the
     * failure to errorListener, on the main thread.
     */
    public static void postRequest(final Map<String, String> params, Response.Listener<String> listener,
                                   Response.ErrorListener errorListener) {
        if (requestQueue == null) {
            // NoCache stores no responses, and HurlStack connects through HttpURLConnection. The
            // queue is made and started once, then kept for the rest of the process.
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        // Overriding getParams is what makes Volley send params as a form-encoded POST body to
        // serverUrl.
        requestQueue.add(new StringRequest(Request.Method.POST, serverUrl, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }
}
