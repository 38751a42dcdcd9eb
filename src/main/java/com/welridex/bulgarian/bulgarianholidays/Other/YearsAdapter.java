/*
 * Shows a list of years and opens the holiday calendar screen for the year that is tapped. A list
 * entry may carry extra fields after a "|" separator, and only the part before the first bar is
 * displayed. The click handler reads the year back from the displayed text, so whatever setUpData
 * writes into yearTextView is exactly what the next screen receives.
 */
package com.welridex.bulgarian.bulgarianholidays.Other;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welridex.bulgarian.bulgarianholidays.Hollidays;
import com.welridex.bulgarian.bulgarianholidays.R;

import java.util.ArrayList;
import java.util.List;

public class YearsAdapter extends RecyclerView.Adapter<YearsAdapter.ViewHolder> {

    private Context context;

    private ArrayList<String> yearsArrayList;

    SharedPreferences sharedPrefs;

    String textColor;

    public HelperFunctions hp;

    private ViewGroup.LayoutParams hideObject;

    public YearsAdapter(Context context, ArrayList<String> years){
        this.context=context;
        this.yearsArrayList =years;

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        textColor = sharedPrefs.getString("text_color", "#f0f0f0");

        hp = new HelperFunctions();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.year_item_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        setUpData(holder,position);
    }

    @Override
    public int getItemCount() {
        return yearsArrayList.size();
    }

    private void setUpData(ViewHolder holder, int position) {
        // split takes a regular expression, so the bar is escaped. An entry "A|B" shows "A", and
        // an entry with no bar is shown whole.
        String[] parts = yearsArrayList.get(position).split("\\|");

        holder.yearTextView.setText(parts[0]);

        holder.item_id = position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        CardView stationCardView;
        ViewGroup.LayoutParams layoutParams;

        public Handler mHandler = new Handler();
        TextView yearTextView;

        boolean isFavorite=false;

        private int item_id;

        ViewHolder holder;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            yearTextView = itemView.findViewById(R.id.year);

            // The listener is attached once per holder, not once per bind. It reads the current
            // text at tap time, so it still sends the right year after the holder is rebound to
            // another entry.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(itemView.getContext(), Hollidays.class);
                    // The Hollidays screen gets the year through the "selected_year" extra,
                    // exactly as the text is displayed.
                    intent.putExtra("selected_year", (String) yearTextView.getText());
                    itemView.getContext().startActivity(intent);
                    Log.i("year_selector", (String) yearTextView.getText());
                }
            });
        }
    }

    /**
     * Replaces the backing list with a fresh copy of newlist and redraws every row.
     */
    public void updateList(List<String> newlist) {
        yearsArrayList = new ArrayList<>();
        yearsArrayList.addAll(newlist);
        notifyDataSetChanged();
    }
}
