/*
 * Binds a list of Coupon objects to RecyclerView rows. onCreateViewHolder inflates the row layout
 * given to the constructor and passes row clicks to a CouponAdapterListener, and onBindViewHolder
 * fills each row from the coupon at its position. Backgrounds are looked up by resource name,
 * using portrait variants when QdSdkConfig reports portrait. They are applied in stages so a later
 * stage wins: the limit amount colours the card, the use flag sets the check mark, and an invalid
 * coupon turns both grey and clears its use flag in the list.
 */
package com.obvifen.sdk.feature.pay.coupon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.utils.ResUtil;
import com.obvifen.sdk.entity.Coupon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 优惠券的 适配器
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {

    /**
     * Kept by reference as passed in; onBindViewHolder reads it and may set isUse to false on its
     * entries.
     */
    private List<Coupon> mCouponList;
    private Context mContext;
    private int resourceId; //子项布局的id

    /**
     * Must be set through setOnItemClickListener before any row can be clicked, because the row
     * click handler calls it directly.
     */
    private CouponAdapterListener onItemClickListener;

    public CouponAdapter(Context mContext, int resourceId, List<Coupon> mCouponList) {
        this.mContext = mContext;
        this.resourceId = resourceId;
        this.mCouponList = mCouponList;
    }

    public void setOnItemClickListener(CouponAdapterListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 内部类，对子项布局中的控件进行统一管理。
     */
    public  static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout quanLayout;
        TextView titleView;
        TextView moneyView;
        TextView descView;
        TextView closeTimeView;
        TextView checkView;
        TextView nouseTips;

        public ViewHolder(View view) {
            super(view);

            quanLayout = (LinearLayout) view.findViewById(R.id.quan_layout);
            titleView = (TextView) view.findViewById(R.id.coupon_title);
            moneyView = (TextView) view.findViewById(R.id.coupon_money);
            descView = (TextView) view.findViewById(R.id.coupon_des);
            closeTimeView = (TextView) view.findViewById(R.id.coupon_close_time);
            checkView = (TextView) view.findViewById(R.id.coupon_use);
            nouseTips = (TextView) view.findViewById(R.id.obvifen_coupon_nouse_tips);
        }
    }

    /**
     * Resolves the id through mContext, using Context.getDrawable from Lollipop on and
     * Resources.getDrawable below it.
     */
    public Drawable getDrawable(Context context, int drawable) {
        Drawable draw = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            draw = mContext.getDrawable(drawable);
        } else {
            draw = mContext.getResources().getDrawable(drawable);
        }
        return draw;
    }

    /*
     *
     * 创建ViewHolder实例，并返回
     *
     * */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(resourceId, viewGroup, false);

        // Final so the anonymous listener can capture it; the listener is attached once per
        // created holder, stays with it across rebinds, and hands over the holder itself rather
        // than a coupon or position.
        final ViewHolder holder = new ViewHolder(view);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.OnItemClick(holder);
            }
        });

        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        Coupon coupon = mCouponList.get(i);

        // In portrait each name is swapped for its _portrait variant before ResUtil resolves it by
        // name below.
        String check_bg_res = "check_bg";
        String unuse_bg_res = "unuse_bg";
        String uncheck_bg_res = "uncheck_bg";

        if(QdSdkConfig.isPortrait(mContext)){
            check_bg_res = "check_bg_portrait";
            unuse_bg_res = "unuse_bg_portrait";
            uncheck_bg_res = "uncheck_bg_portrait";
        }

        viewHolder.titleView.setText(coupon.getName());
        viewHolder.moneyView.setText(coupon.getCouponMoney());


        String limitMoney = coupon.getCouponLimitMoney(); //满减金额
        String descStr; //描述

        // Only the exact string "0" means no minimum; any other value, e.g. "50", gives 满50可用 with
        // the orange card.
        if(limitMoney.equals("0")){ // 任意金额可用

            descStr = "任意金额可用"; //描述
            int blueRes = ResUtil.getDrawableId(mContext, "obvifen_quan_circle_round_blue");
            Drawable drawable = getDrawable(mContext, blueRes);

            viewHolder.quanLayout.setBackground(drawable);
        }else{

            descStr = "满" + limitMoney + "可用"; //描述

            int orangeRes = ResUtil.getDrawableId(mContext, "obvifen_quan_circleround_orange");

            Drawable drawable = getDrawable(mContext, orangeRes);

            viewHolder.quanLayout.setBackground(drawable);
        }

        viewHolder.descView.setText(descStr);

        // The close time is in epoch seconds; appending "000" to its text multiplies it by 1000
        // for Date's milliseconds, e.g. 86400 becomes 86400000, one day after the epoch, formatted
        // in the default time zone. A value outside int range makes parseInt throw.
        int endTime = Integer.parseInt(coupon.getCloseTime());
        String time = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(Long.parseLong(endTime + "000")));

        viewHolder.closeTimeView.setText("有效期至: " + time);

        // Both branches set a background, so a reused holder does not keep the check state of its
        // previous coupon.
        if(coupon.isUse()){
            int check_bg_id = ResUtil.getDrawableId(mContext, check_bg_res);
            Drawable drawable = getDrawable(mContext, check_bg_id);

            viewHolder.checkView.setBackground(drawable);
        }else{
            int uncheck_bg_id = ResUtil.getDrawableId(mContext, uncheck_bg_res);
            Drawable drawable = getDrawable(mContext, uncheck_bg_id);

            viewHolder.checkView.setBackground(drawable);
        }

        String valid = coupon.getValid();
        // Reset on every bind because holders are reused; otherwise a valid coupon shown in a
        // holder that last held an invalid one would still show the tip.
        viewHolder.nouseTips.setVisibility(View.INVISIBLE);
        // Runs after the use check so its background replaces the check state; it also writes
        // isUse false into the list, so the coupon stays unselected on later binds.
        if(valid.equals("0")){ //不可用
            int unuseId = ResUtil.getDrawableId(mContext, unuse_bg_res);
            Drawable unuseDrawable = getDrawable(mContext, unuseId);

            viewHolder.checkView.setBackground(unuseDrawable);

            coupon.setUse(false);

            int grayRes = ResUtil.getDrawableId(mContext, "obvifen_quan_circleround_gray");

            Drawable unuseQuanDrawable = getDrawable(mContext, grayRes);

            viewHolder.quanLayout.setBackground(unuseQuanDrawable);

            viewHolder.nouseTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mCouponList != null ? mCouponList.size() : 0;
    }

}
