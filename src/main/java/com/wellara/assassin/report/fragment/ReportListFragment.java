/*
 * Shows the report reasons for one report type and hands the tapped reason to the hosting
 * activity. The type arrives through the newInstance arguments. onViewCreated sets up a
 * RecyclerView adapter, registers this fragment as the presenter's reason callback and asks the
 * presenter to load reasons for that type. Loaded reasons reach onReasonResult and fill the
 * adapter, and a tap forwards the reason and type to the host, which must implement
 * ReasonSelectListener or attaching fails.
 */
package com.wellara.assassin.report.fragment;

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
import com.wellara.assassin.R;
import com.ralmevia.queen.report.ReportContract;
import com.ralmevia.queen.report.ReportPresenter;
import com.ralmevia.queen.report.adater.ReportReasonsAdapter;
import com.ralmevia.queen.report.entity.ReportReasonResultEntity;

public class ReportListFragment extends Fragment implements ReportContract.ReasonCallback {
    private static final String ARG_TYPE = "TYPE";
    /**
     * Created in onViewCreated and filled in onReasonResult, so a result must not arrive before
     * the view exists.
     */
    private ReportReasonsAdapter adapter;
    private int reportType;
    /**
     * Set in onAttach and cleared in onDetach.
     */
    private ReasonSelectListener listener;
    private ReportContract.IReportPresenter presenter = new ReportPresenter();


    public static ReportListFragment newInstance(int type) {
        ReportListFragment fragment = new ReportListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            reportType = getArguments().getInt(ARG_TYPE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_report_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView reasonList = view.findViewById(R.id.report_reasons);
        reasonList.setLayoutManager(new LinearLayoutManager(getContext()));

        // The callback is registered before the load starts, so the result arrives in
        // onReasonResult.
        presenter.setCallback(this);
        getLifecycle().addObserver(presenter);

        adapter = new ReportReasonsAdapter();
        adapter.setOnReasonClickListener(new ReportReasonsAdapter.OnReasonClickListener() {
            @Override
            public void onReasonClick(int position, String reason) {
                // After onDetach the listener is null, and taps are then ignored.
                if (listener != null) {
                    listener.onReasonSelectListener(reason, reportType);
                }
            }
        });
        reasonList.setAdapter(adapter);

        presenter.loadReportReasons(reportType);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ReasonSelectListener makes attaching throw, so the error
        // shows up when the fragment is added rather than on the first tap.
        if (context instanceof ReasonSelectListener) {
            listener = (ReasonSelectListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnReasonSelectListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means no selection reaches a host that the fragment has left.
        listener = null;
    }

    @Override
    public void onReasonResult(int status, String msg, ReportReasonResultEntity data) {
        // A result that carries reasons fills the list whatever the status is; otherwise a
        // non-zero status shows msg as a toast, and status 0 without data changes nothing.
        if (data != null && data.reasons != null) {
            adapter.setReasons(data.reasons);
        } else if (status != 0) {
            ToastUtils.showToast(msg);
        }
    }

    /**
     * Implemented by the hosting activity to receive the chosen reason text together with the
     * report type.
     */
    public interface ReasonSelectListener {
        void onReasonSelectListener(String reason, int type);
    }
}
