/*
 * Binds OrderBean rows to recycled item_order views for an AdapterView. getView inflates a row
 * only when no recycled view is given, caching its child views in a ViewHolder stored as the
 * view's tag. initializeViews then rewrites every displayed field of the row from the bean at that
 * position. The list passed to the constructor is kept as the data, so the count and the items
 * follow whatever the owner adds or clears once it calls notifyDataSetChanged.
 */
package com.pelmenix.translation.order.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmenix.translation.R;
import com.pelmenix.translation.common.utils.DateUtils;
import com.pelmenix.translation.common.utils.DrawableUtils;
import com.pelmenix.translation.common.utils.Utils;
import com.pelmenix.translation.order.bean.OrderBean;

import java.util.ArrayList;
import java.util.Date;

public class OrderAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * This initial empty list is always replaced by the constructor argument.
     */
    private ArrayList<OrderBean> objects = new ArrayList<>();

    public OrderAdapter(Context context, ArrayList<OrderBean> data) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.objects = data;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public OrderBean getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id shifts when items are inserted or removed ahead
        // of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only views created here carry a ViewHolder tag, and the cast below relies on that.
        // Inflating with a null parent means the layout_ attributes on the XML root are not
        // applied.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_order, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    /**
     * 初始化View
     */
    private void initializeViews(OrderBean orderBean, ViewHolder holder) {
        //背景样式
        holder.vBg.setBackground(DrawableUtils.getShapeDrawable(context.getColor(R.color.white), context.getColor(R.color.transparent), 0, 0, 0, Utils.dp2Px(5)));
        holder.vContent.setBackground(DrawableUtils.getShapeDrawable(context.getColor(R.color.white), context.getColor(R.color.colorLine), Utils.dp2Px(1), 0, 0, Utils.dp2Px(5)));
        //设置各time,num
        holder.vDuration.setText(Utils.formatDecimal("" + (orderBean.transcriptionDuration / 1000.0 / 3600.0)) + context.getString(R.string.str_hour2));
        holder.vChars.setText(Utils.formatDecimal("" + (orderBean.translationWordCount / 10000.0)) + context.getString(R.string.str_ten_thousand));
        holder.vStorageTv.setText(Utils.formatDecimal("" + (orderBean.storage / 1000.0 / 3600.0)) + context.getString(R.string.str_hour2));

        //各项是否可见
        holder.vTranscribeTime.setVisibility(orderBean.transcriptionDuration > 0 ? View.VISIBLE : View.GONE);
        holder.vTranslateChars.setVisibility(orderBean.translationWordCount > 0 ? View.VISIBLE : View.GONE);
        holder.vStorage.setVisibility(orderBean.storage > 0 ? View.VISIBLE : View.GONE);

        //分割线是否可见
        if (orderBean.transcriptionDuration > 0 && orderBean.translationWordCount > 0 && orderBean.storage > 0) {
            holder.vLineLeft.setVisibility(View.VISIBLE);
            holder.vLineRight.setVisibility(View.VISIBLE);
        } else if (orderBean.transcriptionDuration > 0 && (orderBean.translationWordCount > 0 || orderBean.storage > 0)) {
            holder.vLineLeft.setVisibility(View.VISIBLE);
            holder.vLineRight.setVisibility(View.GONE);
        } else if (orderBean.translationWordCount > 0 && orderBean.storage > 0) {
            holder.vLineLeft.setVisibility(View.GONE);
            holder.vLineRight.setVisibility(View.VISIBLE);
        } else {
            holder.vLineLeft.setVisibility(View.GONE);
            holder.vLineRight.setVisibility(View.GONE);
        }

        //兑换时间,有效期,兑换码
        String timeStr = DateFormat.format("yyyy-MM-dd", new Date(orderBean.exchangeTime)).toString();
        holder.vTime.setText(String.format(context.getString(R.string.str_exchange_time), timeStr));
        holder.vValidPeriod.setText(String.format(context.getString(R.string.str_valid_period), timeStr + "~" + DateUtils.getDateStr(timeStr, orderBean.expiryDays)));
        holder.vCode.setText(String.format(context.getString(R.string.str_redemption_code), orderBean.code));

    }

    /**
     * Holds the child views found once per inflated row, so rebinding skips findViewById. Each id
     * must exist in item_order, or the matching field is null.
     */
    protected class ViewHolder {
        private RelativeLayout vBg; //背景
        private TextView vTime; //兑换时间
        private RelativeLayout vContent; //白色内容背景
        private LinearLayout vAll; //所有
        private RelativeLayout vTranscribeTime; //转写时长
        private TextView vDuration; //时长数
        private View vLineLeft; //分割线1
        private RelativeLayout vTranslateChars; //翻译字数
        private TextView vChars; //字数数
        private View vLineRight; //分割线2
        private RelativeLayout vStorage; //存储时长
        private TextView vStorageTv; //存储时长数
        private TextView vCode; //兑换码
        private TextView vValidPeriod; //有效期

        public ViewHolder(View v) {
            vBg = v.findViewById(R.id.v_bg);
            vTime = v.findViewById(R.id.v_time);
            vContent = v.findViewById(R.id.v_content);
            vAll = v.findViewById(R.id.v_all);
            vTranscribeTime = v.findViewById(R.id.v_transcribe_time);
            vDuration = v.findViewById(R.id.v_duration);
            vLineLeft = v.findViewById(R.id.v_line_left);
            vTranslateChars = v.findViewById(R.id.v_translate_chars);
            vChars = v.findViewById(R.id.v_chars);
            vLineRight = v.findViewById(R.id.v_line_right);
            vStorage = v.findViewById(R.id.v_storage);
            vStorageTv = v.findViewById(R.id.v_storage_tv);
            vCode = v.findViewById(R.id.v_code);
            vValidPeriod = v.findViewById(R.id.v_valid_period);
        }
    }
}
