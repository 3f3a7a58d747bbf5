/*
 * Keeps the saved cars in memory in items and on disk as one JSON array, written through
 * AtomicFile into the app's files folder. The constructor loads the file once; callers change
 * items and then call save, which writes the whole array again, as InputStateUpdater does after
 * each notes edit. The slug is stored under the "url" key.
 */
package store;

import android.content.Context;
import android.util.AtomicFile;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.catalog.CatalogRepository;
import app.catalog.SavedCar;

/**
 * The saved cars, newest first, kept on the phone in one JSON file: read when the store is made,
 * written whole by save().
 */
public final class CatalogList {
    public final ArrayList<SavedCar> items = new ArrayList<>();
    public final AtomicFile file;

    public CatalogList(Context context) {
        file = new AtomicFile(new File(context.getFilesDir(), "saved-cars-v1.json"));
        // openRead throws FileNotFoundException, an IOException, when nothing has been saved yet.
        try (FileInputStream input = file.openRead()) {
            JSONArray cars = new JSONArray(new String(CatalogRepository.readAll(input), StandardCharsets.UTF_8));
            for (int i = 0; i < cars.length(); i++) {
                JSONObject raw = cars.getJSONObject(i);
                SavedCar car = new SavedCar();
                // getString throws JSONException when id, url or title is missing, which empties
                // the whole list; missing notes or description read as "".
                car.id = raw.getString("id");
                car.slug = raw.getString("url");
                car.title = raw.getString("title");
                car.notes = raw.optString("notes");
                car.description = raw.optString("description");
                // A missing price stays null. save puts a null price, which org.json treats as
                // removing the key, so a null price survives a save and reload.
                car.price = raw.has("price") ? raw.getLong("price") : null;
                car.savedAt = raw.getLong("savedAt");
                items.add(car);
            }
        } catch (IOException | JSONException e) {
            // No file yet, or an unreadable one: the list starts empty.
            items.clear();
        }
    }

    public void save() {
        FileOutputStream output = null;
        try {
            JSONArray cars = new JSONArray();
            for (SavedCar car : items) {
                cars.put(new JSONObject().put("id", car.id).put("url", car.slug).put("title", car.title)
                        .put("notes", car.notes).put("description", car.description)
                        .put("price", car.price).put("savedAt", car.savedAt));
            }
            // finishWrite replaces the old file only once the bytes are written, and failWrite
            // drops the partial write, so a failed save leaves the previous list on disk.
            output = file.startWrite();
            output.write(cars.toString().getBytes(StandardCharsets.UTF_8));
            file.finishWrite(output);
        } catch (IOException | JSONException e) {
            // output is null when the failure came before startWrite, for example while building
            // the JSON, and then there is no write to undo.
            if (output != null) file.failWrite(output);
            Log.w("CatalogList", "Saved cars not written", e);
        }
    }
}
