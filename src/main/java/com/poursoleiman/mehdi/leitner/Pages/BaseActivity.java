package com.poursoleiman.mehdi.leitner.Pages;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import app.leitner.lesson.DialogDismissListener;
import com.bumptech.glide.request.target.ViewTarget;
import com.mehdi.poursoleiman.leitner.LearnEnglish.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Map;
import java.util.Scanner;

import l1.o_2;
import l1.s_2;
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

    static {
        // The lesson tiles carry a tag of their own beside Glide's request.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storagePath = getFilesDir().getAbsolutePath();
        CategoryProgressStore.load(this);
        if (units == null) {
            try {
                readData(new JSONObject(readAll(getResources().openRawResource(R.raw.units))));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("The data file can't be read", e);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        front = this;
    }

    private static void readData(JSONObject data) throws JSONException {
        JSONArray packages = data.getJSONArray("packages");
        for (int i = 0; i < packages.length(); i++) {
            JSONObject item = packages.getJSONObject(i);
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.id = item.getInt("id");
            packageInfo.name = item.getString("name");
            PackageInfo.packages.put(item.getInt("category"), packageInfo);
        }
        ArrayList<Category> list = new ArrayList<>();
        JSONArray unitItems = data.getJSONArray("units");
        for (int i = 0; i < unitItems.length(); i++) {
            list.add(readCategory(unitItems.getJSONObject(i), null));
        }
        units = list;
    }

    private static Category readCategory(JSONObject item, Category parent) throws JSONException {
        Category category = new Category();
        category.id = item.getInt("id");
        category.name = item.getString("name");
        category.image = item.optString("image", null);
        category.status = item.optString("status", "shown");
        category.free = item.optInt("free");
        category.bought = item.optInt("bought");
        category.parent = parent;
        JSONArray children = item.optJSONArray("children");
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
                    info.items.add(new String[] {items.getJSONArray(j).getString(0), items.getJSONArray(j).getString(1)});
                }
                infos.add(info);
            }
            UnitInfo.byCategoryId.put(category.id, infos);
        }
        return category;
    }

    private static String readAll(InputStream in) throws IOException {
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    public static String getLocalizedString(Context context, int id) {
        return context.getString(id);
    }

    /** Shows a message in a dialog on the screen in front. */
    public static void showMessageDialog(String title, String message) {
        new AlertDialog.Builder(front, R.style.AlertDialogCustom)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(getLocalizedString(front, R.string.btn_accept), new DialogDismissListener())
                .show();
    }

    /** Greys out a locked lesson's image. */
    public static void disableImage(ImageView imageView) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        imageView.setImageAlpha(70);
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /** Downloads the server's packageImages/name.jpg in the background into the image cache. */
    public static void saveImage(final String name) {
        final File file = new File(storagePath + "/packageImages/" + name);
        new Thread(() -> {
            try (InputStream in = new URL(serverUrl + "packageImages/" + name + ".jpg").openStream()) {
                file.getParentFile().mkdirs();
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                // Not cached: the next build of the screen asks again.
            }
        }).start();
    }

    /** Shows a cached image. Kind 2, a package image, is the one kind that is cached. */
    public static void loadCachedImage(Activity activity, String name, int kind, ImageView imageView) {
        String path = storagePath + "/packageImages/" + name;
        if (fileExists(path)) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    /**
     * Posts params as a form to the server off the main thread, then hands the response's body to
     * listener, or the failure to errorListener, on the main thread.
     */
    public static void postRequest(final Map<String, String> params, final o_2.b_2 listener,
                                   final o_2.a_2 errorListener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    form.append(form.length() == 0 ? "" : "&")
                            .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
                String body = readAll(connection.getInputStream());
                mainHandler.post(() -> listener.a(body));
            } catch (IOException e) {
                mainHandler.post(() -> errorListener.a(new s_2(e)));
            }
        }).start();
    }
}
