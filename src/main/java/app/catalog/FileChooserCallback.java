package app.catalog;

import android.net.Uri;
import android.webkit.WebChromeClient;

import java.io.File;

import app.media.MediaCallback;
import app.result.ResultCallback;
import app.result.ResultData;
import app.widget.WidgetCallback;

import ru.lansavia.client.MainActivity;

public final class FileChooserCallback implements WidgetCallback, ResultCallback, MediaCallback {
    public final MainActivity activity;

    public FileChooserCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object o) {
        ResultData result = (ResultData) o;
        MainActivity mainActivity = this.activity;
        if (mainActivity.filePathCallback != null) {
            Uri[] uriArr = null;
            // -1 is RESULT_OK. When the result has no URIs, a non-empty temp file makes pendingUri
            // the single result.
            if (result.resultCode == -1) {
                uriArr = WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data);
                if (uriArr == null) {
                    File file = mainActivity.tempFile;
                    if (file != null && file.length() > 0) {
                        uriArr = new Uri[]{mainActivity.pendingUri};
                    }
                }
            }
            // The callback gets exactly one value, null on cancel, and is then cleared so it is
            // never reused.
            mainActivity.filePathCallback.onReceiveValue(uriArr);
            mainActivity.filePathCallback = null;
        }
        mainActivity.pendingUri = null;
        mainActivity.tempFile = null;
    }
}
