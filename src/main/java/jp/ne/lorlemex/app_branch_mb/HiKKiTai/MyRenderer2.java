/*
 * A GL renderer that animates up to three stroke-traced glyphs. Each glyph is revealed one vertex
 * per frame, in sequence, optionally over a half-transparent line texture. playD picks which
 * entries of TextData.Select to draw and their horizontal offsets, then turns playback on. Each
 * onDrawFrame sets an orthographic projection sized by rateH and calls renderMain, which advances
 * the counters and draws. onSurfaceChanged computes rateH, the viewport offsets, tTextSize and the
 * line texture, which drawing depends on.
 */
package jp.ne.lorlemex.app_branch_mb.HiKKiTai;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyRenderer2 implements GLSurfaceView.Renderer {
	private int mWidth;
	private int mHeight;
	private int mOffsetX;
	private int mOffsetY;
	private int mLine;
	private Context mContext;
	public float rateH = 0f;
	public float Slide = 0f;
	public boolean isLineOn = true;
	public boolean isPlayOn = false;

	private TextData myTextData;
	private final int VERTICES_NUM = 160;
	public int drawNum = 0;
	public int drawNum2 = 0;
	public int drawNum3 = 0;
	public float lineX = 0;
	public float tx = 0f;
	public float ty = 0f;
	public float tx2 = 0f;
	public float tx3 = 0f;
	public float tTextSize = 0f;
	public int tTextID[];



	public MyRenderer2(Context context, float Slide_) {
		mContext = context;
		Slide = Slide_;
		// Slide moves the line right and the glyphs down by half its value; for example, Slide 0.4
		// gives lineX 0.2 and ty -0.2.
		lineX = 0f + Slide * 0.5f;
		tx = 0f + Slide * 0.5f;
		ty = 0f - Slide * 0.5f;
		myTextData = new TextData();
	}
	public synchronized void playD( int n1, int n2, int n3, int tNum) {
		drawNum = 0;
		drawNum2 = 0;
		drawNum3 = 0;
		// The length of this array decides how many glyphs renderMain draws.
		tTextID = new int[tNum];
		tTextID[0] = n1;
		if (tNum == 2) {
			tTextID[1] = n2;
		} else if (tNum == 3) {
			tTextID[1] = n2;
			tTextID[2] = n3;
		}
		// Offsets scale with tTextSize, so they depend on onSurfaceChanged having set it. Indices
		// below 26 get a smaller left shift than the rest.
		if (tNum == 1) {
			if (n1 < 26) {
				tx = tTextSize * -0.08000004f * 1.2f;
			} else {
				tx = tTextSize * -0.27999997f * 1.2f;
			}
		} else if (tNum == 2) {
			tx = -0.40000004f * tTextSize * 1.2f;
			tx2 = tTextSize * 0.64f * 1.2f;
		} else if (tNum == 3) {
			tx = -0.72f * tTextSize * 1.2f;
			tx2 = tTextSize * 0.64f * 1.2f;
			tx3 = tTextSize * 0.64f * 1.2f;
		}
		isPlayOn = true;
	}
	public synchronized void ReplayD() {
		isPlayOn = false;
		drawNum = 0;
		drawNum2 = 0;
		drawNum3 = 0;
		isPlayOn = true;
	}

	public synchronized void renderMain(GL10 gl) {
		if (isPlayOn) {
			// The counters advance one after another: the second starts only once the first
			// reaches 160, and the third once the second does. When all are done, the glyphs stay
			// fully drawn.
			if (drawNum < VERTICES_NUM) {
				drawNum ++;
			} else {
				if (tTextID.length >= 2 & drawNum2 < VERTICES_NUM) {
					drawNum2 ++;
				} else {
					if (tTextID.length >= 3 & drawNum3 < VERTICES_NUM) {
						drawNum3 ++;
					}
				}
			}
			if (isLineOn) {
				gl.glPushMatrix();
				gl.glTranslatef(lineX, ty, 0);
				gl.glScalef(tTextSize * 2.0f * 2.0f, tTextSize * 2.0f, 1f);
				GraphicUtil.drawTexture(gl, 0, 0, 1, 1, mLine, 1, 1, 1, 0.5f);
				gl.glPopMatrix();
			}
			gl.glPushMatrix();
			gl.glTranslatef(lineX + tx, ty, 0);
			gl.glScalef(tTextSize * 1.2f, tTextSize, 1f);
			// tx2 and tx3 add up, so each later glyph sits 0.64 × 1.2 × tTextSize to the right of
			// the one before.
			GraphicUtil.drawCLine_1b(gl, myTextData.Select[tTextID[0]], tTextID[0], drawNum, VERTICES_NUM, 1f);
			gl.glPopMatrix();
			if (tTextID.length >= 2) {
				gl.glPushMatrix();
				gl.glTranslatef(lineX + tx + tx2, ty, 0);
				gl.glScalef(tTextSize * 1.2f, tTextSize, 1f);
				GraphicUtil.drawCLine_1b(gl, myTextData.Select[tTextID[1]], tTextID[1], drawNum2, VERTICES_NUM, 0f);
				gl.glPopMatrix();
			}
			if (tTextID.length >= 3) {
				gl.glPushMatrix();
				gl.glTranslatef(lineX + tx + tx2 + tx3, ty, 0);
				gl.glScalef(tTextSize * 1.2f, tTextSize, 1f);
				GraphicUtil.drawCLine_1b(gl, myTextData.Select[tTextID[2]], tTextID[2], drawNum3, VERTICES_NUM, 1f);
				gl.glPopMatrix();
			}
		}
	}

	private void loadTextures(GL10 gl) {
		mLine = GraphicUtil.loadTexture(gl, mContext.getResources(), R.drawable.b_line);
	}


	/*	描画処理	*/
	@Override
	public void onDrawFrame(GL10 gl) {

		gl.glViewport(mOffsetX, mOffsetY, mWidth, mHeight);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// rateH is twice the width/height ratio, so the x range covers the screen in units where
		// the height is 2.
		gl.glOrthof(-0.5f * rateH, 0.5f * rateH, -1f, 1f, 0.5f, -0.5f);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		gl.glClearColor(0f, 0f, 0f, 1f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		renderMain(gl);
	}

	/*	画面が変わった時の処理	*/
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		float rateW = 0f;
		float rateH_ = 0f;
		float H = 0;	//	端末縦幅		Height
		float W = 0;	//	端末横幅		Width

		H = height; W = width;
		rateH = (W * 2f) / H;
		// step the view size in aspect-ratio units until it reaches the screen size
		for (; rateW < W && rateH_ < H; rateW += rateH, rateH_ += 2f) {
		}
		mWidth = width;
		mHeight = height;

		mOffsetX = (int)(W - rateW) / 2;
		mOffsetY = (int)(H - rateH_) / 2;
		Global.gl = gl;
		tTextSize = (2f - Slide) * 0.5f;
		// When three glyphs (about 0.32 × 3 each plus a 0.1 margin) would not fit beside Slide,
		// the text shrinks to a quarter of the remaining width.
		if (rateH - Slide < tTextSize * 0.32f * 3f + 0.1f) {
			tTextSize = (rateH - Slide) * 0.5f;
			tTextSize = tTextSize * 0.5f;
		}
		// Runs on every surface change, so the line texture is loaded again each time.
		loadTextures(gl);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {	}
}
