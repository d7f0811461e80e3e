/*
 * Builds a tree of GL-drawn quads, each with up to five summed translation components, a size,
 * alpha, brightness and an optional texture and overlay. updateTransform sums the enabled
 * components and marks the matrices and bounds dirty. render rebuilds the local matrix and
 * multiplies it by the parent's unscaled world matrix, so a child does not inherit its parent's
 * size scaling; parents must therefore render before their children. It then draws a quad, either
 * as a flat colour or textured with an optional overlay. Touches are hit-tested against projected
 * screen bounds, shifted to node coordinates and handed to the shared GlGestureDetector with this
 * node's listener.
 */
package com.sec.android.crop.glcore;

import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.Matrix;
import android.view.MotionEvent;

import app.backup.Logger;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

class GlNode {
	private static final String TAG = "h";
	static int STATE_PRESSED;
	static int STATE_RELEASED;
	/**
	 * Scratch arrays shared by every node; each result is consumed before another call can reuse
	 * them.
	 */
	private static float[] tmpMatrix;
	private static float[] tmpTexCoords;
	private static float[] tmpTranslation;
	private static float[] tmpViewProjection;

	static {
		STATE_PRESSED = 2;
		STATE_RELEASED = 3;
		tmpViewProjection = new float[16];
		tmpTranslation = new float[16];
		tmpMatrix = new float[16];
		tmpTexCoords = new float[8];
	}

	/**
	 * Screen bounds cached by containsPoint; onTouchEvent also uses minX/minY to shift events into
	 * node coordinates.
	 */
	private float minX;
	private float minY;
	private float maxX;
	private float maxY;
	private float width;
	private float height;
	/**
	 * Per-component translations; updateTransform sums only the first componentCount entries whose
	 * componentEnabled flag is set.
	 */
	private float[] translateX;
	private float[] translateY;
	private float[] translateZ;
	private float offsetX;
	private float offsetY;
	private float offsetZ;
	private boolean[] componentEnabled;
	private float[] scaleX;
	private float[] scaleY;
	/**
	 * matrixDirty makes render rebuild the local matrices, and boundsDirty makes containsPoint
	 * re-project the bounds.
	 */
	private boolean matrixDirty;
	private boolean boundsDirty;
	private boolean uvDirty;
	private boolean overlayUvDirty;
	private FloatBuffer texCoordBuffer;
	private FloatBuffer overlayTexCoordBuffer;
	private float alpha;
	private int componentCount;
	private float finalAlpha;
	private boolean overlayEnabled;
	private int placeholderColor;
	private int placeholderRed;
	private int placeholderGreen;
	private int placeholderBlue;
	/**
	 * localMatrix includes the width/height scale, while localMatrixBase holds only the
	 * translation and is what children multiply against.
	 */
	private float[] localMatrix;
	private float[] localMatrixBase;
	private float[] worldMatrixBase;
	private float[] worldMatrix;
	private GlOverlayTexture overlay;
	private RectF overlayUvRect;
	private RectF uvRect;
	private float brightness;
	private GlGestureDetector.GestureListener gestureListener;
	private GlGestureDetector gestureDetector;

	Rect clipRect;
	GlRootView rootView;
	GlRootView.GlState glState;
	boolean pressed;
	boolean animating;
	GlNode parent;
	GlNode[] children;
	int childCount;
	private int childCapacity;
	boolean visible;
	int layer;
	private boolean textureDirty;
	GlTexture texture;
	boolean attached;

	GlNode(GlInputHandler inputHandler, float width, float height)
	{
		rootView = null;
		texture = null;
		overlay = null;
		parent = null;
		children = null;
		childCount = 0;
		childCapacity = 0;
		textureDirty = false;
		visible = true;
		overlayEnabled = true;
		layer = 1;
		pressed = false;
		animating = false;
		componentCount = 0;
		alpha = 1.0F;
		scaleX = new float[5];
		scaleY = new float[5];
		finalAlpha = 1.0F;
		placeholderColor = -13684945;
		// Each shift places one byte of placeholderColor in bits 8–15, which glColor4x reads as
		// 16.16 fixed point, so byte b becomes b/256. For example, 0xff becomes 0xff00, just under
		// 1.0.
		placeholderRed = placeholderColor >> 8 & 0xff00;
		placeholderGreen = (placeholderColor & 0xff) << 8;
		placeholderBlue = placeholderColor & 0xff00;
		localMatrix = new float[16];
		localMatrixBase = new float[16];
		worldMatrixBase = new float[16];
		worldMatrix = new float[16];
		uvRect = new RectF();
		overlayUvRect = new RectF();
		clipRect = null;
		brightness = 1.0F;
		gestureDetector = null;
		gestureListener = new GlGestureDetector.GestureListener()
		{
			@Override
			public boolean onCancel(int x, int y)
			{
				return false;
			}

			@Override
			public boolean onPress(int dx, int dy)
			{
				return onReleased(dx, dy);
			}

			@Override
			public boolean onPressRelease()
			{
				return onScrollBegin();
			}

			@Override
			public boolean onScrollMove(int dx, int dy)
			{
				return onPressed(dx, dy);
			}

			@Override
			public boolean onFling(int deltaX, int deltaY, int velocityX, int velocityY)
			{
				return GlNode.this.onFling(deltaX, deltaY, velocityX, velocityY);
			}

			@Override
			public boolean onWheel(int type, int amount, int x, int y)
			{
				return onPressed(type, amount);
			}
		};
		this.width = width;
		this.height = height;
		translateX = new float[5];
		translateY = new float[5];
		translateZ = new float[5];
		componentEnabled = new boolean[5];
		for (int i = 0; i < componentEnabled.length; i++)
		{
			componentEnabled[i] = false;
		}
		offsetX = (offsetY = offsetZ = 0);
		translateX[0] = (translateY[0] = translateZ[0] = 0);
		componentEnabled[0] = true;
		componentCount = 1;
		attached = false;
		scaleX[0] = (scaleY[0] = 1);
		matrixDirty = false;
		boundsDirty = false;
		uvDirty = false;
		overlayUvDirty = false;
		// Only a node built with an input handler is registered, gets the shared detector and
		// counts as attached.
		if (inputHandler != null)
		{
			inputHandler.addChild(this);
			gestureDetector = GlGestureDetector.getInstance(rootView);
			attached = true;
			if (rootView != null)
			{
				texCoordBuffer = rootView.getGLUtilInstance().defaultTexCoordBuffer;
				overlayTexCoordBuffer = texCoordBuffer;
			}
		}
	}

	/**
	 * Returns true to let render go on with the texture, uploading it first and moving its state
	 * from 2 to 3. For states 1 and 4 it draws a flat quad from the bytes of placeholderColor,
	 * with the top byte as alpha, and returns false so that render stops.
	 */
	private boolean drawPlaceholder(GL11 gl)
	{
		GlTexture tex = texture;
		if (tex.state != 1 && tex.state != 4)
		{
			if (tex.state == 2)
			{
				texture.upload(gl);
				texture.state = 3;
			}
			return true;
		}
		else
		{
			gl.glDisable(3553);
			gl.glColor4x(placeholderColor >> 8 & 0xff00, placeholderColor & 0xff00, (placeholderColor & 0xff) << 8, placeholderColor >> 16 & 0xff00);
			gl.glDrawArrays(6, 0, 4);
			gl.glEnable(3553);
			return false;
		}
	}

	private boolean onFling(int deltaX, int deltaY, int velocityX, int velocityY)
	{
		return false;
	}

	private boolean onScrollBegin()
	{
		return false;
	}

	private boolean onPressed(int x, int y)
	{
		return false;
	}

	private boolean onReleased(int x, int y)
	{
		return false;
	}

	/**
	 * Uploads the texture unless it is deferred and no re-upload is forced; the overlay follows
	 * the same rule when it is enabled. textureDirty is cleared only after both, so one forced
	 * pass covers both.
	 */
	private void prepareTexture(GL11 gl, GlTexture texture)
	{
		boolean flag = textureDirty;
		if (!texture.deferred || flag)
		{
			texture.setDirty(false);
			texture.upload(gl);
		}
		GlOverlayTexture overlay = this.overlay;
		if (overlay != null && overlayEnabled && (flag || !overlay.deferred))
		{
			overlay.setDirty(false);
			overlay.upload(gl);
		}
		if (flag)
		{
			textureDirty = false;
		}
	}

	/**
	 * Passing this node's listener makes the shared detector call back into this node.
	 */
	private boolean dispatchTouch(MotionEvent event)
	{
		return gestureDetector != null ? false | gestureDetector.handleTouch(event, gestureListener) : false;
	}

	/**
	 * Searches from the end, then shifts later children left to keep their order. It needs
	 * rootView to be set.
	 */
	private void removeChildInternal(GlNode node)
	{
		int index = childCount - 1;
		while (index >= 0 && children[index] != node)
		{
			index--;
		}
		if (index != -1)
		{
			while (index < childCount - 1)
			{
				GlNode[] nodeArr = children;
				nodeArr[index] = nodeArr[index + 1];
				index++;
			}
			childCount--;
			children[childCount] = null;
			node.parent = null;
			// a node taken from another parent is kept under the root node
			GlNode rootNode = rootView.rootNode;
			if (this != rootNode)
			{
				rootNode.addChild(node);
			}
			return;
		}
		Logger.warn(TAG, "removeChild = " + node + "(count = " + childCount + ") isn't exist !!");
	}

	/**
	 * Divides the rect by the texture size into four corners in the order (left,top), (right,top),
	 * (right,bottom), (left,bottom). For example, rect 0,0,50,100 on a 100×200 texture gives
	 * (0,0), (0.5,0), (0.5,0.5), (0,0.5). Each call builds a new buffer.
	 */
	private void updateTexCoords(float width, float height, boolean textureVsOverlay)
	{
		tmpTexCoords[0] = ((textureVsOverlay ? uvRect : overlayUvRect).left / width);
		tmpTexCoords[1] = ((textureVsOverlay ? uvRect : overlayUvRect).top / height);
		tmpTexCoords[2] = ((textureVsOverlay ? uvRect : overlayUvRect).right / width);
		tmpTexCoords[3] = ((textureVsOverlay ? uvRect : overlayUvRect).top / height);
		tmpTexCoords[4] = ((textureVsOverlay ? uvRect : overlayUvRect).right / width);
		tmpTexCoords[5] = ((textureVsOverlay ? uvRect : overlayUvRect).bottom / height);
		tmpTexCoords[6] = ((textureVsOverlay ? uvRect : overlayUvRect).left / width);
		tmpTexCoords[7] = ((textureVsOverlay ? uvRect : overlayUvRect).bottom / height);
		FloatBuffer coords = GlUtil.toFloatBuffer(tmpTexCoords);
		if (textureVsOverlay)
		{
			texCoordBuffer = coords;
		}
		else
		{
			overlayTexCoordBuffer = coords;
		}
	}

	/**
	 * Appends the node and returns its slot. Capacity starts at 8 and grows by half: 8, 12, 18.
	 * Re-adding a node to its current parent moves it to the end.
	 */
	int addChild(GlNode node)
	{
		int index = 0;
		if (node.parent != null)
		{
			node.parent.removeChildInternal(node);
			// the node moves here, so it is taken back out from under the root node
			if (node.parent != null)
			{
				node.parent.removeChild(node);
			}
		}
		if (children == null)
		{
			children = new GlNode[8];
			childCapacity = 8;
		}
		else
		{
			if (childCount >= childCapacity)
			{
				GlNode[] newChildren = new GlNode[(int)(childCapacity * 1.5F)];
				System.arraycopy(children, 0, newChildren, 0, childCapacity);
				children = newChildren;
				index = childCapacity;
				childCapacity = newChildren.length;
			}
			else
			{
				index = childCount;
			}
		}
		children[index] = node;
		childCount += 1;
		node.parent = this;
		return index;
	}

	boolean containsPoint(int x, int y)
	{
		boolean containsPoint = false;
		if (boundsDirty)
		{
			// project the node's two corners to screen coordinates
			GlUtil glUtil = rootView.getGLUtilInstance();
			GlConfig glConfig = rootView.getGlConfig();
			// Each corner's screen position comes from the translation column divided by w, mapped
			// as width + ndc·width, with y flipped. An ndc of 0 lands at width.
			Matrix.multiplyMM(tmpViewProjection, 0, glConfig.getProjectionMatrix(), 0, worldMatrix, 0);
			Matrix.setIdentityM(tmpTranslation, 0);
			tmpTranslation[12] = glUtil.viewOffset[0];
			tmpTranslation[13] = glUtil.viewOffset[1];
			tmpTranslation[14] = glUtil.viewOffset[2];
			Matrix.multiplyMM(tmpMatrix, 0, tmpViewProjection, 0, tmpTranslation, 0);
			// A zero w leaves the previous bounds in place and reports a miss.
			if (tmpMatrix[15] == 0)
			{
				return false;
			}
			minX = glConfig.width + tmpMatrix[12] * glConfig.width / tmpMatrix[15];
			minY = glConfig.height - tmpMatrix[13] * glConfig.height / tmpMatrix[15];
			tmpTranslation[12] = glUtil.viewOffset[6];
			tmpTranslation[13] = glUtil.viewOffset[7];
			tmpTranslation[14] = glUtil.viewOffset[8];
			Matrix.multiplyMM(tmpMatrix, 0, tmpViewProjection, 0, tmpTranslation, 0);
			if (tmpMatrix[15] == 0)
			{
				return false;
			}
			maxX = (glConfig.width + tmpMatrix[12] * glConfig.width / tmpMatrix[15]);
			maxY = (glConfig.height - tmpMatrix[13] * glConfig.height / tmpMatrix[15]);
			// The swaps keep min ≤ max even when the projection mirrors an axis; the edges count
			// as inside.
			if (minX > maxX)
			{
				float temp = minX;
				minX = maxX;
				maxX = temp;
			}
			if (minY > maxY)
			{
				float temp = minY;
				minY = maxY;
				maxY = temp;
			}
		}
		if (minX <= x)
		{
			if (x <= maxX)
			{
				if (minY <= y)
				{
					if (y <= maxY)
					{
						containsPoint = true;
					}
				}
			}
		}
		return containsPoint;
	}

	protected boolean onTouchEvent(MotionEvent event)
	{
		int x = (int) event.getX();
		int y = (int) event.getY();
		int action = event.getAction();
		// Only down and codes 1000, 1002 and 1003 are hit-tested; other actions pass through, so a
		// gesture continues after the finger leaves the bounds.
		if (!(action != 0 && action != 1000 && action != 1002 && action != 1003) && !containsPoint(x, y)) {
			return false;
		} else {
			// The offset is undone after dispatch, so the caller gets the event back with its
			// original coordinates.
			event.offsetLocation(-minX, -minY);
			boolean result = dispatchTouch(event);
			event.offsetLocation(minX, minY);
			return result;
		}
	}

	/**
	 * With updateTransform set, the parent's world matrices and finalAlpha must already be current
	 * for this frame. Drawing is skipped for a zero-size node or one without glState.
	 */
	void render(GL11 gl, boolean updateTransform, boolean draw)
	{
		GlTexture texture;
		GlOverlayTexture overlay;
		if (updateTransform)
		{
			GlNode parent = this.parent;
			if (matrixDirty)
			{
				matrixDirty = false;
				Matrix.setIdentityM(localMatrix, 0);
				Matrix.translateM(localMatrix, 0, offsetX, offsetY, offsetZ);
				System.arraycopy(localMatrix, 0, localMatrixBase, 0, 16);
				Matrix.scaleM(localMatrix, 0, width, height, 1.0F);
			}
			if (parent != null)
			{
				Matrix.multiplyMM(worldMatrix, 0, parent.worldMatrixBase, 0, localMatrix, 0);
				Matrix.multiplyMM(worldMatrixBase, 0, parent.worldMatrixBase, 0, localMatrixBase, 0);
				finalAlpha = (alpha * parent.finalAlpha);
			}
			else
			{
				System.arraycopy(localMatrix, 0, worldMatrix, 0, 16);
				System.arraycopy(localMatrixBase, 0, worldMatrixBase, 0, 16);
				finalAlpha = alpha;
			}
		}
		if (draw && this.width > 0 && this.height > 0 && this.glState != null) {
			texture = this.texture;
			overlay = this.overlay;
			gl.glLoadMatrixf(worldMatrix, 0);
			if (texture == null) {
				gl.glDisable(3553);
				GlRootView.GlState state;
				state = this.glState;
				if (state.blendMode != 1)
				{
					state.setBlendMode(1);
				}
				// Alpha goes to 16.16 fixed point, so finalAlpha 1.0 becomes 65535.
				gl.glColor4x(this.placeholderRed, this.placeholderGreen, this.placeholderBlue, (int) (finalAlpha * 65535));
				gl.glDrawArrays(6, 0, 4);
				gl.glEnable(3553);
			}
			else
			{
				if (texture.state != 0)
				{
					if (!drawPlaceholder(gl))
					{
						return;
					}
				}
				else
				{
					prepareTexture(gl, texture);
				}
				GlRootView.GlState state;
				state = this.glState;
				if (state.blendMode != 0)
				{
					state.setBlendMode(0);
				}
				state = this.glState;
				if (state.vertexPointer != 0)
				{
					state.setVertexPointer(0);
				}
				// The colour channels are scaled by both alpha and brightness. For example, alpha
				// 0.5 with brightness 0.8 gives rgb 0.4 and alpha 0.5.
				float c = (this.finalAlpha * brightness * 1.0F);
				gl.glColor4f(c, c, c, finalAlpha * 1.0F);
				gl.glBindTexture(3553, texture.textureId);
				if (this.uvDirty)
				{
					this.uvDirty = false;
					updateTexCoords(texture.width, texture.height, true);
				}
				gl.glTexCoordPointer(2, 5126, 0, texCoordBuffer);
				gl.glDrawArrays(6, 0, 4);
				// The overlay is drawn over the same quad with its own coordinates.
				if (overlay != null && overlayEnabled)
				{
					state = this.glState;
					if (state.vertexPointer != 0)
					{
						state.setVertexPointer(0);
					}
					if (overlayUvDirty)
					{
						overlayUvDirty = false;
						updateTexCoords(overlay.width, overlay.height, false);
					}
					gl.glTexCoordPointer(2, 5126, 0, overlayTexCoordBuffer);
					gl.glBindTexture(3553, overlay.textureId);
					gl.glDrawArrays(6, 0, 4);
				}
			}
		}
	}

	protected void onDetach()
	{
		// After this, dispatchTouch returns false.
		gestureDetector = null;
	}

	/**
	 * Unlike removeChildInternal, it does not move the node under the root node; it does nothing
	 * unless the node's parent is this node, and it keeps the sibling order.
	 */
	void removeChild(GlNode node)
	{
		int index;
		if (children == null)
		{
			return;
		}
		if (childCount == 0 || node.parent != this)
		{
			return;
		}
		index = -1;
		for (int i = 0; i < childCount; i++)
		{
			if (children[i] == node)
			{
				index = i;
				break;
			}
		}
		if (index != -1)
		{
			while (index < childCount - 1)
			{
				GlNode[] nodeArr = children;
				nodeArr[index] = nodeArr[index + 1];
				index++;
			}
			childCount--;
			children[childCount] = null;
			node.parent = null;
		}
		else
		{
			Logger.warn(TAG, "removeChildFromRootObject = " + node + "(count = " + childCount + ") isn't exist !!");
		}
	}

	/**
	 * For example, component 0 at (10,0,0) and enabled component 1 at (5,5,0) give an offset of
	 * (15,5,0). The next render rebuilds the matrix, and the next containsPoint re-projects the
	 * bounds.
	 */
	void updateTransform()
	{
		offsetX = 0;
		offsetY = 0;
		offsetZ = 0;
		for (int i = 0; i < componentCount; i++)
		{
			if (componentEnabled[i])
			{
				offsetX += translateX[i];
				offsetY += translateY[i];
				offsetZ += translateZ[i];
			}
		}
		matrixDirty = true;
		boundsDirty = true;
	}
}
