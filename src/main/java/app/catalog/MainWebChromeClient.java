/*
 * Chrome client for a browser tab that handles popups, the progress bar and file uploads. A popup
 * opened by a user gesture gets a fresh WebView whose own client routes its first link. Progress
 * updates reach the activity's bar only for the tab currently shown. A file chooser request from
 * an own HTTPS, non-admin page stores the page's callback on the activity and builds a document
 * picker from the accepted MIME types. It may add a camera capture into a temp file, then launches
 * through the activity's launcher, which later answers the stored callback.
 */
package app.catalog;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashSet;

import ru.lansavia.client.MainActivity;

public final class MainWebChromeClient extends WebChromeClient {
    public final BrowserTab tab;

    public MainWebChromeClient(BrowserTab tab) {
        this.tab = tab;
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        // Returning false refuses popups not started by a user gesture, so the page gets no new
        // window.
        if (!isUserGesture) {
            return false;
        }
        WebView popup = new WebView((MainActivity) this.tab.activity);
        popup.setWebViewClient(new PopupWebViewClient(this, popup));
        ((WebView.WebViewTransport) message.obj).setWebView(popup);
        message.sendToTarget();
        return true;
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int newProgress) {
        BrowserTab webPageView = this.tab;
        MainActivity activity = (MainActivity) webPageView.activity;
        // Background tabs still load but do not move the shared progress bar.
        if (activity.currentPage == webPageView) {
            activity.progressBar.updateProgress(newProgress);
            // The bar is visible below 100 percent and invisible once loading completes.
            activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        MainActivity activity = (MainActivity) this.tab.activity;
        // Returning false shows no chooser for pages outside the own site or inside the admin
        // area.
        if (!UrlUtils.isOwnHttpsUrl(webView.getUrl()) || UrlUtils.isAdminUrl(webView.getUrl())) {
            return false;
        }
        ValueCallback previousCallback = activity.filePathCallback;
        // An earlier pending request is answered with null before it is replaced, so the earlier
        // page is not left waiting.
        if (previousCallback != null) {
            previousCallback.onReceiveValue(null);
        }
        activity.filePathCallback = valueCallback;
        // Camera state from any earlier request is reset so it cannot be paired with this one.
        activity.pendingUri = null;
        activity.tempFile = null;
        HashSet<String> mimeTypes = new HashSet<>();
        for (String acceptType : fileChooserParams.getAcceptTypes()) {
            // Accept types may hold comma-separated lists, and each trimmed part is kept only if
            // it has the form type/subtype. For example, "image/png, .pdf" yields only image/png
            // because ".pdf" has no slash.
            for (String part : acceptType.split(",")) {
                String mimeType = part.trim();
                if (mimeType.matches("[a-zA-Z0-9.+-]+/[a-zA-Z0-9.*+-]+")) {
                    mimeTypes.add(mimeType);
                }
            }
        }
        Intent openDocument = new Intent("android.intent.action.OPEN_DOCUMENT").addCategory("android.intent.category.OPENABLE")
                .setType(mimeTypes.size() == 1 ? mimeTypes.iterator().next() : "*/*");
        if (mimeTypes.size() > 1) {
            openDocument.putExtra("android.intent.extra.MIME_TYPES", mimeTypes.toArray(new String[0]));
        }
        // Multiple selection is allowed only in the open-multiple mode.
        openDocument.putExtra("android.intent.extra.ALLOW_MULTIPLE", fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE);
        Intent chooser = Intent.createChooser(openDocument, "Выбрать файл");
        // Offer the camera as well when images are accepted
        if (mimeTypes.stream().anyMatch(new ImageMimePredicate())) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                try {
                    File file = new File(activity.getCacheDir(), "uploads");
                    // If the uploads folder is missing and cannot be created, the thrown exception
                    // drops the camera option.
                    if (!file.isDirectory() ? !file.mkdirs() : false) {
                        throw new IllegalStateException();
                    }
                    activity.tempFile = File.createTempFile("capture-", ".jpg", file);
                    // The capture file is exposed as a FileProvider content URI, and both the URI
                    // and the file are kept on the activity next to the callback.
                    Uri captureUri = FileProvider.getUriForFile(activity, activity.tempFile);
                    activity.pendingUri = captureUri;
                    // The flags grant read and write access to the capture URI, and the ClipData
                    // carries that grant to the camera app.
                    intent.putExtra("output", captureUri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION).setClipData(ClipData.newRawUri("Фото", activity.pendingUri));
                    // The camera intent appears as an extra choice beside the document picker.
                    chooser.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[]{intent});
                } catch (Exception e) {
                    // Any failure while preparing the camera drops only that option, and the
                    // document picker still launches.
                    activity.pendingUri = null;
                    activity.tempFile = null;
                }
            }
        }
        try {
            activity.activityLauncher.launch(chooser);
        } catch (ActivityNotFoundException e) {
            // If no activity can handle the chooser, the callback is answered with null at once
            // and cleared.
            valueCallback.onReceiveValue(null);
            activity.filePathCallback = null;
            activity.showSnackbar("Не удалось открыть выбор файла");
        }
        // Returning true tells WebView that the callback will be answered later.
        return true;
    }
}
