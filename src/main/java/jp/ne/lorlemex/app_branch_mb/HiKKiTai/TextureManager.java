/*
 * Keeps one static map from texture IDs to the GL texture names bound to them, so a texture can be
 * freed by ID alone, or all textures at once.
 */
package jp.ne.lorlemex.app_branch_mb.HiKKiTai;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class TextureManager {
    /**
     * Shared by every caller in the process; adding an ID that is already present overwrites its
     * stored pointer.
     */
    private static Map<Integer, Integer> mTextures = new Hashtable<Integer, Integer>();
    
    /**
     * IDとテクスチャのバインドされているポインタを登録します
     * @param id 登録するテクスチャのID
     * @param pointer 登録するテクスチャがバインドされているポインタ
     */
    public static final void addTexture(int id, int pointer) {
        mTextures.put(id, pointer);
    }
    
    /**
     * 指定したIDのテクスチャを削除します
     * @param id 削除するテクスチャのID
     */
    public static final void deleteTexture(GL10 gl,int id) {
        // An ID that was never added, or was already deleted, does nothing.
        if(mTextures.containsKey(id)) {
            gl.glDeleteTextures(1, new int[]{mTextures.get(id)}, 0);
            mTextures.remove(id);
        }
    }
    
    /**
     * 現在生成されている全てのテクスチャを削除します
     * @param gl このメソッドを呼ぶSurfaceViewのGLContext
     */
    public static final void deleteAll(GL10 gl) {
        // Iterates over a copy of the keys, because deleteTexture removes entries from the map
        // during the loop.
        Iterator<Integer> iterator = new ArrayList<Integer>(mTextures.keySet()).iterator();
        while(iterator.hasNext()) {
            TextureManager.deleteTexture(gl, iterator.next());
        }
    }
}
