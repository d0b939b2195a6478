package com.ralmevia.queen.user.netcheck;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseActivity;

/**
 * The network check: runs the diagnosis of the "config" extra (NetworkDiagnoseConfig as JSON, see
 * CheckNetworkLauncher) and shows its log as it goes.
 */
public class CheckNetworkActivity extends BaseActivity implements DiagnoseContract.DiagnoseView {
    private final DiagnoseContract.DiagnosePresenter presenter = new NetworkDiagnoser();
    private TextView logView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_network);
        logView = findViewById(R.id.check_network_log);
        // Attached before start, so the diagnoser's first messages already reach this screen.
        presenter.attachView(this);
        // The "config" extra must be present, since start takes a non-null string.
        presenter.start(getIntent().getStringExtra("config"));
    }

    @Override
    protected void onDestroy() {
        // Before super, so the diagnoser stops reporting to this screen while it is still whole.
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void showMessage(String message) {
        // Appended as it comes with no newline, so the diagnoser supplies its own line breaks.
        logView.append(message);
    }

    @Override
    public void messageShowError(String message) {
        logView.append(message + "\n");
    }

    @Override
    public void messageShowComplete(String summary) {
        // A blank line sets the summary apart from the log above it.
        logView.append("\n" + summary + "\n");
    }
}
