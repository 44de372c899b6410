package jp.ne.lorlemex.app_branch_mb.HiKKiTai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * The transform (conversion) page: a typed line shown in one of seven fonts. Save appends it to
 * TextTextActivity.FILE_NAME as the text followed by its one-character font code; the list
 * (TextTextActivity) hands a saved line back as "SELECTED_TEXTFONT" in the same form.
 */
public class TransformActivity extends Activity {

    static final int REQUEST_LIST = 1;
    // The font codes and their assets, as TextTextActivity.MakeFile_1 maps them.
    static final String[] FONT_CODES = {"1", "2", "3", "4", "5", "6", "0"};
    static final String[] FONT_FILES = {"hikki_tai.ttf", "font_2.ttf", "font_20.ttf", "font_9.ttf",
            "font_21.ttf", "font_8.ttf", "font_3.ttf"};

    EditText input;
    TextView view;
    String fontCode = FONT_CODES[0];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.transform);

        input = findViewById(R.id.tr_input);
        view = findViewById(R.id.tr_view);
        input.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                view.setText(s.toString());
            }
        });

        LinearLayout fonts = findViewById(R.id.tr_fonts);
        for (int i = 0; i < FONT_CODES.length; i++) {
            Button font_button = (Button) fonts.getChildAt(i);
            font_button.setTag(FONT_CODES[i]);
            font_button.setTypeface(fontOf(FONT_CODES[i]));
            font_button.setOnClickListener(new ButtonClickListener());
        }
        Button save_button = findViewById(R.id.tr_save);
        save_button.setTag("save");
        save_button.setOnClickListener(new ButtonClickListener());
        Button list_button = findViewById(R.id.tr_list);
        list_button.setTag("list");
        list_button.setOnClickListener(new ButtonClickListener());

        setFont(fontCode);
    }

    class ButtonClickListener implements View.OnClickListener {
        public void onClick(View v) {
            String str = (String) v.getTag();

            if (str.equals("save")) {
                saveText();
            } else if (str.equals("list")) {
                Intent intent = new Intent(TransformActivity.this, TextTextActivity.class);
                startActivityForResult(intent, REQUEST_LIST);
            } else {
                setFont(str);
            }
        }
    }

    /** An unknown code falls back to the first font, as in TextTextActivity.MakeFile_1. */
    Typeface fontOf(String code) {
        int index = 0;
        for (int i = 0; i < FONT_CODES.length; i++) {
            if (FONT_CODES[i].equals(code)) index = i;
        }
        return Typeface.createFromAsset(getAssets(), FONT_FILES[index]);
    }

    public void setFont(String code) {
        fontCode = code;
        view.setTypeface(fontOf(code));
    }

    /** Appends one line, the text followed by its font code, as TextTextActivity.remakeFile writes them. */
    public void saveText() {
        try {
            FileOutputStream fos = openFileOutput(TextTextActivity.FILE_NAME, MODE_APPEND);
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(fos));
            out.write(input.getText().toString() + fontCode);
            out.newLine();
            out.close();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LIST && resultCode == RESULT_OK) {
            // The last character is the font code, the rest the text.
            String textFont = data.getStringExtra("SELECTED_TEXTFONT");
            input.setText(textFont.substring(0, textFont.length() - 1));
            setFont(textFont.substring(textFont.length() - 1));
        }
    }
}
