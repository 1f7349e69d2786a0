/*
 * Holds an Intent together with the request and result codes it came with; all three are set once
 * in the constructor and only read back through getters.
 */
package br.com.miroro.ui.checkout;

import android.content.Intent;

public class ActivityResult {

	private final Intent intent;
	private int requestCode;
	private int resultCode;

	public ActivityResult(Intent intent, int requestCode, int resultCode) {
		this.intent = intent;
		this.requestCode = requestCode;
		this.resultCode = resultCode;
	}

	public Intent getIntent() {
		return intent;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public int getResultCode() {
		return resultCode;
	}
}
