/*
 * Lists ParamOption items as rows of label text with a check icon. Each item's own isSelected flag
 * drives the tick and the grey background. A fresh row view is inflated for every position.
 */
package com.vellador.soft2breathe.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.data.ParamOption;

import java.util.List;

public class SelectableTextAdapter<T> extends BaseAdapter {

    private Context context;
    private List<ParamOption<T>> items;
    /**
     * Set by getView when it draws a selected item, and by setSelected. No method in this class
     * reads it.
     */
    private ParamOption selected = null;

    public SelectableTextAdapter(Context context, List<ParamOption<T>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports the same id of 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // convertView is ignored, so each call inflates a new row.
        View itemView = inflater.inflate(R.layout.selectable_text_item, parent, false);
        TextView textView = itemView.findViewById(R.id.text);
        ImageView check = itemView.findViewById(R.id.check);
        textView.setText(items.get(position).getLabel());
        // The tick follows the item's own isSelected flag, not the selected field, so setSelected
        // only triggers a redraw.
        check.setVisibility(items.get(position).isSelected() ? View.VISIBLE : View.INVISIBLE);
        if (items.get(position).isSelected()) {
            itemView.setBackgroundColor(context.getResources().getColor(R.color.default_separator_color));
            selected = items.get(position);
        } else itemView.setBackgroundColor(Color.WHITE);
        return itemView;
    }

    public void setSelected(ParamOption option) {
        selected = option;
        notifyDataSetChanged();
    }
}
