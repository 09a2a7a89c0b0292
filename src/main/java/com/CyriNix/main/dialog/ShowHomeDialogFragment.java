/*
 * Full-screen dialog that pages horizontally through a user's album, one photo per page through
 * PagerSnapHelper. The arguments "toUid" and "position" give the user id and the starting index.
 * Page 1 of the album is fetched with getMyAlbum, parsed into mList, then the adapter is refreshed
 * and scrolled to that index. Tapping the background or any photo dismisses, and onDismiss
 * forwards to an optional listener; onDestroy cancels the request and nulls the RecyclerView so a
 * late reply is dropped.
 */
package com.CyriNix.main.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.dialog.AbsDialogFragment;
import com.CyriNix.common.glide.ImgLoader;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.main.R;
import com.CyriNix.main.bean.PhotoBean;
import com.CyriNix.main.http.MainHttpUtil;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用户主页的照片全屏查看，从 "position" 那张开始，点击关闭
 */
public class ShowHomeDialogFragment extends AbsDialogFragment {

    /**
     * Nulled in onDestroy; the HTTP callback checks it to ignore replies that arrive after
     * teardown.
     */
    private RecyclerView mRecyclerView;
    /**
     * Backing list for PhotoAdapter; cleared and refilled on each successful load.
     */
    private List<PhotoBean> mList = new ArrayList<>();
    private IOnDialogDismissListener mOnDialogDismissListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_mainui_show_home;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    public void setOnDialogDismissListener(IOnDialogDismissListener onDialogDismissListener) {
        mOnDialogDismissListener = onDialogDismissListener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments mean a null user id and a start index of 0.
        String toUid = bundle == null ? null : bundle.getString("toUid");
        final int position = bundle == null ? 0 : bundle.getInt("position", 0);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(new PhotoAdapter());
        findViewById(R.id.root).setOnClickListener(v -> dismiss());
        MainHttpUtil.getMyAlbum(1, toUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code leaves the list empty, so no photos are shown.
                if (code != 0 || mRecyclerView == null) {
                    return;
                }
                mList.clear();
                // info holds one JSON object string per photo; Arrays.toString joins them as "[a,
                // b]", so fastjson parses one array, and an empty info gives "[]" and no photos.
                mList.addAll(JSON.parseArray(Arrays.toString(info), PhotoBean.class));
                mRecyclerView.getAdapter().notifyDataSetChanged();
                // Index 0 needs no scroll; an index past the end, e.g. 5 with 3 photos, is
                // ignored.
                if (position > 0 && position < mList.size()) {
                    mRecyclerView.scrollToPosition(position);
                }
            }
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDialogDismissListener != null) {
            mOnDialogDismissListener.onDismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling matches by tag, so this string has to be the tag getMyAlbum sends,
        // MainHttpConsts.GET_MY_ALBUM.
        MainHttpUtil.cancel("getMyAlbum");
        mRecyclerView = null;
        super.onDestroy();
    }

    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_mainui_show_home, parent, false);
            // Each photo fills the page and takes the tap itself, so it needs its own dismiss
            // listener; the root listener would not see these taps.
            view.setOnClickListener(v -> dismiss());
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Casts itemView, so the root of item_mainui_show_home has to be an ImageView.
            ImgLoader.display(mContext, mList.get(position).getThumb(), (ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    /**
     * Called from onDismiss after the framework's own dismiss handling, once per dismissal.
     */
    public interface IOnDialogDismissListener {
        void onDismiss();
    }
}
