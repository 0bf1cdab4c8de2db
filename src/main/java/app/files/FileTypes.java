package app.files;

import java.util.Locale;

/** Kinds of files told apart by their names. */
public final class FileTypes {
    private static final String[] TEXT_EXTENSIONS = {".txt", ".log", ".csv", ".json", ".xml", ".html", ".md"};

    /** Whether the path ends in the extension of a plain-text format (any case). */
    public static boolean isTextFile(String path) {
        String lower = path.toLowerCase(Locale.US);
        for (String ext : TEXT_EXTENSIONS) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }
}
