/*
 * Starts the frame animation held by the activity's loadingImage when run; the cast throws
 * ClassCastException if that drawable is not an AnimationDrawable.
 */
package com.dravovel.linkerappbd.ui;

import android.graphics.drawable.AnimationDrawable;

class AnimationStarter implements Runnable {

	final BrowserActivity activity;

	AnimationStarter(BrowserActivity browserActivity) {
		this.activity = browserActivity;
	}

	@Override
	public void run() {
		AnimationDrawable animationDrawable = (AnimationDrawable) activity.loadingImage
				.getDrawable();
		animationDrawable.start();
	}

}
