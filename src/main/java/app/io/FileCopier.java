package app.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** Copies one file over another (the stats backup and its restore). */
public final class FileCopier {
    private FileCopier() {
    }

    /** Copies from to to, replacing to; missing parent folders of to are created. */
    public static void copy(File from, File to) throws IOException {
        File dir = to.getParentFile();
        if (dir != null)
            dir.mkdirs();
        try (FileInputStream in = new FileInputStream(from); FileOutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
        }
    }
}
