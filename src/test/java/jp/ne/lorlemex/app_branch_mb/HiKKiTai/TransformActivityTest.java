/*
 * Robolectric tests of the transform page and the saved-text list it opens: live preview in the
 * chosen font, lines saved to TextTextActivity.FILE_NAME, and the list's use and delete dialogs.
 * The list is built by hand from the intent TransformActivity passed to startActivityForResult,
 * and its result is handed back with receiveResult. storedLines reads the file directly, so a test
 * checks both what was written and what the list shows. Font checks compare against Typefaces made
 * by fontOf for the expected code.
 */
package jp.ne.lorlemex.app_branch_mb.HiKKiTai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TransformActivityTest {

    private TransformActivity transform;
    /**
     * Kept so receiveResult can match the result to the request that started the list.
     */
    private Intent listIntent;

    @Before
    public void setUp() {
        transform = Robolectric.buildActivity(TransformActivity.class).setup().get();
    }

    /** Types a line, picks the font button at index and saves. */
    private void save(String text, int font) {
        ((EditText) transform.findViewById(R.id.tr_input)).setText(text);
        ((LinearLayout) transform.findViewById(R.id.tr_fonts)).getChildAt(font).performClick();
        // Font button indexes 0..6 give codes 1..6 and then 0, so index 3 saves code "4".
        transform.findViewById(R.id.tr_save).performClick();
    }

    private TextTextActivity openList() {
        transform.findViewById(R.id.tr_list).performClick();
        // The started intent is only recorded; nothing runs until it is built below.
        ShadowActivity.IntentForResult started = shadowOf(transform).getNextStartedActivityForResult();
        assertEquals(TextTextActivity.class.getName(), started.intent.getComponent().getClassName());
        listIntent = started.intent;
        // The list gets the same intent the transform page sent.
        return Robolectric.buildActivity(TextTextActivity.class, listIntent).setup().get();
    }

    private static View row(TextTextActivity list, int position) {
        // A null convertView makes the adapter build a fresh row each call.
        return list.getListAdapter().getView(position, null, list.getListView());
    }

    /** Taps a row's text in its font and answers the dialog. */
    private static void tap(TextTextActivity list, int position, int button) {
        row(list, position).findViewById(R.id.textView2).performClick();
        // Idling the main looper lets the dialog show before its button is read.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        // A second idle runs what the button's click posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> storedLines() throws Exception {
        List<String> lines = new ArrayList<String>();
        // The file only exists once something is saved, so this is called after a save.
        BufferedReader in = new BufferedReader(new InputStreamReader(transform.openFileInput(TextTextActivity.FILE_NAME)));
        for (String line; (line = in.readLine()) != null; ) lines.add(line);
        in.close();
        return lines;
    }

    @Test
    public void typedTextShowsInTheChosenFont() {
        // Index 3 picks code "4".
        save("hello", 3);
        TextView view = transform.findViewById(R.id.tr_view);
        assertEquals("hello", view.getText().toString());
        assertEquals(transform.fontOf("4"), view.getTypeface());
        assertNotEquals(transform.fontOf("1"), view.getTypeface());
    }

    @Test
    public void listOpensEmptyWithNothingSaved() {
        // With nothing saved the list has no rows.
        assertEquals(0, openList().getListAdapter().getCount());
    }

    @Test
    public void savedTextsStandInTheListPlainAndInTheirFonts() throws Exception {
        save("abc", 1);
        // a text that ends in a digit keeps it: only the last character is the font code
        save("R2D2", 6);
        // Index 1 writes code "2" and index 6 code "0", each line being the text plus its code.
        assertEquals(List.of("abc2", "R2D20"), storedLines());

        TextTextActivity list = openList();
        ListAdapter adapter = list.getListAdapter();
        assertEquals(2, adapter.getCount());
        TextView plain = row(list, 1).findViewById(R.id.textView1);
        TextView inFont = row(list, 1).findViewById(R.id.textView2);
        assertEquals("R2D2", plain.getText().toString());
        // The row's font view pads the text with a space on each side.
        assertEquals(" R2D2 ", inFont.getText().toString());
        assertEquals(transform.fontOf("0"), inFont.getTypeface());
        assertEquals(transform.fontOf("2"), ((TextView) row(list, 0).findViewById(R.id.textView2)).getTypeface());
    }

    @Test
    public void usingASavedTextBringsItBackInItsFont() {
        save("abc", 1);
        save("xyz", 4);
        TextTextActivity list = openList();

        // Accepting row 1 must finish the list with its result.
        tap(list, 1, DialogInterface.BUTTON_POSITIVE);
        assertTrue(list.isFinishing());
        shadowOf(transform).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("xyz", ((EditText) transform.findViewById(R.id.tr_input)).getText().toString());
        // Index 4 saved code "5", which comes back with the text.
        assertEquals(transform.fontOf("5"), ((TextView) transform.findViewById(R.id.tr_view)).getTypeface());
    }

    @Test
    public void deletingRemovesTheTextFromTheFileAndTheNextList() throws Exception {
        save("abc", 1);
        save("xyz", 4);

        // Declining row 0 deletes it, so the file is rewritten with "xyz5" only.
        tap(openList(), 0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("xyz5"), storedLines());
        // A new list reads the rewritten file.
        assertEquals(1, openList().getListAdapter().getCount());
    }

    /** The list on a full storage: every file write fails. */
    public static class FullStorageList extends TextTextActivity {
        @Override
        public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
            // Every write attempt fails, as on a full device.
            throw new FileNotFoundException("No space left on device");
        }
    }

    @Test
    public void aDeleteThatCannotBeWrittenKeepsTheStoredTexts() throws Exception {
        save("abc", 1);
        save("xyz", 4);

        // Built without an intent, as it only has to show and delete rows.
        TextTextActivity list = Robolectric.buildActivity(FullStorageList.class).setup().get();
        tap(list, 0, DialogInterface.BUTTON_NEGATIVE);
        // The failed rewrite must leave both saved lines in place.
        assertEquals(List.of("abc2", "xyz5"), storedLines());
        // The list stays open after the failed delete.
        assertFalse(list.isFinishing());
    }
}
