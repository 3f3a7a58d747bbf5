package results;

import android.content.Intent;

import androidx.activity.ResultRegistry;

/** Stand-in for the activity library's launcher: starts an activity for a result under its key. */
public final class ResultLauncher {
    public final ResultRegistry registry;
    public final String key;
    public final ResultContract contract;

    public ResultLauncher(ResultRegistry registry, String key, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    public final void launch(Intent input) {
        registry.launch(key, contract.createIntent(input));
    }
}
