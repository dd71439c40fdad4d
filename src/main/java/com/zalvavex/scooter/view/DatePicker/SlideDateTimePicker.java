/*
 * The Builder collects a fragment manager, a listener, a start date and the 12- or 24-hour choice.
 * build makes a picker whose show opens a PickerDialogFragment. That fragment fills its date and
 * time pickers from the start date and reaches the picker through a field that show sets. The OK
 * button reads both pickers back into a Calendar for the listener.
 */
package com.zalvavex.scooter.view.DatePicker;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.zalvavex.xianping.R;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog with a date and a time picker. OK hands the picked date to the listener's
 * onDateTimeSet, cancel calls onDateTimeCancel.
 */
public class SlideDateTimePicker {

	private static final String TAG = "SlideDateTimePicker";

	private final FragmentManager fragmentManager;
	private final SlideDateTimeListener listener;
	private final Date initialDate;
	private final boolean is24HourTime;

	private SlideDateTimePicker(Builder builder) {
		fragmentManager = builder.fragmentManager;
		listener = builder.listener;
		// No start date means now, taken when the picker is built rather than when it is shown.
		initialDate = builder.initialDate == null ? new Date() : builder.initialDate;
		is24HourTime = builder.is24HourTime;
	}

	public void show() {
		PickerDialogFragment dialog = new PickerDialogFragment();
		dialog.picker = this;
		dialog.show(fragmentManager, TAG);
	}

	public static class PickerDialogFragment extends DialogFragment implements View.OnClickListener {

		SlideDateTimePicker picker;
		private DatePicker datePicker;
		private TimePicker timePicker;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.slide_date_time_picker, container, false);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(picker.initialDate);
			datePicker = (DatePicker) view.findViewById(R.id.datePicker);
			// Calendar months start at 0, as DatePicker's do, so the month passes through
			// unchanged.
			datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			timePicker = (TimePicker) view.findViewById(R.id.timePicker);
			timePicker.setIs24HourView(picker.is24HourTime);
			// HOUR_OF_DAY runs from 0 to 23, the range setHour takes whichever display mode is
			// set.
			timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setMinute(calendar.get(Calendar.MINUTE));
			view.findViewById(R.id.okButton).setOnClickListener(this);
			view.findViewById(R.id.cancelButton).setOnClickListener(this);
			return view;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.okButton) {
				Calendar calendar = Calendar.getInstance();
				// Seconds are set to 0, but milliseconds keep those of Calendar.getInstance(). For
				// example, picking 2 PM gives hour 14 from getHour.
				calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
						timePicker.getHour(), timePicker.getMinute(), 0);
				picker.listener.onDateTimeSet(calendar.getTime());
			} else {
				picker.listener.onDateTimeCancel();
			}
			// Dismissed after either button, so each press reaches the listener through exactly
			// one of the two calls.
			dismiss();
		}
	}

	public static class Builder {
		private final FragmentManager fragmentManager;
		private SlideDateTimeListener listener;
		private Date initialDate;
		private boolean is24HourTime;

		/**
		 * Only the fragment manager is required. The rest default to no listener, the current time
		 * and a 12-hour display.
		 */
		public Builder(FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
		}

		public Builder setListener(SlideDateTimeListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder setInitialDate(Date initialDate) {
			this.initialDate = initialDate;
			return this;
		}

		public Builder setIs24HourTime(boolean is24HourTime) {
			this.is24HourTime = is24HourTime;
			return this;
		}

		public SlideDateTimePicker build() {
			return new SlideDateTimePicker(this);
		}
	}
}
