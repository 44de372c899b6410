/*
 * Lets the user pick characters from a 26-button table, shows the choice, and hands the chosen
 * indices to a GL renderer for playback, then lets the user trace strokes over a bitmap. onCreate
 * stacks an inflated button layout over a GL surface, wires all 33 buttons to TexInputListener and
 * builds the drawing bitmap through startCanvas. Selections live in Tag1–Tag3, where 100 means
 * empty, and TxMode decides how many slots must be filled before Bstart calls enterStart and
 * MyRenderer2.playD. Once isUser is true, touches on the image layer go through RMove, which draws
 * onto the canvas backing the ImageView. Del swaps in a fresh blank bitmap and path.
 */
package jp.ne.lorlemex.app_branch_mb.HiKKiTai;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class TextTableActivity extends Activity implements View.OnTouchListener {

	AdView adView_2;

	/**
	 * Pixels per dp; onCreate replaces it with the display density before fif and the renderer
	 * scale are computed.
	 */
	float oneDP = 2.0f;
	int w,h;
	/**
	 * The 50dp margin in pixels; touch points are kept at least fif + SPACE from the top and left
	 * edges.
	 */
	int fif = 0;
	int shWidth = 0;
	int shHeight = 0;


	private MyRenderer2 mRenderer2;
	private LinearLayout Lay1, Lay2,Lay3,Lay4,LayAD;
	private TextView Tx1,Tx2,Tx3,Tx4;
	private ImageView Im;

	/**
	 * Selected character indices 0–25; 100 is the empty marker that setTotal, Bstart and the
	 * next-button logic all test for.
	 */
	int Tag1 = 100;
	int Tag2 = 100;
	int Tag3 = 100;
	/**
	 * Modes 0, 1 and 2 take one, two or three characters from the small table; mode 3 takes one
	 * from the big table.
	 */
	public int TxMode = 0;
	public boolean isSmall = true;
	public boolean isLineOn = true;
	public boolean isUser = false;

	/**
	 * A button's index equals its position in ButRes and is stored as its tag; 0–25 pick
	 * characters and 26–32 are the controls handled in TexInputListener.
	 */
	Button[] B_t = new Button[33];
	int[] ButRes = {
			R.id.ibt_0,R.id.ibt_1,R.id.ibt_2,R.id.ibt_3,R.id.ibt_4,R.id.ibt_5,R.id.ibt_6,
			R.id.ibt_7,R.id.ibt_8,R.id.ibt_9,R.id.ibt_10,R.id.ibt_11,R.id.ibt_12,R.id.ibt_13,
			R.id.ibt_14,R.id.ibt_15,R.id.ibt_16,R.id.ibt_17,R.id.ibt_18,R.id.ibt_19,R.id.ibt_20,
			R.id.ibt_21,R.id.ibt_22,R.id.ibt_23,R.id.ibt_24,R.id.ibt_25,R.id.ibt_navi1,R.id.ibt_navi2,
			R.id.ibt_navi4,R.id.ibt_navi5,R.id.ibt_navi7,R.id.ibt_navi8,R.id.ibt_navi3
	};
	/**
	 * Labels for buttons 0–25, parallel to the first 26 ButRes entries; StrResB replaces them in
	 * mode 3.
	 */
	int[] StrResS = {
			R.string.t_0,R.string.t_1,R.string.t_2,R.string.t_3,R.string.t_4,R.string.t_5,R.string.t_6,
			R.string.t_7,R.string.t_8,R.string.t_9,R.string.t_10,R.string.t_11,R.string.t_12,R.string.t_13,
			R.string.t_14,R.string.t_15,R.string.t_16,R.string.t_17,R.string.t_18,R.string.t_19,R.string.t_20,
			R.string.t_21,R.string.t_22,R.string.t_23,R.string.t_24,R.string.t_25,
	};
	int[] StrResB = {
			R.string.t_26,R.string.t_27,R.string.t_28,R.string.t_29,R.string.t_30,R.string.t_31,R.string.t_32,
			R.string.t_33,R.string.t_34,R.string.t_35,R.string.t_36,R.string.t_37,R.string.t_38,R.string.t_39,
			R.string.t_40,R.string.t_41,R.string.t_42,R.string.t_43,R.string.t_44,R.string.t_45,R.string.t_46,
			R.string.t_47,R.string.t_48,R.string.t_49,R.string.t_50,R.string.t_51
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		oneDP = getApplicationContext().getResources().getDisplayMetrics().density;
		Display disp = getWindowManager().getDefaultDisplay();
		w = disp.getWidth();
		h = disp.getHeight();

		fif = (int)(50.0f*oneDP);
		shWidth = w - fif;
		shHeight = h - fif;

		Global.texttableActivity = this;
		//---3D---------
		mRenderer2 = new MyRenderer2(this,50.0f*oneDP*2f/h);
		MyGLSurfaceView2 mGLSurf = new MyGLSurfaceView2(this);
		mGLSurf.setRenderer(mRenderer2);
		setContentView(mGLSurf);

		View tableView = View.inflate(this, R.layout.texttable, null);
		// Adds the buttons on top of the GL surface rather than replacing it, so the 3D view stays
		// behind them.
		addContentView(tableView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));

		Lay1 = findViewById(R.id.layIV);
		Lay1.setOnTouchListener(this);

		Im = findViewById(R.id.iv);
		Lay2 = findViewById(R.id.laybt2);
		Lay3 = findViewById(R.id.laybt3);
		Lay4 = findViewById(R.id.laybt4);
		LayAD = findViewById(R.id.layad);
		Lay1.setVisibility(View.VISIBLE);
		Lay2.setVisibility(View.VISIBLE);
		Lay3.setVisibility(View.GONE);
		Lay4.setVisibility(View.GONE);
		LayAD.setVisibility(View.VISIBLE);
		adView_2 = findViewById(R.id.adView_2);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView_2.loadAd(adRequest);

		Tx1 = findViewById(R.id.tex1);
		Tx2 = findViewById(R.id.tex2);
		Tx3 = findViewById(R.id.tex3);
		Tx4 = findViewById(R.id.tex4);

		// Only the first 26 buttons get text labels; the last seven keep the look set in the
		// layout.
		for(int j=0;j<33;j++){
			B_t[j]= findViewById(ButRes[j]);
			B_t[j].setTag(String.valueOf(j));
			B_t[j].setOnClickListener(new TexInputListener());
			if(j < 26) B_t[j].setText(StrResS[j]);
		}

		startCanvas();

	}

	//-----TexInputListener-----------------------------------------------------
	class TexInputListener implements View.OnClickListener{ 
		@Override
		public void onClick(View v) {
			// The tag set in onCreate is the button's index, so t selects the branch below.
			String tagStr = (String)v.getTag();
			int t = Integer.parseInt(tagStr);

			//GO gogo ゴー BUTTON
			if(t == 26){
				Bstart();
			}else if(t == 27){
				// cycle input mode: 1 char -> 2 chars -> 3 chars -> big table
				if(TxMode==0){
					B_t[27].setBackgroundResource(R.drawable.tbtn_4b);
					Tx2.setBackgroundColor(Color.parseColor("#ccff00ff"));
					TxMode = 1;
				}else if(TxMode==1){
					B_t[27].setBackgroundResource(R.drawable.tbtn_4c);
					Tx3.setBackgroundColor(Color.parseColor("#ccff00ff"));
					TxMode = 2;
				}else if(TxMode==2){
					B_t[27].setBackgroundResource(R.drawable.tbtn_4d);
					Tx2.setBackgroundColor(Color.parseColor("#22000000"));
					Tx3.setBackgroundColor(Color.parseColor("#22000000"));
					// From here on, the character buttons and Tx1 use StrResB until mode 3 cycles
					// back to 0.
					isSmall = false;
	    			for(int j=0;j<26;j++){
	    				B_t[j].setText(StrResB[j]);
	    			}
					TxMode = 3;
				}else if(TxMode==3){
					B_t[27].setBackgroundResource(R.drawable.tbtn_4a);
					isSmall = true;
	    			for(int j=0;j<26;j++){
	    				B_t[j].setText(StrResS[j]);
	    			}
					TxMode = 0;
				}
				// Every mode change empties all three slots, so an index left over from a wider
				// mode is not read under the new one.
				Tx1.setText("");
				Tx2.setText("");
				Tx3.setText("");
				Tag1 = 100;
				Tag2 = 100;
				Tag3 = 100;
			}else if(t == 28){
				// Keeps the renderer's copy of the flag in step with the activity's flag and the
				// button image.
				if(isLineOn){
					isLineOn = false;
					B_t[28].setBackgroundResource(R.drawable.tbtn_9p);
					mRenderer2.isLineOn = false;
				}else{
					isLineOn = true;
					B_t[28].setBackgroundResource(R.drawable.tbtn_9);
					mRenderer2.isLineOn = true;
				}
			}else if(t == 29){
				// Returns to the selection screen by emptying the slots, clearing the drawing,
				// clearing the playback flag, showing only Lay2 and refusing strokes.
				Tx1.setText("");
				Tx2.setText("");
				Tx3.setText("");
				Tag1 = 100;
				Tag2 = 100;
				Tag3 = 100;
				Del();
				mRenderer2.isPlayOn = false;
				Lay1.setVisibility(View.GONE);
				Lay2.setVisibility(View.VISIBLE);
				Lay3.setVisibility(View.GONE);
				Lay4.setVisibility(View.GONE);
				isUser = false;
			}else if(t == 30){
				Del();
			}else if(t == 31){
				// Clears the traced strokes and asks the renderer to play the current sequence
				// again.
				Del();
				mRenderer2.ReplayD();
			}else if(t == 32){
				// advance each selected character to the next one, wrapping after 25
				if(Tag1<25){
					Tag1++;
				}else if(Tag1 != 100){
					Tag1 = 0;
				}
				if(Tag2<25){
					Tag2++;
				}else if(Tag2 != 100){
					Tag2 = 0;
				}
				if(Tag3<25){
					Tag3++;
				}else if(Tag3 != 100){
					Tag3 = 0;
				}
				// The drawing is wiped and playback restarts with the advanced indices; setTotal
				// refreshes Tx4.
				Del();
				setTotal();
				Bstart();
			}else{
				if(TxMode==0){
					Tag1 = t;
					if(isSmall){
						Tx1.setText(StrResS[Tag1]);
					}else{
						Tx1.setText(StrResB[Tag1]);
					}
				}else if(TxMode==1){
					// The TextViews being empty, not the tags, decides which slot fills next; with
					// both slots full the pair shifts left, so 3,5 followed by 9 gives 5,9.
					String t1 = Tx1.getText().toString();
					String t2 = Tx2.getText().toString();
					if(isSmall){
						if(t1.equals("")){
							Tag1 = t;
							Tx1.setText(StrResS[Tag1]);
						}else if(t2.equals("")){
							Tag2 = t;
							Tx2.setText(StrResS[Tag2]);
						}else{
							Tag1 = Tag2;
							Tx1.setText(StrResS[Tag1]);
							Tag2 = t;
							Tx2.setText(StrResS[Tag2]);
						}
					}
				}else if(TxMode==2){
					String t1 = Tx1.getText().toString();
					String t2 = Tx2.getText().toString();
					String t3 = Tx3.getText().toString();
					if(isSmall){
						if(t1.equals("")){
							Tag1 = t;
							Tx1.setText(StrResS[Tag1]);
						}else if(t2.equals("")){
							Tag2 = t;
							Tx2.setText(StrResS[Tag2]);
						}else if(t3.equals("")){
							Tag3 = t;
							Tx3.setText(StrResS[Tag3]);
						}else{
							// With all three slots full the window shifts left: 3,5,7 followed by
							// 9 gives 5,7,9.
							Tag1 = Tag2;
							Tx1.setText(StrResS[Tag1]);
							Tag2 = Tag3;
							Tx2.setText(StrResS[Tag2]);
							Tag3 = t;
							Tx3.setText(StrResS[Tag3]);
						}
					}
				}else if(TxMode==3){
					Tag1 = t;
					Tx1.setText(StrResB[Tag1]);
				}

				// Refreshes the combined text after every character press.
				setTotal();
			}

		}
	}

	//--------Touch--------------------
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Touches are consumed but ignored until enterStart enables drawing.
		if(isUser==false) return true;
		int x = (int)ev.getX();
		int y = (int)ev.getY();

		// Clamp the point to between fif + SPACE and w - SPACE across, and fif + SPACE and h - SPACE
		// down, so strokes stay inside that area.
		if(x<(fif+SPACE)){ x = fif+SPACE; }else if(x>(w-SPACE)){ x = w-SPACE; }
		// For example, with fif 100 and h 1280, y = 40 becomes 125 and y = 1270 becomes 1255.
		if(y<(fif+SPACE)){ y = fif+SPACE; }else if(y>(h-SPACE)){ y = h-SPACE; }

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				RMove(0,x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				RMove(1,x, y);
				break;
			case MotionEvent.ACTION_UP:
				RMove(2,x, y);
				break;
		}
		// Returning true on ACTION_DOWN is what makes Android deliver the following MOVE and UP
		// events to this listener.
		return true;
	}

	//-canvas---------------------------------
	Canvas canvas = null;
	public Bitmap bmp = null;
	Path pathC;
	private Paint paintC;
	private static final int SPACE = 25;
	/**
	 * Appends to one path that lasts until Del or startCanvas replaces it, and redraws the whole
	 * path each time; mode 0 starts a new subpath so separate strokes are not joined.
	 */
	public void RMove(int mode,float X,float Y){
		if(isUser==false) return;
		if		(mode == 0) { pathC.moveTo(X, Y);
		}else if(mode == 1) { pathC.lineTo(X, Y);
		}else if(mode == 2) { pathC.lineTo(X, Y);}
		canvas.drawPath(pathC, paintC);
		// Setting the same bitmap again and invalidating makes the ImageView show the updated
		// pixels.
		Im.setImageBitmap(bmp);
		Im.invalidate();
	}

	@Override
	public void onResume(){
		super.onResume();
		if (adView_2 != null) {
			adView_2.resume();
		}
	}

	@Override
	public void onPause() {
		if(adView_2!=null){
			adView_2.pause();
		}
		super.onPause();
		// Drops the renderer's textures through the shared GL handle once the activity is paused.
		TextureManager.deleteAll(Global.gl);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(bmp != null){
			if(!bmp.isRecycled()){
				// Detaches the bitmap from the ImageView before recycling it, so the view does not
				// draw recycled pixels.
				Im.setImageBitmap(null);
				bmp.recycle();
				bmp = null;
			}
		}
		pathC = null;

		if (adView_2 != null) {
			adView_2.destroy();
		}
	}
	
	public void startCanvas(){
		if(bmp != null){
			if(!bmp.isRecycled()){
				Im.setImageBitmap(null);
				bmp.recycle();
				bmp = null;
			}
		}
		// A full-screen ARGB_8888 bitmap takes 4 bytes per pixel; for example, 720 × 1280 is about
		// 3.7 MB.
		bmp = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bmp);
		pathC = new Path();
		// The paint is created only here and Del reuses it, so startCanvas must run before any
		// stroke.
		paintC = new Paint();
		paintC.setColor(Color.MAGENTA);
		paintC.setStyle(Paint.Style.STROKE);
		paintC.setStrokeJoin(Paint.Join.ROUND);
		paintC.setStrokeCap(Paint.Cap.ROUND);
		paintC.setStrokeWidth(30.0f);
		Im.setImageBitmap(bmp);
		Im.invalidate();
		
	}
	/**
	 * Replaces the bitmap, canvas and path with blank ones but keeps paintC and the screen size.
	 */
	public void Del(){
		if(bmp != null){
			if(!bmp.isRecycled()){
				Im.setImageBitmap(null);
				bmp.recycle();
				bmp = null;
			}
		}
		bmp = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bmp);
		pathC = new Path();
		Im.setImageBitmap(bmp);
		Im.invalidate();
	}

	/**
	 * Switches to drawing: hides the selection buttons, shows the image and control layers, and
	 * lets onTouch and RMove draw.
	 */
	public void enterStart(){
		Lay2.setVisibility(View.GONE);
		Lay1.setVisibility(View.VISIBLE);
		Lay3.setVisibility(View.VISIBLE);
		Lay4.setVisibility(View.VISIBLE);
		isUser = true;
	}

	/**
	 * Joins the selected strings into Tx4; for example, Tag1 0, Tag2 3 and Tag3 100 give t_0
	 * followed by t_3. In big-table mode only Tag1 is used, from StrResB.
	 */
	public void setTotal(){
		Resources r = getResources();
		String txt = "";
		if(isSmall){
			if(Tag1 != 100) txt += r.getString(StrResS[Tag1]);
			if(Tag2 != 100) txt += r.getString(StrResS[Tag2]);
			if(Tag3 != 100) txt += r.getString(StrResS[Tag3]);
			Tx4.setText(txt);
		}else{
			if(Tag1 != 100) txt += r.getString(StrResB[Tag1]);
			Tx4.setText(txt);
		}
	}


	/**
	 * Starts only when every slot the mode needs is filled; the last playD argument is the
	 * character count, and unused slots are passed as 100.
	 */
	public void Bstart(){
		if(TxMode==0){
			if((Tag1!=100)){
				enterStart();
				mRenderer2.playD(Tag1,100,100,1);
			}
		}else if(TxMode==1){
			if((Tag1!=100)&(Tag2!=100)){
				enterStart();
				mRenderer2.playD(Tag1,Tag2,100,2);
			}
		}else if(TxMode==2){
			if((Tag1!=100)&(Tag2!=100)&(Tag3!=100)){
				enterStart();
				mRenderer2.playD(Tag1,Tag2,Tag3,3);
			}
		}else if(TxMode==3){
			if(Tag1!=100){
				enterStart();
				// Shifts the big-table index past the 26 small-table positions before passing it
				// to the renderer.
				mRenderer2.playD(Tag1+26, 100, 100, 1);
			}
		}
	}

}
