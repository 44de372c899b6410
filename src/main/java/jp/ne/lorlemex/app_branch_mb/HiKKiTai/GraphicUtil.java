package jp.ne.lorlemex.app_branch_mb.HiKKiTai;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * GL ES 1.0 drawing for MyRenderer2.
 */
public class GraphicUtil {

	/**
	 * Uploads a drawable as a texture and registers it with TextureManager under resId, so that
	 * TextureManager.deleteAll frees it. Returns the GL texture name.
	 */
	public static final int loadTexture(GL10 gl, Resources resources, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
		// ARGB_8888 pixels lie in memory as R, G, B, A bytes, as GL_RGBA reads them.
		ByteBuffer pixels = ByteBuffer.allocateDirect(bitmap.getByteCount()).order(ByteOrder.nativeOrder());
		bitmap.copyPixelsToBuffer(pixels);
		pixels.position(0);

		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, bitmap.getWidth(), bitmap.getHeight(), 0,
				GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		bitmap.recycle();

		TextureManager.addTexture(resId, textures[0]);
		return textures[0];
	}

	/**
	 * Draws the whole texture as a quad centred on x, y, tinted by r, g, b, a.
	 */
	public static final void drawTexture(GL10 gl, float x, float y, float width, float height, int texture,
			float r, float g, float b, float a) {
		float left = x - width * 0.5f, right = x + width * 0.5f;
		float bottom = y - height * 0.5f, top = y + height * 0.5f;
		// The bitmap's first row goes to the top of the quad.
		float[] vertices = { left, bottom, right, bottom, left, top, right, top };
		float[] coords = { 0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f };

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, floatBuffer(vertices, vertices.length));
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, floatBuffer(coords, coords.length));
		gl.glColor4f(r, g, b, a);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}

	/**
	 * Draws the first count of a letter's VERTICES_NUM points (TextData's x, y, joined triples)
	 * as line segments, none across a pen lift. red picks the colour: 1 white, 0 cyan, so that
	 * neighbouring letters tell apart. id is the letter's index in TextData.Select.
	 */
	public static final void drawCLine_1b(GL10 gl, float[] points, int id, int count, int VERTICES_NUM, float red) {
		float[] lines = new float[Math.max(0, count - 1) * 4];
		int n = 0;
		for (int i = 1; i < count; i++) {
			if (points[i * 3 + 2] != 0f) {
				lines[n++] = points[i * 3 - 3];
				lines[n++] = points[i * 3 - 2];
				lines[n++] = points[i * 3];
				lines[n++] = points[i * 3 + 1];
			}
		}
		if (n == 0) return;
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glLineWidth(6f);
		gl.glColor4f(red, 1f, 1f, 1f);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, floatBuffer(lines, n));
		gl.glDrawArrays(GL10.GL_LINES, 0, n / 2);
	}

	private static FloatBuffer floatBuffer(float[] values, int length) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values, 0, length);
		buffer.position(0);
		return buffer;
	}
}
