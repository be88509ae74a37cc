/*
 * Binds saved call items to rows showing a picture, name, number and radio button, and tracks one
 * selected row by index in selectedPosition. Tapping a row's radio button or name stores that
 * row's index and redraws every row, so only the matching radio stays checked. HistoryActivity
 * reads the choice through getSelectedItem. It removes a row through deleteSelectedPosition, which
 * edits the list the adapter was handed and returns the removed item's database id.
 */
package com.calmezo.fakecallingapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

public class HistoryListAdapter extends BaseAdapter {

    /**
     * The caller's own list, stored by reference, so removals here also change the caller's list.
     */
    private List<CallItem> callItems;
    private LayoutInflater inflater;
    private Context context;

    // seleciraniot element
    public int selectedPosition = 0;

    public HistoryListAdapter(Context context, List<CallItem> callItems) {
        this.context = context;
        this.callItems = callItems;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return callItems.size();
    }

    @Override
    public Object getItem(int position) {
        return callItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, not database ids; CallItem.getId holds those.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // get view
        View view = convertView;
        // not pop up yet
        if (view == null) {
            // The child views are inflated and looked up only when no recycled row is offered; a
            // recycled row reuses the holder stored in its tag.
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_history, parent, false);
            holder.image = (ImageView) view.findViewById(R.id.imgImage);
            holder.name = (TextView) view.findViewById(R.id.txtName);
            holder.number = (TextView) view.findViewById(R.id.txtNumber);
            holder.radioButton = (RadioButton) view.findViewById(R.id.radio_button);
            holder.image.setLongClickable(true);
            holder.image.setLongClickable(true);
            holder.number.setLongClickable(true);
            view.setTag(holder);
        }
        // already popup
        else
            holder = (ViewHolder) view.getTag();
        // fill data in listAdapter
        holder.name.setText(callItems.get(position).getName());
        holder.number.setText(callItems.get(position).getNumber());
        holder.image.setImageBitmap(NewCallActivity.getRoundedCornerBitmap(getCallItemImage(callItems.get(position).getImagePath())));
        // The bound text, picture, checked state and listeners are all reset on each call, because
        // a recycled row may still show another position's data.
        holder.radioButton.setChecked(position == selectedPosition);
        // The tags carry the row index that itemCheckChanged reads back when the view is clicked.
        holder.radioButton.setTag(position);
        holder.name.setTag(position);
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemCheckChanged(v);
            }
        });
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemCheckChanged(v);
            }
        });

        return view;
    }

    /**
     * Views without a tag are ignored. Example: three rows with row 0 selected; tapping row 2's
     * name sets selectedPosition to 2, and the redraw unchecks row 0 and checks row 2.
     */
    private void itemCheckChanged(View v) {
        if (v.getTag() == null)
            return;

        selectedPosition = (Integer) v.getTag();
        notifyDataSetChanged();
    }

    /**
     * Returns null when the selection was cleared to -1 or the list is empty. The starting value 0
     * means the first row counts as selected before any tap.
     */
    public CallItem getSelectedItem() {
        if (selectedPosition != -1 && callItems.size() > 0)
            return callItems.get(selectedPosition);
        return null;
    }

    /**
     * Removes the selected row and reports its CallItem id, or returns -1 when nothing is selected
     * or the list is empty. Clearing the selection to -1 afterwards stops the old index from
     * pointing at the item that moved into its place.
     */
    public int deleteSelectedPosition() {
        // ako sme kliknale na zapis vo history
        if (selectedPosition != -1 && callItems.size() > 0)
        {
            int ret = callItems.get(selectedPosition).getId();
            // delete pokazivac
            callItems.remove(selectedPosition);
            // nista ne e selektirano
            selectedPosition = -1;
            notifyDataSetChanged();
            return ret;
        }
        else
            return -1;
    }

    /** Vraka Bitmapa od path**/
    private Bitmap getCallItemImage(String imagePath)
    {
        Bitmap bitmap;
        // An empty path uses the bundled blank picture. Every branch ends with a 250 by 250 resize
        // through NewCallActivity.getResizedBitmap.
        if (!imagePath.equals(""))
        {
            // Probaj da dobijes slika od path, a ako ne uspees, ja setirash default imgBlank
            try
            {
                // If decoding or resizing throws NullPointerException, the catch falls back to the
                // blank picture.
                bitmap = BitmapFactory.decodeFile(imagePath);
                bitmap = NewCallActivity.getResizedBitmap(bitmap, 250, 250);
            } catch (NullPointerException e)
            {
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.img_blank);
                // resize bitmap
                bitmap = NewCallActivity.getResizedBitmap(bitmap, 250, 250);
            }
        }
        else
        {
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.img_blank);
            // resize bitmap
            bitmap = NewCallActivity.getResizedBitmap(bitmap, 250, 250);
        }

        return bitmap;
    }

    /**
     * Holds a row's child views so getView can skip findViewById on recycled rows.
     */
    private class ViewHolder{
        private ImageView image;
        private TextView name;
        private TextView number;
        private RadioButton radioButton;
    }
}
