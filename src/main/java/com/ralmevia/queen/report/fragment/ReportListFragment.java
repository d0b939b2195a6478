/*
 * Shows the list of report reasons for one report type and passes the reason a user taps up to the
 * host. The type arrives in the fragment arguments and is read in onCreate. Once the view exists
 * it is sent to the presenter, which loads the reasons and answers through onReasonResult to fill
 * the adapter. The host must implement OnReasonSelectListener, or attaching fails.
 */
package com.ralmevia.queen.report.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.report.ReportContract;
import com.ralmevia.queen.report.ReportPresenter;
import com.ralmevia.queen.report.adater.ReportReasonsAdapter;
import com.ralmevia.queen.report.entity.ReportReasonResultEntity;

public class ReportListFragment extends Fragment implements ReportContract.ReasonCallback {
    private static final String TYPE_KEY = "TYPE";

    /**
     * The type goes in the arguments bundle rather than a field, so the framework restores it when
     * it recreates the fragment; onCreate reads it back.
     */
    public static ReportListFragment newInstance(int type) {
        ReportListFragment fragment = new ReportListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private int type;
    /**
     * Created with the fragment, but it is wired to this callback and to the fragment's lifecycle
     * only in onViewCreated.
     */
    private ReportContract.IReportPresenter presenter = new ReportPresenter();

    private OnReasonSelectListener listener;

    private ReportReasonsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type keeps its default of 0.
        if (getArguments() != null) {
            type = getArguments().getInt(TYPE_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView reasons = view.findViewById(R.id.report_reasons);
        reasons.setLayoutManager(new LinearLayoutManager(getContext()));
        presenter.setCallback(this);
        getLifecycle().addObserver(presenter);

        // The adapter must exist before loadReportReasons below, since onReasonResult writes into
        // it.
        adapter = new ReportReasonsAdapter();
        adapter.setOnReasonClickListener(new ReportReasonsAdapter.OnReasonClickListener() {
            @Override
            public void onReasonClick(int position, @NonNull String reason) {
                // The listener is null after onDetach, so a late click is dropped.
                if (listener != null) {
                    listener.onReasonSelectListener(reason, type);
                }
            }
        });
        reasons.setAdapter(adapter);

        presenter.loadReportReasons(type);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnReasonSelectListener) {
            listener = (OnReasonSelectListener) context;
        } else {
            // Fails at attach time when the host cannot receive selections.
            throw new RuntimeException(context.toString()
                    + " must implement OnReasonSelectListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onReasonResult(int errCode, String errMsg, ReportReasonResultEntity result) {
        // A result with a reason list replaces the adapter data. Otherwise a toast appears only
        // for a nonzero error code, so errCode 0 with no list changes nothing.
        if (result != null && result.reasons != null) {
            adapter.setReasons(result.reasons);
        } else {
            if (errCode != 0) {
                ToastUtils.showToast(errMsg);
            }
        }
    }

    public interface OnReasonSelectListener {
        void onReasonSelectListener(@NonNull String reason, int type);
    }
}
