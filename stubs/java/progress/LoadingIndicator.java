// Stand-in for Material's indeterminate LinearProgressIndicator: a horizontal loading strip.
package progress;

import android.content.Context;
import android.widget.ProgressBar;

public class LoadingIndicator extends ProgressBar {
    public LoadingIndicator(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }
}
