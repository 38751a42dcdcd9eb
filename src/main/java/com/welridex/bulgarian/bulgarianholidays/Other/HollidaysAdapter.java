/*
 * Renders one month grid per list position for a selected year, colouring each day from a JSON
 * object of per-month, per-day flags and from keys saved in default shared preferences.
 * monthArrayList supplies the JSON key for each month, and the position also becomes the Calendar
 * month index, so position 0 must be January. monthArrayListText supplies the header label at the
 * same position. Each bind rebuilds the TableLayout from scratch: it finds the weekday offset of
 * the 1st, then fills seven-cell rows until every day of the month is placed.
 */
package com.welridex.bulgarian.bulgarianholidays.Other;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welridex.bulgarian.bulgarianholidays.R;
import com.kizitonwose.calendar.view.CalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HollidaysAdapter extends RecyclerView.Adapter<HollidaysAdapter.ViewHolder> {

    private Context context;

    /**
     * Keys into jsonHolidays, read by position; that position also serves as the zero-based
     * Calendar month.
     */
    private ArrayList<String> monthArrayList;
    private ArrayList<String> monthArrayListText;

    SharedPreferences sharedPrefs;

    String textColor;

    public HelperFunctions hp;

    private SimpleDateFormat mDateFormat;

    /**
     * Used both for the calendar arithmetic and as the last field of the saved preference keys.
     */
    int selectedYear;

    public JSONObject jsonHolidays;

    /**
     * The year must parse as an integer. jsonHolidays must hold an object for every key in monthArray,
     * or binding throws.
     */
    public HollidaysAdapter(Context context, ArrayList<String> monthArray, ArrayList<String> monthArrayText, String year, JSONObject jsonHolidays) {
        this.context = context;
        this.monthArrayList = monthArray;
        this.monthArrayListText = monthArrayText;

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        textColor = sharedPrefs.getString("text_color", "#f0f0f0");

        hp = new HelperFunctions();

        mDateFormat=new SimpleDateFormat("MMMM", Locale.getDefault());

        selectedYear = Integer.valueOf(year);

        this.jsonHolidays = jsonHolidays;

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.calendar_month_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        setUpData(holder,position);
    }

    @Override
    public int getItemCount() {
        return monthArrayList.size();
    }



    private void setUpData(ViewHolder holder, int position) {
        Log.i("MonthSelected", monthArrayList.get(position));

        holder.monthText.setText(monthArrayListText.get(position));

        // Holders are recycled, so the rows left from the month bound earlier are cleared first.
        holder.allDaysOfCurrentMonth.removeAllViews();

        // Set the current month and year
        Calendar currentMonth = Calendar.getInstance();
        currentMonth.set(Calendar.YEAR,selectedYear);
        currentMonth.set(Calendar.MONTH,position);

        TableRow row0 = new TableRow(context);
        row0.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT
        ));

        // Day 0 is the last day of the previous month; its weekday gives the Monday-based offset of the 1st
        currentMonth.set(Calendar.DAY_OF_MONTH, 0);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives the number of
        // blank cells before the 1st in a Monday-first row. If the previous month ends on a
        // Wednesday (4), the offset is 3 and the 1st lands in the fourth cell, Thursday.
        int firstDayOfWeek = currentMonth.get(Calendar.DAY_OF_WEEK)-1;
        // Move back to the 1st so the day count is taken from the shown month
        currentMonth.add(Calendar.DAY_OF_MONTH, 1);

        if (firstDayOfWeek < 0)
            firstDayOfWeek+=7;

        int dayCounter = 1;
        // The loop ends once dayCounter passes the month's last day. A 31-day month with offset 6
        // puts one day in the first row, then 7, 7, 7, 7 and 2, so it takes six rows.
        while (dayCounter <= currentMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            // Create a TableRow for each week
            TableRow row = new TableRow(context);
            row.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT
            ));

            for (int i = 0; i < 7; i++) {
                TextView dayTextView = new TextView(context);
                dayTextView.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT
                ));
                dayTextView.setGravity(Gravity.CENTER);
                dayTextView.setPadding(8, 8, 8, 8);

                try {
                    // A month key missing from jsonHolidays throws JSONException, which is
                    // rethrown unchecked, so binding that position fails.
                    JSONObject monthData = jsonHolidays.getJSONObject(monthArrayList.get(position));
                    // Days are keyed by unpadded numbers "1" to "31". A missing day gets no colour
                    // from the data, but the saved keys below still apply.
                    JSONObject dayData = monthData.optJSONObject(String.valueOf(dayCounter));
                    if (dayData != null) {
                        boolean is_holiday = dayData.optBoolean("is_holiday", false);
                        boolean is_suggestion = dayData.optBoolean("is_suggestion_for_holiday", false);
                        boolean is_easter = dayData.optBoolean("is_easter", false);
                        boolean is_non_school_day = dayData.optBoolean("is_non_school_day", false);

                        // Colour precedence is holiday red over suggestion yellow over Easter
                        // cyan; the later non-school green replaces any of them.
                        if (is_holiday) {
                            dayTextView.setBackgroundColor(Color.RED);
                        } else if (is_suggestion) {
                            dayTextView.setBackgroundColor(Color.YELLOW);
                        } else if (is_easter) {
                            dayTextView.setBackgroundColor(Color.CYAN);
                        }

                        if (is_non_school_day)
                        {
                            dayTextView.setBackgroundColor(Color.GREEN);
                        }
                    }

                        // Saved keys have the form day|monthIndex|year, with an unpadded day and a
                        // zero-based month, so "5|0|" plus the year marks the 5th of January. Only
                        // the key's presence matters, and magenta overrides every data colour.
                        if(sharedPrefs.contains(dayCounter + "|" + (position) + "|" + selectedYear))
                        {
                            Log.i("HolidayDate", dayCounter + "|" + (position) + "|" + selectedYear);
                            dayTextView.setBackgroundColor(Color.MAGENTA);
                        }

                        // The "|office" key is checked last, so it clears any colour set above,
                        // including magenta.
                        if(sharedPrefs.contains(dayCounter + "|" + (position) + "|" + selectedYear + "|office"))
                        {
                            dayTextView.setBackgroundColor(Color.TRANSPARENT);
                        }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                // Colours were computed for dayCounter before this decides whether the cell shows
                // a day. Leading cells before the offset and trailing cells after the last day are
                // blanked and made transparent, so the upcoming day's colour does not show in
                // them. dayCounter only advances on filled cells.
                if (i >= firstDayOfWeek && dayCounter <= currentMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    dayTextView.setText(String.valueOf(dayCounter));
                    dayCounter++;
                } else {
                    // Empty space for days not part of the current month
                    dayTextView.setText("");
                    dayTextView.setBackgroundColor(Color.TRANSPARENT);
                }

                row.addView(dayTextView);
            }

            // Add the TableRow to the TableLayout
            holder.allDaysOfCurrentMonth.addView(row);
            // Only the month's first row is offset; every later row starts filling at Monday.
            firstDayOfWeek = 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        CardView stationCardView;
        ViewGroup.LayoutParams layoutParams;
        TextView monthText;
        private CalendarView calendarView;


        public Handler mHandler = new Handler();
        TableLayout allDaysOfCurrentMonth;

        boolean isFavorite=false;

        ViewHolder holder;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both views come from calendar_month_layout; allDays receives the generated week
            // rows.
            allDaysOfCurrentMonth = itemView.findViewById(R.id.allDays);
            monthText = itemView.findViewById(R.id.monthText);
        }
    }

    /**
     * Only the key list is replaced; headers still come from monthArrayListText at the same
     * positions, and every row is redrawn.
     */
    public void updateList(List<String> newlist) {
        monthArrayList = new ArrayList<>();
        monthArrayList.addAll(newlist);
        notifyDataSetChanged();
    }
}
