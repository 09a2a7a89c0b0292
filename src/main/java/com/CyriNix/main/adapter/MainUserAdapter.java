/*
 * User cards for recommendation lists. Each RecommendUserBean from RefreshAdapter's mList is bound
 * through Vh.setData. setData loads the avatar, shows the nickname, builds an age and city line,
 * and attaches a click listener that reports the bean and its position.
 */
package com.CyriNix.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.adapter.RefreshAdapter;
import com.CyriNix.common.glide.ImgLoader;
import com.CyriNix.main.R;
import com.CyriNix.main.bean.RecommendUserBean;

/**
 * 首页推荐、找人页的用户：头像、昵称、年龄和城市
 */
public class MainUserAdapter extends RefreshAdapter<RecommendUserBean> {

    public MainUserAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_main_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mAvatar;
        TextView mName;
        TextView mInfo;

        Vh(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.avatar);
            mName = itemView.findViewById(R.id.name);
            mInfo = itemView.findViewById(R.id.info);
        }

        void setData(final RecommendUserBean bean, final int position) {
            ImgLoader.display(mContext, bean.getAvatar(), mAvatar);
            mName.setText(bean.getUser_nickname());
            // An empty or null age gives an empty part; otherwise the age gets the year suffix.
            String age = TextUtils.isEmpty(bean.getAge()) ? "" : bean.getAge() + "岁";
            String city = bean.getCity() == null ? "" : bean.getCity();
            // The separator appears only when both parts exist: age "25" with city "Shanghai"
            // gives "25岁 · Shanghai", a missing city gives "25岁", and both missing give an empty
            // line.
            mInfo.setText(age.isEmpty() || city.isEmpty() ? age + city : age + " · " + city);
            // A new listener is set on every bind so the captured bean matches the current row;
            // the position is the value at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(bean, position);
                    }
                }
            });
        }
    }
}
