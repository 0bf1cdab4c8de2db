package app.res;

import com.solbevex.pecoapp.R;

/** The colours of the file browser (app/breadcrumb). */
public final class AppColors {
    public static final int breadcrumbText = R.color.font_color_black;
}
