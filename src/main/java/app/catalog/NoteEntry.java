package app.catalog;

public final class NoteEntry {
    public String id;
    public String slug;
    public String title;
    public String notes;
    public String description;
    /**
     * Boxed, so it may be null. mileage defaults to 0.
     */
    public Long updatedAt;
    public long mileage;
}
