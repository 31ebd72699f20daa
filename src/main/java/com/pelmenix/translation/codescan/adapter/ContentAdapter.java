/*
 * Backs a list view of transcription sentences. Each row shows a sentence's text, blue while the
 * sentence is marked temporary and black otherwise. A row may also show a label built from the
 * first tag whose time map holds that sentence's content id. Rows are recycled through a holder
 * stored in the view's tag, so child views are looked up only once per inflated row.
 */
package com.pelmenix.translation.codescan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmenix.translation.R;
import com.pelmenix.translation.common.utils.DateUtils;
import com.pelmenix.translation.datas.TagBean;
import com.pelmenix.translation.datas.TranscriptionSentence;

import java.util.ArrayList;

public class ContentAdapter extends BaseAdapter {
    /**
     * The constructor replaces both lists with its arguments, so the adapter shares the caller's
     * lists rather than copying them; datas must not be null, while tags may be.
     */
    private ArrayList<TranscriptionSentence> datas = new ArrayList<>();
    private ArrayList<TagBean> tags = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;

    public ContentAdapter(Context context, ArrayList<TranscriptionSentence> datas, ArrayList<TagBean> tags) {
        this.context = context;
        this.datas = datas;
        this.tags = tags;
        layoutInflater = LayoutInflater.from(context);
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
        ViewHolder holder;
        // A null convertView means no row is being recycled, so a new row is inflated and its
        // holder attached as the tag; a recycled row already carries its holder, recovered by
        // casting the tag back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_textcontent, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        initializeViews((TranscriptionSentence) getItem(position), holder);
        return convertView;
    }

    private void initializeViews(TranscriptionSentence sentence, ViewHolder holder) {
        holder.vContent.setText(sentence.sentence);
        // Both branches set a color because a recycled row may still carry the color of the
        // sentence it showed before.
        if (sentence.isTmp) {
            holder.vContent.setTextColor(context.getColor(R.color.colorBlue));
        } else {
            holder.vContent.setTextColor(context.getColor(R.color.colorTextBlack));
        }

        String tag = getTag(sentence, tags);
        // When no tag matches, the tag view is hidden with GONE, so a recycled row keeps neither
        // an earlier row's label nor its space.
        if (tag != null) {
            holder.vTag.setVisibility(View.VISIBLE);
            holder.vTag.setText(tag);
        } else {
            holder.vTag.setVisibility(View.GONE);
        }
    }

    private String getTag(TranscriptionSentence sentence, ArrayList<TagBean> tags) {
        if (tags == null)
            return null;
        for (int i = 0; i < tags.size(); i++) {
            // Tags are checked in list order and the first one whose time map holds this
            // sentence's content id wins; later matches are ignored.
            Integer time = tags.get(i).mapTime.get(sentence.contentId);
            if (time != null) {
                // The stored time is divided by 1000 with integer division before formatting, so
                // 61500 becomes 61 and the remainder is dropped.
                return tags.get(i).tagName + " " + DateUtils.formatDuration2(time / 1000);
            }
        }

        return null;
    }

    protected class ViewHolder {
        private TextView vTag;
        private TextView vContent;

        public ViewHolder(View view) {
            vTag = view.findViewById(R.id.v_tag);
            vContent = view.findViewById(R.id.v_content);
        }
    }
}
