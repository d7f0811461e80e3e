/*
 * Holds the id, size and deferred flag that GlNode reads to draw an overlay.
 */
package com.sec.android.crop.glcore;

import javax.microedition.khronos.opengles.GL11;

class GlOverlayTexture
{
	boolean deferred;
	int height;
	int textureId;
	int width;

	public void upload(GL11 gl11) {
		throw null;
	}

	void setDirty(boolean dirty)
	{
		throw null;
	}
}
