package results;

import android.content.Intent;

import app.result.ResultData;

/** Stand-in for the activity library's contracts; kind 2 starts an activity for its result code and data. */
public final class ResultContract {
    public final int kind;

    public ResultContract(int kind) {
        this.kind = kind;
    }

    public final Intent createIntent(Intent input) {
        return input;
    }

    public final Object parseResult(int resultCode, Intent data) {
        return new ResultData(resultCode, data);
    }
}
