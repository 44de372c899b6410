package jp.ne.lorlemex.app_branch_mb.HiKKiTai;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The GL view under the letter table; TextTableActivity hands it MyRenderer2.
 */
public class MyGLSurfaceView2 extends GLSurfaceView {
    public MyGLSurfaceView2(Context context) {
        super(context);
    }
}
