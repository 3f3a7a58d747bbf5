package results;

import android.content.Intent;

import androidx.activity.q_2;
import androidx.fragment.app.g0_2;

/** Stand-in for the activity library's launcher: starts an activity for a result under its key. */
public final class ResultLauncher {
    public final q_2 registry;
    public final String key;
    public final g0_2 contract;

    public ResultLauncher(q_2 registry, String key, g0_2 contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    public final void launch(Intent input) {
        registry.launch(key, contract.createIntent(input));
    }
}
