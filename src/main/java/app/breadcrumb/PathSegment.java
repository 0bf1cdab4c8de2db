package app.breadcrumb;

import android.text.TextUtils;

import java.util.Iterator;

public class PathSegment {
    private String path;
    private String label;

    public PathSegment(String path, String label) {
        this.path = path;
        this.label = label;
    }

    // Joins the segment paths with the delimiter; a root "/" gets no extra delimiter
    public static String join(Iterable<PathSegment> segments, String delimiter) {
        StringBuilder sb = new StringBuilder();
        Iterator<PathSegment> it = segments.iterator();
        {
            // The first element is read without checking, so an empty iterable throws
            // NoSuchElementException.
            String p = it.next().getPath();
            if (p.equals("/")) {
                sb.append("/");
            } else {
                sb.append(p).append(delimiter);
            }
        }
        while (it.hasNext()) {
            sb.append(it.next().getPath()).append(delimiter);
        }
        // "/", "a", "b" with "/" builds "/a/b/" and the trailing delimiter is cut to give "/a/b". A
        // lone root stays "/".
        if (sb.length() == 1) {
            return sb.toString();
        } else {
            return sb.substring(0, sb.length() - delimiter.length());
        }
    }

    public String getDisplayName() {
        // A null or empty label falls back to the path.
        return TextUtils.isEmpty(label) ? path : label;
    }

    public String getPath() {
        return path;
    }

}
