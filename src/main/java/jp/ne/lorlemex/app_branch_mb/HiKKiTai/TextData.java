package jp.ne.lorlemex.app_branch_mb.HiKKiTai;

import java.util.ArrayList;
import java.util.List;

/**
 * Select[0..25] hold a..z and Select[26..51] A..Z, as StrResS and StrResB order them. Each is
 * that letter's pen path as VERTICES_NUM points in writing order, three floats a point: x, y and
 * 1 where a line joins the point to the one before, 0 where the pen was lifted before it.
 * A small letter fits a box 0.64 wide around x = 0.08 and a capital one 1.04 wide around x = 0.28,
 * the offsets that MyRenderer2.playD steps by; y runs within -0.9..0.9, the baseline at -0.245.
 *
 * The strokes are Hershey Script Simplex, from Debian's hershey-fonts-data (scripts.jhf), kept in
 * that file's own form: after the glyph's left and right bounds, one character for x and one for
 * y, counted from 'R' with y downwards, " R" lifting the pen.
 * - The Hershey Fonts were originally created by Dr. A. V. Hershey while working at the U. S.
 *   National Bureau of Standards.
 * - The format of the Font data in this distribution was originally created by James Hurt,
 *   Cognition, Inc., 900 Technology Park Drive, Billerica, MA 01821 (mit-eddie!ci-dandelion!hurt).
 */
public class TextData {
	private static final int VERTICES_NUM = 160;
	// Hershey y from -12 (top) to 21 (lowest descender) maps onto 0.9..-0.9.
	private static final float SCALE = 1.8f / 33f;
	private static final float MIDDLE = 4.5f;

	private static final String[] GLYPHS = {
			"L\\UUTSRRPRNSMTLVLXMZO[Q[SZTXVRUWUZV[W[YZZY\\V",
			"M[MVOSRNSLTITGSFQGPIOMNTNZO[P[RZTXUUURVVWWYW[V",
			"MXTTTSSRQROSNTMVMXNZP[S[VYXV",
			"L\\UUTSRRPRNSMTLVLXMZO[Q[SZTXZF RVRUWUZV[W[YZZY\\V",
			"NXOYQXRWSUSSRRQROSNUNXOZQ[S[UZVYXV",
			"OWOVSQUNVLWIWGVFTGSIQQNZKaJdJfKgMfNcOZP[R[TZUYWV",
			"L[UUTSRRPRNSMTLVLXMZO[Q[SZTY RVRTYPdOfMgLfLdMaP^S\\U[XY[V",
			"M\\MVOSRNSLTITGSFQGPIOMNSM[ RM[NXOVQSSRURVSVUUXUZV[W[YZZY\\V",
			"PWSMSNTNTMSM RPVRRPXPZQ[R[TZUYWV",
			"PWSMSNTNTMSM RPVRRLdKfIgHfHdIaL^O\\Q[TYWV",
			"M[MVOSRNSLTITGSFQGPIOMNSM[ RM[NXOVQSSRURVSVUTVQV RQVSWTZU[V[XZYY[V",
			"OWOVQSTNULVIVGUFSGRIQMPTPZQ[R[TZUYWV",
			"E^EVGSIRJSJTIXH[ RIXJVLSNRPRQSQTPXO[ RPXQVSSURWRXSXUWXWZX[Y[[Z\\Y^V",
			"J\\JVLSNROSOTNXM[ RNXOVQSSRURVSVUUXUZV[W[YZZY\\V",
			"LZRRPRNSMTLVLXMZO[Q[SZTYUWUUTSRRQSQURWTXWXYWZV",
			"KZKVMSNQMUGg RMUNSPRRRTSUUUWTYSZQ[ RMZO[R[UZWYZV",
			"L[UUTSRRPRNSMTLVLXMZO[Q[SZ RVRUUSZPaOdOfPgRfScS\\U[XY[V",
			"MZMVOSPQPSSSTTTVSYSZT[U[WZXYZV",
			"NYNVPSQQQSSVTXTZR[ RNZP[T[VZWYYV",
			"OXOVQSSO RVFPXPZQ[S[UZVYXV RPNWN",
			"L[LVNRLXLZM[O[QZSXUU RVRTXTZU[V[XZYY[V",
			"L[LVNRMWMZN[O[RZTXUUUR RURVVWWYW[V",
			"I^LRJTIWIYJ[L[NZPX RRRPXPZQ[S[UZWXXUXR RXRYVZW\\W^V",
			"JZJVLSNRPRQSQZR[U[XYZV RWSVRTRSSOZN[L[KZ",
			"L[LVNRLXLZM[O[QZSXUU RVRPdOfMgLfLdMaP^S\\U[XY[V",
			"LZLVNSPRRRTTTVSXQZN[P\\Q^QaPdOfMgLfLdMaP^S\\WYZV",
			"G[G[IZLWOSSLVFV[UXSUQSNQLQKRKTLVNXQZT[Y[",
			"F]SHTITLSPRSQUOXMZK[J[IZIWJRKOLMNJPHRGUFXFZG[I[KZMYNWOTP RSPTPWQXRYTYWXYWZU[R[PZOX",
			"H\\TLTMUNWNYMZKZIYGWFTFQGOIMLLNKRKVLYMZO[Q[TZVXWV",
			"G^TFRGQIPMOSNVMXKZI[G[FZFXGWIWKXMZP[S[VZXXZT[O[KZHYGWFTFRHRJSMUPWRZT\\U",
			"H\\VJVKWLYLZKZIYGVFRFOGNINLONPOSPPPMQLRKTKWLYMZP[S[VZXXYV",
			"H\\RLPLNKMINGQFTFXG[G]F RXGVNTTRXPZN[L[JZIXIVJULUNV RQPZP",
			"G^G[IZMVPQQNRJRGQFPFOGNINLONQOUOXNYMZKZQYVXXVZS[O[LZJXIVIT",
			"F^MMKLJJJIKGMFNFPGQIQKPONULYJ[H[GZGX RMRVOXN[L]J^H^G]F\\FZHXLVRUWUZV[W[YZZY\\V",
			"IZWVUTSQROQLQIRGSFUFVGWIWLVQTVSXQZO[M[KZJXJVKUMUOV",
			"JYT^R[PVOPOJPGRFTFUGVJVMURR[PaOdNfLgKfKdLaN^P\\SZWX",
			"F^MMKLJJJIKGMFNFPGQIQKPONULYJ[H[GZGX R^I^G]F\\FZGXIVLTNROPO RROSQSXTZU[V[XZYY[V",
			"I\\MRORSQVOXMYKYHXFVFUGTISNRSQVPXNZL[J[IZIXJWLWNXQZT[V[YZ[X",
			"@aEMCLBJBICGEFFFHGIIIKHPGTE[ RGTJLLHMGOFPFRGSISKRPQTO[ RQTTLVHWGYFZF\\G]I]K\\PZWZZ[[\\[^Z_YaV",
			"E]JMHLGJGIHGJFKFMGNINKMPLTJ[ RLTOLQHRGTFVFXGYIYKXPVWVZW[X[ZZ[Y]V",
			"H]TFQGOIMLLNKRKVLYMZO[Q[TZVXXUYSZOZKYHXGVFTFRHRKSNUQWSZU\\V",
			"F_SHTITLSPRSQUOXMZK[J[IZIWJRKOLMNJPHRGUFZF\\G]H^J^M]O\\PZQWQUPTO",
			"H^ULTNSOQPOPNNNLOIQGTFWFYGZIZMYPWSSWPYNZK[I[HZHXIWKWMXPZS[V[YZ[X",
			"F_SHTITLSPRSQUOXMZK[J[IZIWJRKOLMNJPHRGUFYF[G\\H]J]M\\O[PYQVQSPTQUSUXVZX[ZZ[Y]V",
			"H\\H[JZLXOTQQSMTJTGSFRFQGPIPKQMSOVQXSYUYWXYWZT[P[MZKXJVJT",
			"H[RLPLNKMINGQFTFXG[G]F RXGVNTTRXPZN[L[JZIXIVJULUNV",
			"E]JMHLGJGIHGJFKFMGNINKMOLRKVKXLZN[P[RZSYUUXMZF RXMWQVWVZW[X[ZZ[Y]V",
			"F]KMILHJHIIGKFLFNGOIOKNOMRLVLYM[O[QZTWVTXPYMZIZGYFXFWGVIVKWNYP[Q",
			"C_HMFLEJEIFGHFIFKGLILLK[ RUFK[ RUFS[ RaF_G\\JYNVTS[",
			"F^NLLLKKKILGNFPFRGSISLQUQXRZT[V[XZYXYVXUVU R]I]G\\FZFXGVITLPUNXLZJ[H[GZGX",
			"F]KMILHJHIIGKFLFNGOIOKNOMRLVLXMZN[P[RZTXVUWSYM R[FYMVWT]RbPfNgMfMdNaP^S[VY[V",
			"H]ULTNSOQPOPNNNLOIQGTFWFYGZIZMYPWTTWPZN[K[JZJXKWNWPXQYR[R^QaPcNfLgKfKdLaN^Q[TYZV"
	};

	public float[][] Select = new float[GLYPHS.length][];

	public TextData() {
		for (int i = 0; i < GLYPHS.length; i++) {
			boolean small = i < 26;
			Select[i] = makePath(GLYPHS[i], small ? 0.08f : 0.28f, small ? 0.64f : 1.04f);
		}
	}

	/** Splits a glyph into strokes, each a list of x, y pairs in the box's units. */
	private static List<float[]> strokes(String glyph, float center, float width) {
		float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
		for (int i = 2; i < glyph.length(); i += 2) {
			if (glyph.charAt(i) != ' ') {
				minX = Math.min(minX, glyph.charAt(i) - 'R');
				maxX = Math.max(maxX, glyph.charAt(i) - 'R');
			}
		}
		// MyRenderer2 stretches x by 1.2, undone here; a letter wider than its box is narrowed.
		float scaleX = Math.min(SCALE / 1.2f, width / (maxX - minX));
		List<float[]> strokes = new ArrayList<float[]>();
		List<Float> stroke = new ArrayList<Float>();
		for (int i = 2; i <= glyph.length(); i += 2) {
			if (i == glyph.length() || glyph.charAt(i) == ' ') {
				float[] xy = new float[stroke.size()];
				for (int k = 0; k < xy.length; k++) xy[k] = stroke.get(k);
				strokes.add(xy);
				stroke.clear();
			} else {
				stroke.add(center + (glyph.charAt(i) - 'R' - (minX + maxX) / 2f) * scaleX);
				stroke.add((MIDDLE - (glyph.charAt(i + 1) - 'R')) * SCALE);
			}
		}
		return strokes;
	}

	/**
	 * Spreads VERTICES_NUM points over the strokes by their length, at least two a stroke, each
	 * stroke's points evenly spaced along it.
	 */
	private static float[] makePath(String glyph, float center, float width) {
		List<float[]> strokes = strokes(glyph, center, width);
		float total = 0f;
		for (float[] xy : strokes) total += length(xy);
		int spare = VERTICES_NUM - 2 * strokes.size();
		float[] path = new float[VERTICES_NUM * 3];
		int at = 0;
		float before = 0f;
		for (float[] xy : strokes) {
			float len = length(xy);
			int n = 2 + Math.round(spare * (before + len) / total) - Math.round(spare * before / total);
			before += len;
			for (int k = 0; k < n; k++, at++) {
				pointAt(xy, len * k / (n - 1), path, at);
				path[at * 3 + 2] = k == 0 ? 0f : 1f;
			}
		}
		return path;
	}

	private static float length(float[] xy) {
		float len = 0f;
		for (int i = 2; i < xy.length; i += 2) len += (float) Math.hypot(xy[i] - xy[i - 2], xy[i + 1] - xy[i - 1]);
		return len;
	}

	/** Writes the point that lies dist along the polyline xy into path[at]. */
	private static void pointAt(float[] xy, float dist, float[] path, int at) {
		int i = 2;
		for (; i < xy.length; i += 2) {
			float seg = (float) Math.hypot(xy[i] - xy[i - 2], xy[i + 1] - xy[i - 1]);
			if (dist <= seg || i == xy.length - 2) {
				float t = seg == 0f ? 0f : Math.min(1f, dist / seg);
				path[at * 3] = xy[i - 2] + (xy[i] - xy[i - 2]) * t;
				path[at * 3 + 1] = xy[i - 1] + (xy[i + 1] - xy[i - 1]) * t;
				return;
			}
			dist -= seg;
		}
		path[at * 3] = xy[0];
		path[at * 3 + 1] = xy[1];
	}
}
