/*
 * Shows the splash layout and builds the database helper, then after a three-second countdown
 * starts the main activity and finishes itself, so Back from the main screen does not land here
 * again. If the helper fails to build, the error is only printed and the countdown still runs.
 */
package com.brametra;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;

import com.brametra.dbHelper.DBHelper;

public class SplashScreen extends AppCompatActivity {

	DBHelper dbHelper;
	CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		setViews();
		// The tick interval is longer than the whole 3000 ms, and onTick is empty, so only
		// onFinish does any work.
		timer = new CountDownTimer(3000, 5000) {
			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				Intent start = new Intent(SplashScreen.this, MainActivity.class);
				startActivity(start);
				finish();
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash with Back before the three seconds also stops the timer.
		timer.cancel();
	}

	private void setViews() {
		try {
			// On failure dbHelper stays null; nothing else in this class reads it.
			dbHelper = new DBHelper(SplashScreen.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
