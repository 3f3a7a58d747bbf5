package app.catalog;

public final class SavedCar {
    public String id;
    public String slug;
    public String title;
    public String notes;
    public String description;
    /**
     * Boxed, so it may be null when no price was saved. savedAt defaults to 0.
     */
    public Long price;
    public long savedAt;
}
