/*
 * Shows one row of five radio buttons for each string in the list and records which button was
 * picked in each row. The constructor fills the static selectedAnswers list with one 0 per item,
 * meaning no answer. Each row's listeners write 1 to 5 into that row's slot. Because the list is
 * static, other code can read the answers without holding the adapter, and building a new adapter
 * replaces it with fresh zeros. getView attaches listeners and restores the stored choice every
 * time a row is bound, since rows are recycled.
 */
package com.dradaria.bellari.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dradaria.bellari.R;

import java.util.ArrayList;

public class TestListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> arrayList;
    /**
     * Holds one entry per item at the same index as the adapter position: 0 means unanswered, and
     * 1 to 5 give the button chosen.
     */
    public static ArrayList<Integer> selectedAnswers;
    /**
     * Reassigned on every getView call, so it only ever refers to the row bound most recently.
     */
    ViewHolder viewHolder;

    public TestListAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        selectedAnswers = new ArrayList<>();
        // Starting every slot at 0 means each position can be read in getView from the start, and
        // every row first appears unchecked.
        for (int i = 0; i < arrayList.size(); i++) {
            selectedAnswers.add(0);
        }

    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids stay stable only while the list order is
        // unchanged.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

         viewHolder = new ViewHolder();
        // A recycled row already carries its holder as its tag, so only new rows inflate the
        // layout and look up the five buttons.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_item_test, null);
            viewHolder.check1 = (RadioButton) convertView.findViewById(R.id.check1);
            viewHolder.check2 = (RadioButton) convertView.findViewById(R.id.check2);
            viewHolder.check3 = (RadioButton) convertView.findViewById(R.id.check3);
            viewHolder.check4 = (RadioButton) convertView.findViewById(R.id.check4);
            viewHolder.check5 = (RadioButton) convertView.findViewById(R.id.check5);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Listeners are replaced on each bind so they capture this call's position; otherwise a
        // recycled row would keep writing into the slot of the row it showed before.
        viewHolder.check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking one button in the group unchecks the previous one, which fires that
                // button's listener with false; this guard ignores that call so only the newly
                // chosen value is stored.
                if (b) {
                    selectedAnswers.set(position, 1);
                }
            }
        });
        viewHolder.check2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selectedAnswers.set(position, 2);
                }
            }
        });
        viewHolder.check3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selectedAnswers.set(position, 3);
                }
            }
        });
        viewHolder.check4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selectedAnswers.set(position, 4);
                }
            }
        });
        viewHolder.check5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selectedAnswers.set(position, 5);
                }
            }
        });
        // A recycled row shows the answer recorded for this position, not its previous row's.
        RadioButton[] checks = {viewHolder.check1, viewHolder.check2, viewHolder.check3, viewHolder.check4, viewHolder.check5};
        // Example: a stored 3 selects checks[2], the third button, and a stored 0 passes -1, which
        // clears the group. The cast requires the row layout's root to be a RadioGroup. Restoring
        // after the new listeners are attached means any listener fired by check() writes the same
        // value back into this position's slot.
        int answer = selectedAnswers.get(position);
        ((RadioGroup) convertView).check(answer == 0 ? -1 : checks[answer - 1].getId());

        return convertView;
    }

    /**
     * Caches the five buttons found in a row so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        private RadioButton check1, check2, check3, check4, check5;

    }
}
