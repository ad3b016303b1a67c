/*
 * Feeds the account list to a list view. Each row shows the platform icon and name, the uid when
 * the account is authorized, and one button that reads unbind or bind depending on isAuthorized.
 * Rows are recycled through an AccountViewHolder kept in the view tag. Button clicks go through
 * UnbindClickListener to the itemListener given to setItemListener, which receives the row
 * position. The list is held by reference, so callers change it and then call notifyDataSetChanged
 * to redraw.
 */
package com.gartetor.weibo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaoxing.share.R;
import com.gartetor.weibo.AccountDatabase;
import com.renn.rennsdk.RennClient;

import java.util.List;

public class WeiboAccountAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<WeiboAccount> accounts;
    private int itemLayoutId;
    /**
     * Package-visible so that UnbindClickListener can read it at click time; it may be null.
     */
    OnUnbindListener itemListener;
    private RennClient rennClient;
    
    private WeiboBinder manager;
    private AccountDatabase authHandler;

    public void setItemListener(OnUnbindListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * accounts must not be null, because getCount and getView use it directly.
     */
    public WeiboAccountAdapter(Context context, List<WeiboAccount> accounts) {
        this.accounts = accounts;
        itemLayoutId = R.layout.weibo_list_item;
        inflater = LayoutInflater.from(context);
        rennClient = RennClient.getInstance(context);
        this.context = context;
    }

    public int getCount() {
        return accounts.size();
    }

    public Object getItem(int position) {
        return accounts.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AccountViewHolder holder = null;
        // A null convertView means a fresh row, which is inflated and has its views cached in a
        // new holder; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, null);
            holder = new AccountViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.platformName = (TextView) convertView.findViewById(R.id.tvWeiboName);
            holder.userName = (TextView) convertView.findViewById(R.id.tvUsername);
            holder.unbindButton = (Button) convertView.findViewById(R.id.btnUnbind);
            convertView.setTag(holder);
        } else {
            holder = (AccountViewHolder) convertView.getTag();
        }
        WeiboAccount account = accounts.get(position);
        // Platforms 1 to 4 each set their own icon and name; any other number leaves whatever icon
        // and name a recycled row showed before.
        if (account.getPlatform() == 1) {
            holder.icon.setImageResource(R.drawable.share_sina_on);
            holder.platformName.setText(context.getString(R.string.weibo_sina));
        } else if (account.getPlatform() == 2) {
            holder.icon.setImageResource(R.drawable.share_tencent_on);
            holder.platformName.setText(context.getString(R.string.weibo_tencent));
        } else if (account.getPlatform() == 3) {
            holder.icon.setImageResource(R.drawable.share_renren_on);
            holder.platformName.setText(context.getString(R.string.weibo_renren));
        } else if (account.getPlatform() == 4) {
            holder.icon.setImageResource(R.drawable.share_wx_friend_on);
            holder.platformName.setText(context.getString(R.string.weixin));
        }
        
        // Authorized accounts get the gray unbind style and unauthorized ones the blue bind style;
        // the same button serves both cases.
        if(account.isAuthorized()) {
            holder.unbindButton.setBackgroundResource(R.drawable.button_black_stroke);
            holder.unbindButton.setText(context.getString(R.string.weibo_unbind));
            holder.unbindButton.setTextColor(context.getResources().getColor(R.color.normal_gray));
            
          //设置用户名
            if (account.getUid() != null && !account.getUid().equals("")) {
                // The uid is shown only when it is non-null and non-empty; otherwise the name view
                // is hidden.
                holder.userName.setText(account.getUid());
                holder.userName.setVisibility(View.VISIBLE);
            } else {
                holder.userName.setVisibility(View.GONE);
            }
        }else{
            holder.unbindButton.setBackgroundResource(R.drawable.button_blue_stroke);
            holder.unbindButton.setText(context.getString(R.string.bind));
            holder.unbindButton.setTextColor(context.getResources().getColor(R.color.normal_blue));
            // Unauthorized rows always hide the name, even when a uid is stored.
            holder.userName.setVisibility(View.GONE);
        }
        
        // A new listener is set on every bind, because a recycled button would otherwise keep the
        // old row's position.
        holder.unbindButton.setOnClickListener(new UnbindClickListener(this, position));
        return convertView;
    }

    public void setAuthHandler(AccountDatabase authHandler) {
        this.authHandler = authHandler;
    }

    public void setManager(WeiboBinder manager) {
        this.manager = manager;
    }
}
