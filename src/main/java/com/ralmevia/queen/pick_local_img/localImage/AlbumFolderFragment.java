/*
 * Bottom dialog that lists album folders and reports the one picked. onCreate reads a folder map
 * under "album_list" and a title under "title" from the arguments. onViewCreated then builds the
 * title bar and an AlbumFolderAdapter over that map, with this fragment as the adapter's listener.
 * When a row is tapped, onFolderSelected passes the folder's name and id to the
 * FolderSelectedListener and closes the dialog; the back key and a tap on the title also close it.
 * onActivityCreated places the window at the bottom, full width and as tall as the screen.
 */
package com.ralmevia.queen.pick_local_img.localImage;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ralmevia.library.util.ScreenUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.dialog.BaseDialogFragment;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public class AlbumFolderFragment extends BaseDialogFragment implements AlbumFolderAdapter.OnFolderSelectListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<Integer, AlbumFolder> folders;
    /**
     * Receives the picked folder; when it is null, picking a folder only closes the dialog.
     */
    private FolderSelectedListener listener;
    private String title;

    public interface FolderSelectedListener {
        /**
         * folderId is the map key under which the folder was stored in the "album_list" argument.
         */
        void selectFolderById(String folderName, Integer folderId);
    }

    public void setOnFolderSelectListener(FolderSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 底部弹框展示（修改动画效果）
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1925, new Class[]{Bundle.class}, Dialog.class);
        if (patchResult.isSupported) {
            return (Dialog) patchResult.result;
        }
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // Applies the bottom sliding animation style, but only when the dialog has a window.
            dialog.getWindow().setWindowAnimations(R.style.decDialogBottomAnim);
        }
        return dialog;
    }

    /**
     * 读取文件夹列表与标题参数
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1926, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The map must have been stored as a Serializable; without arguments, folders stays
            // null and the adapter shows no rows.
            folders = (Map<Integer, AlbumFolder>) args.getSerializable("album_list");

            title = args.getString("title");
        }
    }

    /**
     * 加载文件夹View布局
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1927, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (patchResult.isSupported) {
            return (View) patchResult.result;
        }

        View view = inflater.inflate(R.layout.album_folder_dialog, container, true);
        // Key events on the dialog go through onDialogKey.
        getDialog().setOnKeyListener((di, keyCode, event) -> onDialogKey(di, keyCode, event));
        return view;
    }

    /**
     * 拦截返回键，关闭弹框
     */
    private boolean onDialogKey(DialogInterface di, int keyCode, KeyEvent event) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{di, new Integer(keyCode), event}, this, changeQuickRedirect, false, 1931, new Class[]{DialogInterface.class, Integer.class, KeyEvent.class}, Boolean.class);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        // The back key is always consumed, so the dialog's default cancel never runs and
        // dismissSafely closes it instead; other keys return false and keep their default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (di != null) {
                dismissSafely();
            }
            return true;
        }
        return false;
    }

    /**
     * 实现文件夹列表与标题栏展示
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 1928, new Class[]{View.class, Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        RecyclerView folderView = view.findViewById(R.id.select_album_folder);
        QueenTitleBar titleBar = view.findViewById(R.id.folder_name);
        // The back button is hidden; tapping the title closes the dialog instead.
        titleBar.setPageBackVisible(View.GONE);
        // 文件夹顶标题
        titleBar.setTitle(title);
        // 监听标题点击
        titleBar.setPageTitleListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1944, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // Dismisses only while the dialog is showing.
                if (getDialog().isShowing()) {
                    dismiss();
                }
            }
        });
        titleBar.setTitleDrawable(0, R.drawable.image_select_bottom_bg);

        folderView.setLayoutManager(new LinearLayoutManager(getContext()));
        AlbumFolderAdapter adapter = new AlbumFolderAdapter();
        adapter.setOnFolderSelectListener(this);
        // A null map gives an empty list, because AlbumFolderAdapter.setFolders skips null.
        adapter.setFolders(folders);
        folderView.setAdapter(adapter);

        // 线条分割
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // Draws the given divider drawable between the vertical rows.
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_item_bottom));
        folderView.addItemDecoration(decoration);
    }

    /**
     * 设置弹框背景、位置与尺寸
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1929, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);

            window.setStatusBarColor(Color.TRANSPARENT);
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the window spans the full width, and
            // its height is the screen height from ScreenUtils.
            window.setLayout(-1, ScreenUtils.getScreenHeight(getContext()));
        }
    }

    /**
     * 选择文件夹点击回调
     *
     * @param id 文件夹id
     */
    @Override
    public void onFolderSelected(AlbumFolderAdapter.MyHolder holder, AlbumFolder folder, Integer id) {
        if (PatchProxy.proxy(new Object[]{holder, folder, id}, this, changeQuickRedirect, false, 1930, new Class[]{AlbumFolderAdapter.MyHolder.class, AlbumFolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        if (listener != null) {
            // The listener is told first, so it gets the choice before the dialog is dismissed.
            listener.selectFolderById(folder.name, id);
        }
        dismissSafely();
    }
}
