/*
 * Shows up to five picked images in a grid, plus an "add" cell at the end while fewer than five
 * are held. getCount reserves that extra last slot, and getView chooses per position between an
 * image cell with a delete button and the add cell. The adapter keeps a reference to the caller's
 * list, so the delete button changes that same list and then redraws the grid.
 */
package com.pelmenix.translation.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelmenix.translation.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImgAdapter extends BaseAdapter {
    private ArrayList<LocalMedia> mDatas;
    private Context mContext;


    public ImgAdapter(Context mContext, ArrayList<LocalMedia> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // With 0 to 4 images the count is size + 1, and the last slot is the add cell. For
        // example, 3 images give 4 cells, and 5 images give exactly 5 cells with no add cell.
        if (mDatas.size() < 5) {
            return mDatas.size() + 1;
        } else {
            return mDatas.size();
        }

    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Rows are recycled, so the holder is built once per inflated view and is fetched from the
        // view's tag afterwards.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Positions below size are images, and the one position equal to size is the add cell;
        // visibility is reset both ways because a recycled view may have shown the other kind.
        if (position < mDatas.size()) {
            viewHolder.v_img.setVisibility(View.VISIBLE);
            viewHolder.v_delete.setVisibility(View.VISIBLE);
            viewHolder.v_add.setVisibility(View.GONE);
            String compressPath = mDatas.get(position).getCompressPath();
            if (!(compressPath.trim().startsWith("https://") || compressPath.trim().startsWith("http://") || compressPath.trim().startsWith("file://"))) {
                compressPath = "file://" + compressPath.trim();
            }
            Picasso.get().load(compressPath.trim()).into(viewHolder.v_img);

        } else {
            viewHolder.v_img.setVisibility(View.GONE);
            viewHolder.v_delete.setVisibility(View.GONE);
            viewHolder.v_add.setVisibility(View.VISIBLE);
        }
        // The listener is set again on every bind because recycled views would otherwise keep an
        // old position. Removing an item and notifying rebuilds the grid, and the add cell comes
        // back once fewer than five remain.
        viewHolder.v_delete.setOnClickListener(v -> {
            mDatas.remove(position);
            notifyDataSetChanged();
        });
        return convertView;
    }


    class ViewHolder {
        private ImageView v_img;
        private ImageView v_delete;
        private ImageView v_add;

        public ViewHolder(View v) {
            this.v_img = v.findViewById(R.id.v_img);
            this.v_delete = v.findViewById(R.id.v_delete);
            this.v_add = v.findViewById(R.id.v_add);
        }
    }
}
