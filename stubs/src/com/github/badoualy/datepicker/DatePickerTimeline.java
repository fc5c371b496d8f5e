// Stand-in for DatePickerTimeline, which no registry here serves: a plain view with the members
// the app calls. It shows the month and the selected day, and reports each selection. A tap on the day
// opens the platform's date picker, bounded by the first and last visible dates.
package com.github.badoualy.datepicker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

public class DatePickerTimeline extends LinearLayout {

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day, int index);
    }

    private final TextView monthView;
    private final TimelineView timelineView;

    public DatePickerTimeline(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        monthView = new TextView(context);
        timelineView = new TimelineView(context, monthView);
        addView(monthView);
        addView(timelineView);
    }

    public TimelineView getTimelineView() {
        return timelineView;
    }

    public View getMonthView() {
        return monthView;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        timelineView.listener = listener;
    }

    public void setFirstVisibleDate(int year, int month, int day) {
        timelineView.first = new GregorianCalendar(year, month, day);
    }

    public void setLastVisibleDate(int year, int month, int day) {
        timelineView.last = new GregorianCalendar(year, month, day);
    }

    public void setSelectedDate(int year, int month, int day) {
        timelineView.setSelectedDate(year, month, day);
    }

    /** Scrolling is the renderer's part. */
    public void setFollowScroll(boolean followScroll) {
    }

    /** The day row; selecting a day reports it with its index from the first visible day. */
    public static class TimelineView extends TextView {

        private final TextView monthView;
        OnDateSelectedListener listener;
        Calendar first = new GregorianCalendar();
        Calendar last = new GregorianCalendar();
        Calendar selected = new GregorianCalendar();

        TimelineView(Context context, TextView monthView) {
            super(context);
            this.monthView = monthView;
            setOnClickListener(view -> {
                DatePickerDialog dialog = new DatePickerDialog(context, (picker, year, month, day) -> setSelectedDate(year, month, day),
                        selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
                dialog.getDatePicker().setMinDate(first.getTimeInMillis());
                dialog.getDatePicker().setMaxDate(last.getTimeInMillis());
                dialog.show();
            });
        }

        public void setSelectedDate(int year, int month, int day) {
            Calendar date = new GregorianCalendar(year, month, day);
            selected = date;
            monthView.setText(String.format("%tB %<tY", date));
            setText(String.format("%ta %<td", date));
            int index = (int) TimeUnit.MILLISECONDS.toDays(date.getTimeInMillis() - first.getTimeInMillis());
            if (listener != null) {
                listener.onDateSelected(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), index);
            }
        }
    }
}
