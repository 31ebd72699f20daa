/*
 * Binds recording records into list rows, optionally showing search matches. When a key has been
 * set through setKey, the name and summary get the matches coloured, and a summary whose first
 * match lies far in is cut so that the match shows near the start. Each row also shows flags
 * derived from shareType and fileStorageType, plus the formatted duration and start time. The key
 * is read on every getView, so a new key takes effect when the rows are next bound.
 */
package com.pelmenix.translation.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmenix.translation.R;
import com.pelmenix.translation.common.utils.DateUtils;
import com.pelmenix.translation.common.utils.Utils;
import com.pelmenix.translation.datas.RecorderInfo;

import java.util.ArrayList;

public class TranscriptionsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<RecorderInfo> datas;
    /**
     * The search term. When Utils.StringIsEmpty(key) holds, rows show plain unhighlighted text.
     */
    private String key;

    public TranscriptionsAdapter(Context context, ArrayList<RecorderInfo> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_record_recyclerview, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RecorderInfo info = datas.get(position);
        if (!Utils.StringIsEmpty(key)) {
            // An empty name is shown as "" instead of being passed to the highlighter.
            viewHolder.v_name.setText(Utils.StringIsEmpty(info.name) ? "" : Utils.getHighlightedWords(info.name, key, context.getColor(R.color.color_ef4a02)));
            // If the first match starts past index 15, the summary is cut to begin
            // Utils.getRandomNum(5, 10) characters before it. For example, with a match at 40 and
            // a draw of 7, the text starts at index 33. Summaries whose match is at 15 or earlier,
            // or that have no match, are highlighted whole.
            if (Utils.searchAllIndex(info.fileSummary, key).size() > 0 && Utils.searchAllIndex(info.fileSummary, key).get(0) > 15) {
                String substring = info.fileSummary.substring(Utils.searchAllIndex(info.fileSummary, key).get(0) - Utils.getRandomNum(5, 10));
                viewHolder.v_content.setText(Utils.getHighlightedWords(substring, key, context.getColor(R.color.color_ef4a02)));
            } else {
                viewHolder.v_content.setText(Utils.getHighlightedWords(info.fileSummary, key, context.getColor(R.color.color_ef4a02)));

            }

        } else {
            viewHolder.v_name.setText(info.name);
            viewHolder.v_content.setText(info.fileSummary);
        }
        // The status label is hidden for a null or "EMPLOY" shareType and shown for any other
        // value.
        viewHolder.v_status.setVisibility((info.shareType == null || "EMPLOY".equals(info.shareType)) ? View.INVISIBLE : View.VISIBLE);

        // The upload-state icon is visible only while fileStorageType is null.
        viewHolder.v_up_status.setVisibility((info.fileStorageType == null) ? View.VISIBLE : View.INVISIBLE);
        // A null or "SHARING" shareType gets the recording icon, and every other value gets the
        // income icon.
        viewHolder.v_type.setImageResource((info.shareType == null || "SHARING".equals(info.shareType)) ? R.mipmap.recording : R.mipmap.income);
        viewHolder.v_duration.setText(DateUtils.formatDuration2(info.durationSeconds));
        viewHolder.v_time.setText(DateUtils.longToString(info.startTime, DateUtils.dateFormat7));
        return convertView;
    }

    class ViewHolder {
        private TextView v_name;
        private TextView v_duration;
        private TextView v_time;
        private TextView v_content;
        private TextView v_status;
        private ImageView v_type;
        private ImageView v_up_status;

        ViewHolder(View v) {
            v_name = v.findViewById(R.id.v_name);
            v_duration = v.findViewById(R.id.v_duration);
            v_time = v.findViewById(R.id.v_time);
            v_content = v.findViewById(R.id.v_content);
            v_status = v.findViewById(R.id.v_status);
            v_type = v.findViewById(R.id.v_type);
            v_up_status = v.findViewById(R.id.v_up_status);
        }
    }
}
