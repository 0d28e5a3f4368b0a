/*
 * Holds a settable int position, 0 until set, next to an abstract onTouch(MotionEvent) that each
 * subclass implements.
 */
package com.manager.v3.cls;

import android.view.MotionEvent;

/**
 * 根据position判断 哪个view被触摸
 * 
 */
public abstract class MyOnTouchListener {
	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public abstract boolean onTouch(MotionEvent event);
}
