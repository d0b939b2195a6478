package sensetime.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Model files of the SenseTime effects: the face tracking model ships in the assets and is copied
 * to the app's files so the SDK can open it by path.
 */
public final class FileUtils {
    static final String TRACK_MODEL = "M_SenseME_Face_Video_5.3.3.model";

    private FileUtils() {
    }

    /**
     * Path of the copied tracking model, or null when the asset is missing or cannot be copied.
     */
    public static String getTrackModelPath(Context context) {
        File target = new File(context.getFilesDir(), TRACK_MODEL);
        // An existing non-empty copy is reused as it is, without checking its content.
        if (target.exists() && target.length() > 0) {
            return target.getAbsolutePath();
        }
        try (InputStream in = context.getAssets().open(TRACK_MODEL);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Deleting the partial copy keeps the next call from reusing a truncated file.
            target.delete();
            return null;
        }
        return target.getAbsolutePath();
    }
}
