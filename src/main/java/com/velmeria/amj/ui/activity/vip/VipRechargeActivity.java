/*
 * Runs the VIP purchase page: user header, plan list, and payment. Plans are read from a string
 * array resource, one "name|description|price" entry each. selectedPlan is shared between the
 * activity and PlanAdapter, and marks which plan is highlighted and ordered. createOrder requires
 * login, builds an order from the chosen plan, and remembers it as lastOrder. It then calls
 * payWithAlipay, which passes the order's payType to PaySdk.pay and hands the status to
 * onPayResult on the main thread. On resume, the header is refreshed and the clipboard is checked
 * for an invite code.
 */
package com.velmeria.amj.ui.activity.vip;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.bean.OrderPrePayBean;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.engine.AppDialogs;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.ui.activity.user.UserInviteActivity_;
import com.velmeria.amj.ui.activity.user.UserLoginWithPasswordActivity_;
import com.velmeria.amj.ui.activity.user.UserSettingActivity_;

import java.util.ArrayList;
import java.util.List;

import standin.billing.PaySdk;

/**
 * VIP recharge: the signed-in user and VIP state, the plans (R.array.vip_recharge_plans), and an
 * order of the chosen plan handed to payment. Only the server's user state makes a user VIP: a
 * paid order reloads the user from the server, an unpaid one changes nothing.
 */
public class VipRechargeActivity extends BaseActivity {

    /** Where the page was opened from ("original" extra) */
    public String sourcePage = "";

    public ImageView avatarImage;
    public TextView nicknameText;
    public TextView tipText;
    public RecyclerView vipTypeRecyclerView;
    public TextView vipDescText;
    public TextView shareTipText;
    public TextView alipayButton;
    public TextView wechatButton;
    public TextView inviteView;
    public View bottomDivider;
    public RecyclerView shareAppRecyclerView;
    public RecyclerView amjDetailRecyclerView;
    public View noteDivider;
    public View agreementView;
    public View noteView;
    public View inviteButton;

    /** Plans: name, description, price in yuan */
    public final List<String[]> plans = new ArrayList<>();
    /**
     * Created in initViews; setListeners attaches the click listener to this adapter, so it must
     * exist by then.
     */
    public PlanAdapter planAdapter;
    /**
     * Index into plans of the highlighted plan. It is read by PlanAdapter.bindData to mark the
     * selected item, and by createOrder to build the order.
     */
    public int selectedPlan = 0;
    /** The last order handed to payment, paid again by retryPurchase */
    public OrderPrePayBean lastOrder;

    @Override
    public void initViews() {
        for (String plan : getResources().getStringArray(R.array.vip_recharge_plans)) {
            // split takes a regex, so the pipe is escaped; an unescaped "|" would split between
            // every character. Each entry needs at least three fields, because selectPlan,
            // createOrder and bindData read index 2.
            plans.add(plan.split("\\|"));
        }
        planAdapter = new PlanAdapter(this, plans);
        vipTypeRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        vipTypeRecyclerView.setAdapter(planAdapter);
        // Selecting plan 0 requires the resource to hold at least one entry, otherwise
        // plans.get(0) throws.
        selectPlan(0);
    }

    @Override
    public void setListeners() {
        planAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String[], PlanAdapter.PlanHolder>() {
            @Override
            public void onItemClick(String[] data, PlanAdapter.PlanHolder holder, int position, int childId) {
                // The clicked position indexes the same plans list the adapter shows, so it maps
                // directly to a plan.
                selectPlan(position);
            }
        });
        noteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipNoteActivity_.intentBuilder(currentActivity).noteText(getString(R.string.vip_recharge_note)).start();
            }
        });
    }

    @Override
    public void initData() {
        refreshUserInfo();
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // back from login, settings or the invite page
        refreshUserInfo();
        checkClipboard();
    }

    public final void selectPlan(int position) {
        selectedPlan = position;
        String[] plan = plans.get(position);
        // Joins name, description and price. For example, an entry "月卡|30天|9.9" shows
        // "月卡：30天，￥9.9".
        vipDescText.setText(plan[0] + "：" + plan[1] + "，￥" + plan[2]);
        // A full rebind runs bindData for every visible item, so the old selection is cleared and
        // only the new selectedPlan shows as selected.
        planAdapter.notifyDataSetChanged();
    }

    public final void refreshUserInfo() {
        // The user bean is read before the login check, but it is only dereferenced on the
        // logged-in path below.
        UserBean user = UserModel.getInstance().userModel;
        if (!UserModel.getInstance().isLogin()) {
            nicknameText.setText("未登录");
            tipText.setText("登录后开通会员");
            return;
        }
        nicknameText.setText(UserModel.getInstance().getNickName());
        // A sex value of 1 picks the first overlay color; any other value, including unknown,
        // picks the second.
        ImageLoader.loadWithColorOverlay(this, user.getHeadUrl(), avatarImage,
                user.getSex() == 1 ? R.color.rgb_88_160_245 : R.color.rgb_246_108_145);
        // VIP users see the expiry description from the user bean; others see the offer text.
        tipText.setText(UserModel.getInstance().isVip() ? "会员" + user.getVipExpirationTimeDesc() : "未开通会员，开通后去除全部广告");
    }

    public void onSettingsClick() {
        if (UserModel.getInstance().isLogin()) {
            UserSettingActivity_.intent(this).start();
        } else {
            UserLoginWithPasswordActivity_.intent(this).start();
        }
    }

    public void onFeedbackClick() {
        AppDialogs.showCustomerServiceDialog(this);
    }

    public void onInviteClick() {
        UserInviteActivity_.newIntentBuilder(this).start();
    }

    /** Shows or hides the invite section */
    public void toggleInviteVisibility() {
        // Only bottomDivider is flipped. VISIBLE becomes GONE, and GONE or INVISIBLE becomes
        // VISIBLE.
        bottomDivider.setVisibility(bottomDivider.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void onAlipayClick() {
        createOrder("alipay");
    }

    public void onWechatClick() {
        createOrder("wechat");
    }

    public void retryPurchase() {
        // lastOrder is set only by createOrder, so a retry before any order has been built shows a
        // hint instead of paying.
        if (lastOrder == null) {
            showShortToast("请选择套餐后支付");
            return;
        }
        showWaitingDialog("正在支付..");
        // The retry reuses the stored order object, so it keeps the same order number and pay type
        // as the first attempt.
        payWithAlipay(lastOrder);
    }

    /** An order of the chosen plan; the user signs in first */
    public final void createOrder(String payType) {
        // The login check comes before any order is built, so lastOrder stays unchanged when the
        // user is sent to log in.
        if (!UserModel.getInstance().isLogin()) {
            showShortToast("请先登录");
            UserLoginWithPasswordActivity_.intent(this).start();
            return;
        }
        String[] plan = plans.get(selectedPlan);
        OrderPrePayBean order = new OrderPrePayBean();
        // The order number is "VIP" followed by the current time in milliseconds.
        order.orderNo = "VIP" + System.currentTimeMillis();
        order.userId = UserModel.getInstance().getUserId();
        order.vipName = plan[0];
        order.price = plan[2];
        order.payType = payType;
        // The order is stored before payment starts, so retryPurchase can resend it whatever the
        // payment result.
        lastOrder = order;
        showWaitingDialog("正在支付..");
        payWithAlipay(order);
    }

    /** Runs on a background thread (VipRechargeActivity_); the result comes back on the main thread */
    public void payWithAlipay(final OrderPrePayBean bean) {
        // The order's payType ("alipay" or "wechat", set by createOrder) picks the channel,
        // whichever of the two click handlers started it.
        final String status = PaySdk.pay(bean.payType, bean.getOrderInfo());
        // onPayResult updates dialogs, toasts and views, so it is posted to the UI thread instead
        // of running where PaySdk.pay returned.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onPayResult(bean, status);
            }
        });
    }

    public final void onPayResult(OrderPrePayBean bean, String status) {
        // The waiting dialog opened by createOrder or retryPurchase is closed first, so it goes
        // away on both the paid and the unpaid path.
        dismissLoadingDialog();
        // PAID.equals(status) treats a null status like any other unpaid result.
        if (!PaySdk.PAID.equals(status)) {
            showLongToast("支付未完成，订单" + bean.orderNo + "未支付");
            return;
        }
        // the VIP state is the server's: reload the user
        UserModel.getInstance().reRequestConfig(new Runnable() {
            @Override
            public void run() {
                // The header is redrawn only once the reload finishes, so the VIP text reflects
                // the server's answer.
                refreshUserInfo();
            }
        }, null);
    }

    /**
     * A friend's invite code copied to the clipboard (from the share dialog) is offered on the
     * invite entry while the signed-in user has no inviter yet.
     */
    public void checkClipboard() {
        UserBean user = UserModel.getInstance().userModel;
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Nothing is offered when the user is logged out, already has an inviter bound, or the
        // clipboard service or clip is missing.
        if (!UserModel.getInstance().isLogin() || !TextUtils.isEmpty(user.getInviteBind()) || manager == null || !manager.hasPrimaryClip()) {
            return;
        }
        ClipData clip = manager.getPrimaryClip();
        // Only the first clip item is read. An empty clip or non-text item gives null, which
        // becomes "" and fails the pattern below.
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
        String code = text == null ? "" : text.toString().trim();
        // The code must be 4 to 8 digits or capital letters and must differ from the user's own
        // invite code. For example, "AB12" is offered, while "ab12" (lowercase) and "ABC" (too
        // short) are not. Surrounding spaces were removed by trim.
        if (code.matches("[0-9A-Z]{4,8}") && !code.equals(user.getInviteCode())) {
            inviteView.setText("检测到邀请码" + code + "，去绑定领会员");
        }
    }

    public static class PlanAdapter extends BaseRecyclerAdapter<String[], PlanAdapter.PlanHolder> {

        /**
         * Kept so bindData can read the activity's current selectedPlan on each bind.
         */
        public final VipRechargeActivity activity;

        public PlanAdapter(VipRechargeActivity activity, List<String[]> list) {
            super(activity, list);
            this.activity = activity;
        }

        public static class PlanHolder extends RecyclerView.ViewHolder {
            public final TextView nameText;
            public final TextView priceText;

            public PlanHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.tv_plan_name);
                priceText = itemView.findViewById(R.id.tv_plan_price);
            }
        }

        @NonNull
        @Override
        public PlanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PlanHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_plan, parent, false));
        }

        @Override
        public void bindData(PlanHolder holder, String[] data, int position) {
            holder.nameText.setText(data[0]);
            // Shows only the price field (index 2) with a yuan sign; the description is shown by
            // selectPlan in the activity.
            holder.priceText.setText("￥" + data[2]);
            // Selected state is derived from selectedPlan at bind time, so it is only correct
            // after a rebind such as the one selectPlan triggers.
            holder.itemView.setSelected(position == activity.selectedPlan);
        }
    }
}
