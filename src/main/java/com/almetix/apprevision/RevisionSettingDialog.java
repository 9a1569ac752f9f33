/*
 * Lets the user pick a pen colour, a size and, for the signature listener, a pen type in a dialog
 * built by show, and saves the choice when the close button is pressed. show fills the controls
 * from the "revision_setting" preferences, falling back to black, to progress and to the first pen
 * type. onClick writes the three values back and passes them to the listener the constructor
 * received. setKeyName must run before show, because every read and write uses those keys, and
 * onClick relies on the views that show stores.
 */
package com.almetix.apprevision;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Pen settings of a revision dialog: colour, size and (for handwriting) pen type. The values are
 * kept in preferences under the keys setKeyName gives, and handed to the listener on close.
 */
public class RevisionSettingDialog implements View.OnClickListener {

	public interface OnSignChangedListener {
		void changed(int color, int size, int type);
	}

	public interface OnWordChangedListener {
		void changed(int color, int size);
	}

	private static final int[] COLORS = {Color.BLACK, Color.RED, Color.BLUE};

	private Activity activity;
	private OnSignChangedListener signListener;
	private OnWordChangedListener wordListener;
	/**
	 * Default pen size, used only when no size is stored under sizeKey.
	 */
	private int progress = 30;
	private String colorKey, typeKey, sizeKey;
	private Dialog dialog;
	private SeekBar seekset;
	private Spinner spinner;
	private RadioGroup pen_color;

	public RevisionSettingDialog(Activity activity, OnSignChangedListener listener) {
		this.activity = activity;
		this.signListener = listener;
	}

	public RevisionSettingDialog(Activity activity, OnWordChangedListener listener) {
		this.activity = activity;
		this.wordListener = listener;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setKeyName(String colorKey, String typeKey, String sizeKey) {
		this.colorKey = colorKey;
		this.typeKey = typeKey;
		this.sizeKey = sizeKey;
	}

	public void show() {
		SharedPreferences prefs = prefs();
		View view = LayoutInflater.from(activity).inflate(R.layout.pensetting, null);
		final TextView textshow = (TextView) view.findViewById(R.id.textshow);
		seekset = (SeekBar) view.findViewById(R.id.seekset);
		seekset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
				textshow.setText(String.valueOf(value));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		seekset.setProgress(prefs.getInt(sizeKey, progress));
		textshow.setText(String.valueOf(seekset.getProgress()));
		pen_color = (RadioGroup) view.findViewById(R.id.pen_color);
		// A stored colour other than black, red or blue maps to index 0, so the first radio button
		// is checked; the group's children must be in the same order as COLORS.
		pen_color.check(pen_color.getChildAt(colorIndex(prefs.getInt(colorKey, Color.BLACK))).getId());
		spinner = (Spinner) view.findViewById(R.id.spinner);
		spinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item,
				new String[]{"钢笔", "毛笔", "铅笔", "水笔"}));
		spinner.setSelection(prefs.getInt(typeKey, 0));
		// The word listener takes no pen type, so the spinner is hidden, though onClick still
		// saves its position under typeKey.
		spinner.setVisibility(signListener != null ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.btn_close_setting).setOnClickListener(this);
		dialog = new Dialog(activity);
		dialog.setContentView(view);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// The checked button's position picks the colour: with the second child checked the index
		// is 1, so Color.RED is saved and reported.
		int color = COLORS[pen_color.indexOfChild(pen_color.findViewById(pen_color.getCheckedRadioButtonId()))];
		int size = seekset.getProgress();
		int type = spinner.getSelectedItemPosition();
		prefs().edit().putInt(colorKey, color).putInt(sizeKey, size).putInt(typeKey, type).apply();
		if (signListener != null) {
			signListener.changed(color, size, type);
		} else if (wordListener != null) {
			wordListener.changed(color, size);
		}
		dialog.dismiss();
	}

	private int colorIndex(int color) {
		for (int i = 0; i < COLORS.length; i++) {
			if (COLORS[i] == color) {
				return i;
			}
		}
		return 0;
	}

	private SharedPreferences prefs() {
		return activity.getSharedPreferences("revision_setting", Activity.MODE_PRIVATE);
	}
}
