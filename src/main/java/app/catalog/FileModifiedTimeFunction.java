/*
 * A key extractor that returns a File's last-modified time in milliseconds, which is 0 for a file
 * that does not exist.
 */
package app.catalog;

import java.io.File;
import java.util.function.ToLongFunction;

public final class FileModifiedTimeFunction implements ToLongFunction {
    @Override
    public final long applyAsLong(Object file) {
        return ((File) file).lastModified();
    }
}
