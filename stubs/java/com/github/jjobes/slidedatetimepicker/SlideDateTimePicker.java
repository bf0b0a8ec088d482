// Stands in for the SlideDateTimePicker library's com.github.jjobes.slidedatetimepicker.SlideDateTimePicker
// (not served by any registry): a date picker dialog, then (with setIsTime(true)) a time picker dialog,
// and the listener is called with the chosen date and time.
package com.github.jjobes.slidedatetimepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class SlideDateTimePicker {

    /** Light dialogs. */
    public static final int HOLO_LIGHT = 2;

    private final FragmentManager fragmentManager;
    private final SlideDateTimeListener listener;
    private final boolean isTime;
    private final Date minDate;
    private final int theme;

    private SlideDateTimePicker(Builder builder) {
        fragmentManager = builder.fragmentManager;
        listener = builder.listener;
        isTime = builder.isTime;
        minDate = builder.minDate;
        theme = builder.theme;
    }

    /** Shows the date picker. */
    public void show() {
        // Shows a platform date dialog and then a separate time dialog, whereas the library shows
        // one dialog whose date and time pages the user slides between.
        PickerFragment fragment = new PickerFragment();
        fragment.picker = this;
        fragment.show(fragmentManager, "SlideDateTimePicker");
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private SlideDateTimeListener listener;
        private boolean isTime;
        private Date minDate;
        private int theme;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        /** true: a time is picked after the date. */
        public Builder setIsTime(boolean isTime) {
            this.isTime = isTime;
            return this;
        }

        /** Days before this one cannot be picked; the picker starts on it if it is later than now. */
        public Builder setMinDate(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public SlideDateTimePicker build() {
            return new SlideDateTimePicker(this);
        }
    }

    /** Hosts the date dialog; the time dialog follows it. */
    public static class PickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

        SlideDateTimePicker picker;
        private final Calendar chosen = Calendar.getInstance();

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (picker == null) {
                // Recreated by the system without its picker: nothing to report to.
                setShowsDialog(false);
                dismissAllowingStateLoss();
                return super.onCreateDialog(savedInstanceState);
            }
            if (picker.minDate != null && picker.minDate.after(chosen.getTime())) {
                chosen.setTime(picker.minDate);
            }
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), themeId(), this,
                    chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
            if (picker.minDate != null) {
                // The whole first day stays selectable (the picker works in days).
                Calendar firstDay = Calendar.getInstance();
                firstDay.setTime(picker.minDate);
                firstDay.set(Calendar.HOUR_OF_DAY, 0);
                firstDay.set(Calendar.MINUTE, 0);
                firstDay.set(Calendar.SECOND, 0);
                firstDay.set(Calendar.MILLISECOND, 0);
                dialog.getDatePicker().setMinDate(firstDay.getTimeInMillis());
            }
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            chosen.set(year, month, dayOfMonth);
            if (picker.isTime) {
                new TimePickerDialog(getActivity(), themeId(), this, chosen.get(Calendar.HOUR_OF_DAY),
                        chosen.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity())).show();
            } else {
                report();
            }
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            chosen.set(Calendar.HOUR_OF_DAY, hourOfDay);
            chosen.set(Calendar.MINUTE, minute);
            chosen.set(Calendar.SECOND, 0);
            chosen.set(Calendar.MILLISECOND, 0);
            report();
        }

        private void report() {
            if (picker.listener != null) {
                picker.listener.onDateTimeSet(chosen.getTime());
            }
        }

        private int themeId() {
            return picker.theme == HOLO_LIGHT ? android.R.style.Theme_Holo_Light_Dialog : 0;
        }
    }
}
