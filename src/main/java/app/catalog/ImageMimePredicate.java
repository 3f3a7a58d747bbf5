package app.catalog;

import java.util.function.Predicate;

// Accepts explicit image MIME types only.
public final class ImageMimePredicate implements Predicate<String> {
    @Override
    public boolean test(String type) {
                    // Only the "image/" prefix is checked, so every image subtype passes.
                    return type.startsWith("image/");
                }
            }
