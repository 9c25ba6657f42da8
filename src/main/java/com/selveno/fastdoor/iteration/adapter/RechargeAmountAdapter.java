/*
 * Shows the preset labels at positions 0 to size−1 and the typed-amount cell at position size. Two
 * view types keep recycled preset rows from being reused for the edit cell. current marks the
 * chosen position; setCurrent redraws the grid and, when a preset is chosen, takes focus off the
 * edit field. The text watcher must be set before the edit cell is first built, because it is
 * attached only when that cell is inflated.
 */
package com.selveno.fastdoor.iteration.adapter;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.selveno.fastdoor.R;

import java.util.List;

/**
 * Grid of preset recharge amounts followed by one cell where the user types an amount. The
 * current cell is drawn selected. Touching the typed cell reports it to the item click listener
 * with the EditText as the view; its text changes go to the text watcher.
 */
public class RechargeAmountAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> labels;
    /**
     * Equals labels.size() when the typed cell is chosen. Any other out-of-range value marks no
     * cell as selected.
     */
    private int current;
    private AdapterView.OnItemClickListener onItemClickListener;
    private TextWatcher textWatcher;
    private EditText editText;

    public RechargeAmountAdapter(Context context, List<String> labels, int current) {
        this.context = context;
        this.labels = labels;
        this.current = current;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setTextChangeListener(TextWatcher watcher) {
        this.textWatcher = watcher;
    }

    public void setCurrent(int current) {
        this.current = current;
        // Choosing a preset clears the edit field's focus so typing stops going there; choosing
        // the typed cell leaves its focus alone.
        if (editText != null && current != labels.size()) {
            editText.clearFocus();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the number of labels, for the edit cell; with no labels, the grid holds
        // only that cell.
        return labels.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The edit cell has no label, so its item is null.
        return position < labels.size() ? labels.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is used only by the edit cell, so any convertView passed for it is an edit cell
        // built earlier.
        return position < labels.size() ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (position < labels.size()) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_recharge_amount, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv_amount_item);
            tv.setText(labels.get(position));
            convertView.setSelected(position == current);
            tv.setSelected(position == current);
            return convertView;
        }
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_recharge_amount_edit, null);
            // editText keeps the most recently built edit cell, which setCurrent and later binds
            // work on.
            editText = (EditText) convertView.findViewById(R.id.et_amount_item);
            if (textWatcher != null) {
                // Added once per inflated cell; a watcher set afterwards is not added to a cell
                // that already exists.
                editText.addTextChangedListener(textWatcher);
            }
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus counts as choosing the typed cell, because the first tap on a
                    // focusable EditText only takes focus. The click listener below reports later
                    // taps made while it already has focus.
                    if (hasFocus && onItemClickListener != null && parent instanceof AdapterView) {
                        // The EditText is passed as the view, and the position doubles as the id,
                        // matching getItemId.
                        onItemClickListener.onItemClick((AdapterView<?>) parent, editText, position, position);
                    }
                }
            });
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && parent instanceof AdapterView) {
                        onItemClickListener.onItemClick((AdapterView<?>) parent, editText, position, position);
                    }
                }
            });
        }
        // Runs on every bind, new or recycled, so the selected look always follows current.
        editText.setSelected(position == current);
        return convertView;
    }
}
