// Stand-in for the range date picker CalendarPickerView, which no registry here serves: it hands
// on to the served android-times-square CalendarPickerView and adds what the app calls beyond it.
package com.savvi.rangedatepicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarPickerView extends com.squareup.timessquare.CalendarPickerView {

    public enum SelectionMode { RANGE }

    public interface OnDateSelectedListener extends com.squareup.timessquare.CalendarPickerView.OnDateSelectedListener {
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public FluentInitializer init(Date minDate, Date maxDate) {
        super.init(minDate, maxDate);
        return new FluentInitializer();
    }

    /** Days of the week (Calendar.SUNDAY to Calendar.SATURDAY) that cannot be picked. */
    public void deactivateDates(ArrayList<Integer> daysOfWeek) {
        setDateSelectableFilter(date -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return !daysOfWeek.contains(calendar.get(Calendar.DAY_OF_WEEK));
        });
    }

    public class FluentInitializer extends com.squareup.timessquare.CalendarPickerView.FluentInitializer {

        public com.squareup.timessquare.CalendarPickerView.FluentInitializer inMode(SelectionMode mode) {
            return inMode(com.squareup.timessquare.CalendarPickerView.SelectionMode.valueOf(mode.name()));
        }
    }
}
