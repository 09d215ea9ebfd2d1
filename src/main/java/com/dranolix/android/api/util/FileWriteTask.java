/*
 * Unpacks a zip stream entry by entry. Each file entry is held in memory as bytes and then written
 * under the target directory.
 */
package com.dranolix.android.api.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileWriteTask {
    private static final String TAG = FileWriteTask.class.getCanonicalName();

    /**
     * Reads every file entry of the zip into a map (entry name to byte[]) and writes each under dir.
     * A failed write is logged and the bytes are kept; a broken archive gives null.
     */
    public static Map<String, Object> unZip(InputStream zip, String dir) {
        // Maps each entry name to its bytes; an entry name that appears again replaces the earlier
        // bytes.
        Map<String, Object> entries = new HashMap<String, Object>();
        ZipInputStream in = new ZipInputStream(zip);
        try {
            ZipEntry entry;
            // One buffer is reused for every entry.
            byte[] buf = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                // Directories get no map entry and no file; writeFile creates the parent folders
                // that files need.
                if (entry.isDirectory()) {
                    continue;
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                int n;
                // read returns -1 at the end of the current entry, which ends the copy.
                while ((n = in.read(buf)) > 0) {
                    bytes.write(buf, 0, n);
                }
                entries.put(entry.getName(), bytes.toByteArray());
                // The target path keeps the entry's relative path, for example "a/b.json" under
                // dir.
                writeFile(new File(dir, entry.getName()), bytes.toByteArray());
            }
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            // Files written before the error remain on disk, but the caller gets null instead of a
            // partial map.
            return null;
        } finally {
            try {
                // Closing the ZipInputStream also closes the stream the caller passed in.
                in.close();
            } catch (IOException e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        return entries;
    }

    private static void writeFile(File file, byte[] data) {
        OutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            out.write(data);
        } catch (Exception e) {
            Log.e(TAG, "unZip could not write " + file + ": " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        }
    }
}
