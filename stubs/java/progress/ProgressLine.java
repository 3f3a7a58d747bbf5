// Stand-in for Material's LinearProgressIndicator: a horizontal progress strip.
package progress;

import android.content.Context;
import android.widget.ProgressBar;

public class ProgressLine extends ProgressBar {
    public ProgressLine(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }

    public void updateProgress(int progress) {
        setProgress(progress);
    }
}
