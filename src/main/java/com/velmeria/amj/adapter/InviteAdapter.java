package com.velmeria.amj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;

import java.util.List;

/**
 * The users who bound the current user's invite code: avatar and nickname (the account name when
 * the nickname is empty).
 */
public class InviteAdapter extends BaseRecyclerAdapter<UserBean, InviteAdapter.ViewHolder> {

    public InviteAdapter(Context context, List<UserBean> list) {
        super(context, list);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView headImage;
        public final TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.iv_user_header);
            nameText = itemView.findViewById(R.id.tv_user_name);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_invite_friend, parent, false));
    }

    @Override
    public void bindData(ViewHolder holder, UserBean data, int position) {
        // The nickname is used when it is not empty. A null or "" nickname falls back to
        // getUserName, which is shown as it is, even if that is empty too.
        holder.nameText.setText(TextUtils.isEmpty(data.getNickName()) ? data.getUserName() : data.getNickName());
        // sex 1 gets the blue placeholder, any other value the pink one, as on the inviter card
        ImageLoader.loadWithColorOverlay(context, data.getHeadUrl(), holder.headImage,
                data.getSex() == 1 ? R.color.rgb_88_160_245 : R.color.rgb_246_108_145);
    }
}
