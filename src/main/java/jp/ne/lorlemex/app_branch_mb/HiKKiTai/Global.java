package jp.ne.lorlemex.app_branch_mb.HiKKiTai;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shared by the letter table: MyRenderer2 keeps the GL context here for TextTableActivity.onPause.
 */
public class Global {
    public static GL10 gl;
    public static TextTableActivity texttableActivity;
}
