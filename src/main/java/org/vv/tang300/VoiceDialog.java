/*
 * Dialog shown while recording; it only fills itself with the voice_dialog layout, using whatever
 * theme the caller passes.
 */
package org.vv.tang300;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 录音时显示的对话框
 */
public class VoiceDialog extends Dialog {

	public VoiceDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_dialog);
	}
}
