/*
 * Lists the regular, non-hidden files directly inside the EyeLenses folder of external storage and
 * returns their paths. The files are ordered by modification time, and the file name breaks ties.
 * Each call reads the folder again; nothing is cached.
 */
package tellerex.sesfory.oureyes.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The pictures saved into the EyeLenses folder, oldest first. Hidden files (the share copy) are
 * left out.
 */
public class ImageRepository {

    private Context context;

    public ImageRepository(Context context) {
        this.context = context;
    }

    public ArrayList<String> load() {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory(), "EyeLenses").listFiles();
        // listFiles returns null when the folder is missing or cannot be read; the result is then
        // an empty list, never null.
        if (files == null) {
            return paths;
        }
        ArrayList<File> pictures = new ArrayList<>();
        for (File file : files) {
            // isFile leaves subfolders out.
            if (file.isFile() && !file.isHidden()) {
                pictures.add(file);
            }
        }
        Collections.sort(pictures, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(a.lastModified(), b.lastModified());
                // Equal timestamps fall back to the name, so pictures saved within the same clock
                // tick keep a stable order.
                return byTime != 0 ? byTime : a.getName().compareTo(b.getName());
            }
        });
        for (File picture : pictures) {
            paths.add(picture.getPath());
        }
        return paths;
    }

    public ArrayList<String> getImagePaths() {
        // Same as load: a fresh scan on every call.
        return load();
    }
}
