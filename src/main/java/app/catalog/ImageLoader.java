/*
 * Loads catalog photos into list-row ImageViews. load clears the row, serves the in-memory cache
 * when it can, and otherwise tags the view and submits a BitmapLoadTask to a three-thread pool.
 * loadImage, run on worker threads, reads a hashed file from the disk cache, falls back to a
 * checked network fetch, stores fresh bytes atomically and trims the directory. decodeSampled
 * serves both paths, and the cacheDir object is the lock for all disk access.
 */
package app.catalog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AtomicFile;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.lansavia.client.MainActivity;

/**
 * Memory and disk backed photo loader for the native list. Both cache layers
 * keep explicit size bounds.
 */
public final class ImageLoader {
            /**
             * When set, load only clears the view and starts nothing.
             */
            public boolean paused;
            public final Handler mainHandler = new Handler(Looper.getMainLooper());
            /**
             * Core and maximum size are both 3 with an unbounded queue, so at most three loads run
             * at once and the rest wait.
             */
            public final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            public final BitmapLruCache memoryCache = new BitmapLruCache(12 * 1024 * 1024);
            public final File cacheDir;
            public final int maxWidth;

            public ImageLoader(MainActivity activity) {
                cacheDir = new File(activity.getCacheDir(), "catalog-photos-v1");
                // The screen width is clamped to 640..1400 pixels: a 1080 px screen gives 1080, a
                // 480 px one gives 640, and a 1600 px one gives 1400.
                maxWidth = Math.min(1400, Math.max(640, activity.getResources().getDisplayMetrics().widthPixels));
                // Idle threads exit after 30 seconds, so the pool holds no threads while nothing
                // loads.
                executor.allowCoreThreadTimeOut(true);
            }

            /** Decodes with power-of-two sampling down to maxWidth; rejects empty or oversized images. */
            public Bitmap decodeSampled(byte[] data) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // This first pass reads only dimensions; if the bytes cannot be decoded the sizes
                // stay negative and the check below returns null.
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                int width = options.outWidth;
                int height = options.outHeight;
                if (width < 1 || height < 1 || width > 12000 || height > 12000) return null;
                options.inSampleSize = 1;
                // Doubles the sample size until the larger side fits. For a 3000 x 2000 image and
                // maxWidth 1400, 3000 and 1500 exceed it but 750 does not, so inSampleSize ends at
                // 4.
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxWidth) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                return BitmapFactory.decodeByteArray(data, 0, data.length, options);
            }

            /** Submits one load; superseded row loads are cancelled and purged immediately. */
            public void load(ImageView view, String rawUrl, String description) {
                ImageTag old = (ImageTag) view.getTag();
                if (old != null && old.task != null) {
                    old.task.cancel(true);
                    executor.purge();
                }
                // The row is cleared before any early return, so a recycled view never keeps the
                // previous photo or description.
                view.setTag(null);
                view.setImageDrawable(null);
                view.setContentDescription(null);
                if (rawUrl == null || paused) return;
                Bitmap cached = (Bitmap) memoryCache.get(rawUrl);
                if (cached != null) {
                    view.setImageBitmap(cached);
                    view.setContentDescription(description);
                    return;
                }
                ImageTag tag = new ImageTag(rawUrl);
                // The tag is set before submitting so the view names its current request; the
                // future is stored afterwards so a later load can cancel it.
                view.setTag(tag);
                tag.task = executor.submit(new BitmapLoadTask(this, tag, view, description));
            }

            /** Disk cache first, then the network; fresh downloads are stored and the cache is trimmed to 32 MiB. */
            public Bitmap loadImage(String url) throws IOException {
                String name;
                try {
                    // The file name is the 64-character lowercase hex of the URL's SHA-256, so any
                    // URL maps to a fixed-length name with no path characters.
                    byte[] digest = MessageDigest.getInstance("SHA-256").digest(url.getBytes(StandardCharsets.UTF_8));
                    StringBuilder hex = new StringBuilder(digest.length * 2);
                    for (byte value : digest) {
                        hex.append(Character.forDigit((value & 0xf0) >>> 4, 16));
                        hex.append(Character.forDigit(value & 0xf, 16));
                    }
                    name = hex.toString();
                } catch (NoSuchAlgorithmException e) {
                    throw new AssertionError(e);
                }
                File file = new File(cacheDir, name);
                byte[] cachedBytes = null;
                // Locking on cacheDir serializes reads, writes and trimming across the worker
                // threads.
                synchronized (cacheDir) {
                    try {
                        long length = file.length();
                        // A missing file has length 0 and is skipped, as is any file above 4 MiB;
                        // touching the modification time marks a hit as recent for trimming.
                        if (length > 0L && length <= 4 * 1024 * 1024) {
                            cachedBytes = Files.readAllBytes(file.toPath());
                            file.setLastModified(System.currentTimeMillis());
                        }
                    } catch (IOException e) {
                        // An unreadable cache entry falls back to the network.
                    }
                }
                if (cachedBytes != null) {
                    Bitmap bitmap = decodeSampled(cachedBytes);
                    // Bytes that fail to decode fall through to a fresh download.
                    if (bitmap != null) return bitmap;
                }
                if (Thread.currentThread().isInterrupted()) return null;
                if (CatalogRepository.sanitizeImageUrl(url) == null) throw new IOException("Untrusted image URL");
                byte[] body = CatalogRepository.fetchBytes(url, "image/webp,image/jpeg,image/png,image/*");
                Bitmap bitmap = decodeSampled(body);
                if (bitmap != null) {
                    synchronized (cacheDir) {
                        // If the directory is missing and cannot be created, the bitmap is
                        // returned without caching.
                        if (cacheDir.isDirectory() || cacheDir.mkdir()) {
                            AtomicFile atomicFile = new AtomicFile(file);
                            FileOutputStream stream = null;
                            try {
                                stream = atomicFile.startWrite();
                                stream.write(body);
                                atomicFile.finishWrite(stream);
                            } catch (IOException e) {
                                if (stream != null) atomicFile.failWrite(stream);
                                // A failed write returns the decoded bitmap and skips trimming.
                                return bitmap;
                            }
                            File[] files = cacheDir.listFiles();
                            if (files != null) {
                                // Oldest entries are deleted first until the total fits.
                                Arrays.sort(files, Comparator.comparingLong(new FileModifiedTimeFunction()));
                                long total = 0L;
                                for (File entry : files) total += entry.length();
                                // A file that fails to delete keeps its size in the total, so the
                                // loop moves on to the next oldest. For example, 35 MiB with a 2
                                // MiB oldest file drops to 33 MiB and the loop continues.
                                for (File entry : files) {
                                    if (total <= 32 * 1024 * 1024) break;
                                    long size = entry.length();
                                    if (entry.delete()) total -= size;
                                }
                            }
                        }
                    }
                }
                return bitmap;
            }

        }
