/*
 * Edits one setting, the boolean record_bar_visible in the default shared preferences, through a
 * checkbox. The box is loaded from the stored value and writes each change straight back. The back
 * button and the back key close with a right-slide animation.
 */
package org.vv.tang300;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import org.vv.business.GDTBanner;

public class SettingsActivity extends Activity{

	CheckBox ckbRecordBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		// The same fixed millisecond threshold gates the banner here.
		if (System.currentTimeMillis() > 1506758838147l) {
			new GDTBanner(this);
		}
		
		ckbRecordBar = (CheckBox) findViewById(R.id.ckb_record_bar);
		Button btnBack = (Button)findViewById(R.id.btn_back);

		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	SettingsActivity.this.finish();
		    	SettingsActivity.this.overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			}
		});

		// A missing key reads as true, so the bar counts as visible until the box is first
		// unchecked.
		boolean isShowRecordBar = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("record_bar_visible", true);
		ckbRecordBar.setChecked(isShowRecordBar);
		ckbRecordBar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("record_bar_visible", isChecked);
				// commit writes synchronously, so the value is stored before the listener returns.
				editor.commit();  
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed after the same right-slide close as the button; other keys fall
		// through.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SettingsActivity.this.finish();
			SettingsActivity.this.overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
