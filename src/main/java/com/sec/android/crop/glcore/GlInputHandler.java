/*
 * Forwards touch, key and scale input only while its lifecycle state is active, and drops it
 * otherwise. create builds a GlGestureDetector whose callbacks go through an adapter to private
 * handlers, each of which returns false. pause and resume toggle between active and paused, and
 * destroy drops the detector so a later create builds a new one. Nodes added before a root view
 * exists are queued, then attached when setRootView supplies one.
 */
package com.sec.android.crop.glcore;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import app.backup.Logger;

import java.util.ArrayList;

class GlInputHandler {
	private static final String TAG = "f";

	private GlRootView rootView = null;
	/**
	 * Nodes queued while rootView is null; reset to null once they are flushed.
	 */
	private ArrayList<GlNode> pendingChildren = null;
	/**
	 * Result of the last onScale while active; cleared when input arrives in another state, or by
	 * scaleEnd.
	 */
	private boolean scaling = false;
	/**
	 * Set to 0 before create and after destroy, 1 while active and 2 while paused; only create
	 * leaves 0.
	 */
	private int state = 0;

	private GlGestureDetector gestureDetector = null;

	/**
	 * Adapts detector callbacks to this handler's methods; onCancel reports the event as consumed
	 * in every case.
	 */
	private GlGestureDetector.GestureListener gestureListener = new GlGestureDetector.GestureListener()
	{
		@Override
		public boolean onCancel(int x, int y)
		{
			return true;
		}

		@Override
		public boolean onPress(int x, int y)
		{
			return onPressed(x, y);
		}

		@Override
		public boolean onPressRelease()
		{
			return onGestureBegin();
		}

		@Override
		public boolean onScrollMove(int dx, int dy)
		{
			return GlInputHandler.this.onScrollMove(dx, dy);
		}

		@Override
		public boolean onFling(int deltaX, int deltaY, int velocityX, int velocityY)
		{
			return onFlingEnd(deltaX, deltaY, velocityX, velocityY);
		}

		@Override
		public boolean onWheel(int type, int amount, int x, int y)
		{
			return GlInputHandler.this.onWheel(type, amount, x, y);
		}
	};

	private boolean onGestureBegin()
	{
		return false;
	}

	private boolean onFlingEnd(int deltaX, int deltaY, int velocityX, int velocityY)
	{
		return false;
	}

	private boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return false;
	}

	private boolean onKeyLongPress(int keyCode, KeyEvent event)
	{
		return false;
	}

	private boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return false;
	}

	private boolean onPressed(int x, int y)
	{
		return false;
	}

	private boolean onScale(ScaleGestureDetector detector)
	{
		return false;
	}

	private boolean onScrollMove(int dx, int dy)
	{
		return false;
	}

	private boolean onWheel(int type, int amount, int x, int y)
	{
		return false;
	}

	protected boolean onTouch(MotionEvent event)
	{
		return false;
	}

	/**
	 * With no root view yet, the node waits in pendingChildren until setRootView adds it.
	 */
	void addChild(GlNode node)
	{
		if (rootView == null)
		{
			if (pendingChildren == null)
			{
				pendingChildren = new ArrayList();
			}
			pendingChildren.add(node);
			return;
		}
		else
		{
			rootView.addNode(node);
			return;
		}
	}

	/**
	 * Only from state 0, so repeated calls keep the first detector; the detector gets whatever
	 * rootView is set at this moment.
	 */
	void create()
	{
		Logger.info(TAG, "create = " + this + ", state = " + state);
		if (state == 0)
		{
			state = 1;
			gestureDetector = new GlGestureDetector(rootView, gestureListener);
		}
	}

	void destroy()
	{
		Logger.info(TAG, "destroy = " + this + ", state = " + state);
		if (state != 0)
		{
			state = 0;
			gestureDetector = null;
		}
	}

	boolean dispatchKeyDown(int keyCode, KeyEvent event)
	{
		if (state != 1)
		{
			return false;
		}
		return onKeyDown(keyCode, event);
	}

	/**
	 * isResumed is the same state == 1 check used by the other dispatchers.
	 */
	boolean dispatchKeyLongPress(int keyCode, KeyEvent event)
	{
		if (!isResumed())
		{
			return false;
		}
		return onKeyLongPress(keyCode, event);
	}

	boolean dispatchKeyUp(int keyCode, KeyEvent event)
	{
		if (state != 1)
		{
			return false;
		}
		return onKeyUp(keyCode, event);
	}

	boolean dispatchScale(ScaleGestureDetector detector)
	{
		if (state != 1)
		{
			scaling = false;
			return false;
		}
		// The result is stored so that scaleEnd knows whether a scale was in progress.
		return (scaling = onScale(detector)) | false;
	}

	boolean dispatchTouch(MotionEvent event)
	{
		if (state != 1)
		{
			return false;
		}
		return (gestureDetector != null ? false | gestureDetector.onTouchEvent(event) : false);
	}

	/**
	 * Only an active handler pauses, and only a paused one resumes, so resume after destroy does
	 * nothing.
	 */
	void pause()
	{
		Logger.info(TAG, "pause = " + this + ", state = " + state);
		if (state == 1)
		{
			state = 2;
		}
	}

	void resume()
	{
		Logger.info(TAG, "resume = " + this + ", state = " + state);
		if (state == 2)
		{
			state = 1;
		}
	}

	/**
	 * Flushes queued nodes in insertion order; passing null keeps later nodes queued.
	 */
	public void setRootView(GlRootView rootView)
	{
		this.rootView = rootView;
		if (rootView != null && pendingChildren != null)
		{
			for (GlNode node : pendingChildren)
			{
				rootView.addNode(node);
			}
			pendingChildren = null;
		}
	}

	void scaleEnd(ScaleGestureDetector detector)
	{
		if (state != 1)
		{
			return;
		}
		if (scaling)
		{
			scaling = false;
		}
	}

	public boolean isResumed()
	{
		return state == 1;
	}
}
