/*
 * Turns raw MotionEvent actions into press, scroll, wheel, cancel and fling callbacks on a
 * GestureListener. A down event resets the state, stores the first history sample and schedules a
 * delayed long-press message through GlDelayedHandler. Moves past a 20-pixel dead zone are damped
 * and reported as offsets from the down point. Up and cancel record a final sample and report a
 * fling, with velocity taken from a four-slot ring buffer. The flags longPressPending, tapPending
 * and moved are shared by onTouchEvent, recordHistory and the delayed handler, so each gesture
 * must start with a down event.
 */
package com.sec.android.crop.glcore;

import android.view.MotionEvent;

class GlGestureDetector
{
	/**
	 * Delay in milliseconds before the long-press message fires; the constructor sets it to 500.
	 */
	private long longPressTimeout;
	private GestureListener listener;
	/**
	 * Reset on every event, then OR-ed with listener results, so one true callback marks the event
	 * as consumed.
	 */
	private boolean consumed;
	private GlRootView rootView;

	/**
	 * Slot in the four-entry ring buffer that the next sample is written to.
	 */
	private int historyIndex;
	/**
	 * Samples taken since the last down, with no cap, so a value of 4 or more means the buffer has
	 * wrapped.
	 */
	private int historyCount;
	/**
	 * Offset of the latest recorded sample from the down point; onFling receives it.
	 */
	private int deltaX;
	private int deltaY;
	/**
	 * Scaled by 2000 over the millisecond interval, and zeroed when both axes are under 500.
	 */
	private float velocityX;
	private float velocityY;

	private int downX;
	private int downY;
	private GlDelayedHandler handler = null;
	/**
	 * Offset subtracted from move coordinates; it starts at the jump past the dead zone and is
	 * divided by 1.1 on each move, so the scroll eases onto the finger instead of jumping.
	 */
	private float lastScrollX = 0;
	private float lastScrollY = 0;

	private int[] historyX = new int[4];
	private int[] historyY = new int[4];
	private long[] historyTime = new long[4];

	private boolean firstMove = false;
	private boolean longPressPending = false;
	private boolean tapPending = false;
	private boolean moved = false;

	private static GlGestureDetector instance;

	/**
	 * Writes a sample into the ring and updates deltaX/deltaY. Once either axis is more than 45 px
	 * from the down point, the tap and the pending long press are cancelled. For example, a sample
	 * at (150,110) after a down at (100,100) has dx = 50, so moved becomes true. On up (1) or
	 * cancel (3) it also computes the fling velocity.
	 */
	private void recordHistory(int hx, int hy, long htime, int action)
	{
		int dx;
		int historyIndex = this.historyIndex;
		historyX[historyIndex] = hx;
		historyY[historyIndex] = hy;
		historyTime[historyIndex] = htime;
		historyIndex += 1;
		this.historyIndex = historyIndex;
		if (historyIndex == 4)
		{
			this.historyIndex = 0;
		}
		this.historyCount++;
		deltaX = dx = hx - downX;
		deltaY = hy - downY;
		if (Math.abs(dx) > 45 || Math.abs(deltaY) > 45)
		{
			moved = true;
			tapPending = false;
		}
		if (longPressPending && moved)
		{
			handler.cancelMessage(1);
			longPressPending = false;
		}
		if (action == 1 || action == 3)
		{
			// velocity is measured against the oldest entry of the ring buffer
			int i;
			// After the buffer wraps, historyIndex points at the oldest surviving sample. For
			// example, five samples fill slots 0,1,2,3,0, and the index is then 1, which holds the
			// second sample. Before the wrap, slot 0 still holds the down sample.
			if (this.historyCount >= 4)
			{
				i = this.historyIndex;
			}
			else
			{
				i = 0;
			}
			int ddx = hx - historyX[i];
			int ddy = hy - historyY[i];
			float dt = (htime - historyTime[i]);
			// Example: moving 100 px over 200 ms gives 1000 and is kept, while 40 px gives 400.
			// Both axes are zeroed only if each is below 500.
			velocityX = ddx * 2000.0F / dt;
			velocityY = ddy * 2000.0F / dt;
			if (Math.abs(velocityX) < 500 && Math.abs(velocityY) < 500)
			{
				velocityX = 0;
				velocityY = 0;
			}
		}
	}

	/**
	 * Used by getInstance; a listener must be supplied through handleTouch before any event,
	 * because onTouchEvent calls the listener without a null check.
	 */
	private GlGestureDetector(GlRootView rootView)
	{
		this(rootView, null);
	}

	/**
	 * A type-1 message arriving while the long press is still pending clears longPressPending, and
	 * also clears tapPending when a listener is set. A release after the timeout therefore reports
	 * no press-release.
	 */
	GlGestureDetector(GlRootView rootView, GestureListener listener)
	{
		this.rootView = rootView;
		this.listener = listener;
		this.longPressTimeout = 500;
		this.handler = new GlDelayedHandler(rootView) {
			@Override
			public void handleMessage(int type, Object object, int arg0, int arg1, int arg2) {
				if (type == 1)
				{
					if (longPressPending)
					{
						if (GlGestureDetector.this.listener != null)
						{
							tapPending = false;
						}
					}
					longPressPending = false;
				}
			}
		};
	}

	/**
	 * Lazily creates the shared detector; the rootView passed on later calls is ignored.
	 */
	static synchronized GlGestureDetector getInstance(GlRootView rootView)
	{
		if (instance == null)
		{
			instance = new GlGestureDetector(rootView);
		}
		return instance;
	}

	static synchronized void releaseInstance()
	{
		instance = null;
	}

	/**
	 * Action codes 0 down, 1 up, 2 move, 3 cancel and 8 scroll follow MotionEvent; codes 1000,
	 * 1002 and 1003 go to onCancel.
	 */
	boolean onTouchEvent(MotionEvent event)
	{
		this.consumed = false;
		int action = event.getAction();
		long eventTime = event.getEventTime();
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (action == 0)
		{
			lastScrollX = 0;
			lastScrollY = 0;
			downX = x;
			downY = y;
			historyX[0] = x;
			historyY[0] = y;
			historyTime[0] = eventTime;
			historyIndex = 1;
			historyCount = 1;
			consumed = listener.onPress(x, y);
			handler.sendMessageDelayed(1, downX, downY, 0, longPressTimeout);
			firstMove = true;
			longPressPending = true;
			tapPending = true;
			moved = false;
			return consumed;
		}
		else if (action == 2)
		{
			// Moves within 20 px of the down point are swallowed without being recorded. The first
			// move past that point seeds lastScroll with the full jump. For example, a down at
			// (100,100) and a move to (130,100) report offset 0, and lastScrollX then decays to
			// about 27.3.
			if (firstMove)
			{
				if (Math.abs(x - downX) < 20 && Math.abs(y - downY) < 20)
				{
					return true;
				}
				lastScrollX = x - downX;
				lastScrollY = y - downY;
				firstMove = false;
			}
			float fx = (x - lastScrollX);
			float fy = (y - lastScrollY);
			lastScrollX = lastScrollX / 1.1f;
			lastScrollY = lastScrollY / 1.1f;
			recordHistory((int) fx, (int) fy, eventTime, action);
			consumed |= listener.onScrollMove((int) fx - downX, (int) fy - downY);
		}
		else if (action == 8)
		{
			// Axis 9 is the vertical scroll axis; its fractional value is scaled by 100 before
			// truncating to int.
			int amount = (int) (event.getAxisValue(9) * 100);
			consumed |= listener.onWheel(0, (int) amount, x, y);
		}
		else if (action != 1)
		{
			if (action == 3)
			{
				if (longPressPending)
				{
					handler.cancelMessage(1);
					longPressPending = false;
				}
				tapPending = false;
				// A cancel still records a sample, so onFling gets a velocity; its return value is
				// ignored and the event always counts as consumed.
				recordHistory((int) (x - lastScrollX), (int) (y - lastScrollY), eventTime, action);
				listener.onFling(deltaX, deltaY, (int) velocityX, (int) velocityY);
				consumed = true;
			}
			else if (action == 1000 || action == 1002 || action == 1003)
			{
				consumed = listener.onCancel((int) event.getX(), (int) event.getY());
			}
		}
		else
		{
			// The long press is cancelled before recording so the handler cannot fire after
			// release. onPressRelease is called only for an unmoved tap that the long-press
			// message has not cleared, and onFling follows in every case.
			if (longPressPending)
			{
				handler.cancelMessage(1);
				longPressPending = false;
			}
			recordHistory((int) (x - lastScrollX), (int) (y - lastScrollY), eventTime, action);
			if (tapPending && !moved)
			{
				consumed |= listener.onPressRelease();
			}
			tapPending = false;
			consumed |= listener.onFling(deltaX, deltaY, (int) velocityX, (int) velocityY);
		}
		return consumed;
	}

	/**
	 * The shared detector serves several nodes, so each call installs the caller's own listener
	 * before handling the event.
	 */
	boolean handleTouch(MotionEvent event, GestureListener listener)
	{
		this.listener = listener;
		return onTouchEvent(event);
	}

	interface GestureListener {
		boolean onCancel(int x, int y);
		boolean onPress(int x, int y);
		boolean onPressRelease();
		boolean onScrollMove(int dx, int dy);
		boolean onFling(int deltaX, int deltaY, int velocityX, int velocityY);
		boolean onWheel(int type, int amount, int x, int y);
	}
}
