/*
 * Backs a single-choice list of voices, where each row shows an item's name beside a radio button
 * and the adapter tracks one selected index. getView binds rows and tags both the label and the
 * button with the row position. Clicking either one stores that tag in selectedPosition and
 * redraws the list, so only that row stays checked. getSelectedItem and deleteSelectedPosition
 * then act on that index, and deletion resets it to -1.
 */
package com.calmezo.fakecallingapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class VoiceListAdapter extends BaseAdapter {

    /**
     * Starts at 0 so the first row shows as checked; -1 means no selection and is set only after a
     * delete.
     */
    public int selectedPosition = 0;

    private List<VoiceItem> voiceItems;

    private Context context;

    private LayoutInflater inflater;

    public VoiceListAdapter(Context context, List<VoiceItem> voiceItems) {
        this.context = context;
        this.voiceItems = voiceItems;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return voiceItems.size();
    }

    @Override
    public Object getItem(int i) {
        return voiceItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public View getView(final int parentPosition, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Only a new row is inflated and has its children looked up; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.list_voice, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.txtName);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_button);

            holder.label.setLongClickable(true);
            holder.radioButton.setLongClickable(true);

            convertView.setTag(holder);
        } else {
            // if holder created, get tag from view
            holder = (ViewHolder) convertView.getTag();
        }

        holder.label.setText(voiceItems.get(parentPosition).getName());
        // This is set on every bind because a recycled view may still carry another row's checked
        // state.
        holder.radioButton.setChecked(parentPosition == selectedPosition);

        holder.radioButton.setTag(parentPosition);

        holder.label.setTag(parentPosition);

        holder.radioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                itemCheckChanged(view);
            }
        });
        holder.label.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                itemCheckChanged(view);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private TextView label;
        private RadioButton radioButton;
    }

    // the clicked view's tag holds its row position
    private void itemCheckChanged(View v) {

        selectedPosition = (Integer) v.getTag();
        // Redrawing rebinds the visible rows, which clears the previously checked button.
        notifyDataSetChanged();
    }

    public VoiceItem getSelectedItem() {

        if (selectedPosition != -1 && voiceItems.size() > 0) {
            // Shows a toast before returning, so each call has a visible side effect.
            Toast.makeText(context, "Selected Item : " + voiceItems.get(selectedPosition), Toast.LENGTH_SHORT).show();
            return voiceItems.get(selectedPosition);
        }
        else
            return null;
    }

    /**
     * Returns the removed item's id, or -1 when nothing is selected or the list is empty.
     */
    public int deleteSelectedPosition() {


        if (selectedPosition != -1 && voiceItems.size() > 0) {
            int itemId = voiceItems.get(selectedPosition).getId();
            voiceItems.remove(selectedPosition);
            // The old index would now point at the next item, so it is reset; for example,
            // deleting row 2 of 5 would otherwise select the former row 3.
            selectedPosition = -1;
            notifyDataSetChanged();
            return itemId;
        }
        else
            return -1;
    }
}
