package app.model;

/**
 * One row of a RowAdapter list: a title, a subtitle and where the row stands in its section (the
 * rows draw a taller divider under the last one).
 */
public class RowModel {
    public enum ContentPosition { Content, ContentEnd }

    public ContentPosition contentPosition;
    public String title;
    public String subtitle;

    public RowModel(ContentPosition contentPosition, String title, String subtitle) {
        this.contentPosition = contentPosition;
        this.title = title;
        this.subtitle = subtitle;
    }
}
