/*
 * Reads the stored notes file line by line, splits each line into its text and a trailing
 * one-character font code, and lists every entry drawn in the typeface that matches its code.
 * Tapping an entry's styled text records that entry's text plus code and its position, then opens
 * a dialog. One button sends the recorded text and code back to the calling screen as a result.
 * The other removes the entry from the in-memory lines and rewrites the file through a temporary
 * copy. list_str must keep the file's order, because the tapped list position is used directly as
 * an index into it.
 */
package jp.ne.lorlemex.app_branch_mb.HiKKiTai;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class TextTextActivity extends ListActivity{
    
	//参照ファイル名
	public static final String FILE_NAME = "HikkiFile3";
	/**
	 * Text of the tapped entry with its font code appended; ItemClick sets it before the dialog
	 * opens, and the positive button returns it.
	 */
	String selectedTextFont;
	/**
	 * List position of the tapped entry, which is also its index in list_str, because the items
	 * are built from list_str in order; the delete button removes at this index.
	 */
	int DEposition;
	//文字ファイル---------------------------------------------------
	Typeface face1;
	Typeface face2;
	Typeface face3;
	Typeface face4;
	Typeface face5;
	Typeface face6;
	Typeface face7;
	
	
	/**
	 * Raw file lines in file order, each ending in its font code character; delete edits this list
	 * and rewrites the file from it.
	 */
	List<String> list_str;
	
	/**
	 * Each line without its last character, filled in step with list_str so that index i matches
	 * across the lists.
	 */
	List<String> list_text;
	List<String> list_font;
	
	/**
	 * The typeface chosen for each entry from its font code, at the same index as list_text.
	 */
	List<Typeface> list_typeface;
	
	//onCreate
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //タイトルバーを非表示にする---------------------------
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //-----------------------------------------------------
        
        setContentView(R.layout.custom_list);
        
        // The lists start empty on each create, and MakeFile_1 only appends to them.
        list_str = new ArrayList<String>();
        
        list_text = new ArrayList<String>();
        list_font = new ArrayList<String>();
        
        list_typeface = new ArrayList<Typeface>();
        
        
        //ここでタイプフェイスを生成しておく
        
        face1 = Typeface.createFromAsset(this.getAssets(), "hikki_tai.ttf");
        
        face2 = Typeface.createFromAsset(this.getAssets(), "font_2.ttf");
        
        face3 = Typeface.createFromAsset(this.getAssets(), "font_20.ttf");
        face4 = Typeface.createFromAsset(this.getAssets(), "font_9.ttf");
        face5 = Typeface.createFromAsset(this.getAssets(), "font_21.ttf");
        face6 = Typeface.createFromAsset(this.getAssets(), "font_8.ttf");
        
        // face7 serves code "0", while face1 serves code "1" and also any code outside 0 to 6.
        face7 = Typeface.createFromAsset(this.getAssets(), "font_3.ttf");
        
        
        // Runs after the typefaces are created, because it copies the face fields into
        // list_typeface.
        MakeFile_1();//list_str를 만든다.
        
		//ここで、リストの一覧を作る
		List<BindData> items = new ArrayList<BindData>();
		
        // Turns the parsed lists into rows and attaches the adapter, so the screen shows one row
        // per stored line.
        MakeListView_1(items);
		
		
    }

    //ファイルを読み込む
    public void MakeFile_1(){

    	//ファイル読み込みの処理
        try {
            // ファイルからの入力を生成する。
            FileInputStream fis = openFileInput(FILE_NAME);

            // Decodes with the platform default charset, matching the writer in remakeFile.
            BufferedReader in = new BufferedReader(new InputStreamReader(fis));// バッファを行単位で読む

            String line;
            // Every line, including an empty one, becomes one entry.
            while ((line = in.readLine()) != null) {
                //読み込んだ内容を追加する。
                list_str.add(line);
            }
            // If opening or reading throws, for example when no note has been saved yet, the
            // exception is swallowed and only the lines already read are kept, which can leave an
            // empty list.
            in.close();
        } catch (Exception e) {
        }
        
        //データをセパレータで2種に分ける-------------------------
        for(int i=0; i<list_str.size(); i++){
        	
        	String dataLine = list_str.get(i);
        	
        	// The last character is the font code. For example, "hello3" gives text "hello" and
        	// code "3". Each line is expected to hold at least one character.
        	String str_font = dataLine.substring(dataLine.length() - 1);
        	String str_text = dataLine.substring(0, dataLine.length() - 1); 
        	
        	list_text.add(str_text);
        	list_font.add(str_font);
        }
        
        
        // list_typeface is filled in the same order as list_text and list_font, so index i in all
        // three lists refers to the same stored line.
        for(int i=0; i<list_font.size(); i++){
        	
        	// Codes "1" to "6" pick face1 to face6, and "0" picks face7. Any other character, for
        	// example "9", falls back to face1.
        	String str2 = list_font.get(i);
        	
        	if(str2.equals("1")){
        		list_typeface.add(face1);
        	}else if(str2.equals("2")){
        		list_typeface.add(face2);
        	}else if(str2.equals("3")){
        		list_typeface.add(face3);
        	}else if(str2.equals("4")){
        		list_typeface.add(face4);
        	}else if(str2.equals("5")){
        		list_typeface.add(face5);
        	}else if(str2.equals("6")){
        		list_typeface.add(face6);
        	}else if(str2.equals("0")){
        		list_typeface.add(face7);
        	}else{
        		list_typeface.add(face1);
        	}
        }
        
        
    }
    
    
    //ListViewを作る
    public void MakeListView_1(List<BindData> items){
    	    	
    	// Row i is built from index i of all three lists, so a row's position equals its line's
    	// index in list_str.
    	for(int i=0; i<list_text.size(); i++){
    		items.add(new BindData(list_text.get(i), list_typeface.get(i), list_font.get(i)));
    	}
    	
        final ImageAdapter adapter = new ImageAdapter(this, items);
        setListAdapter(adapter);
    }
    
  //リスト選択
    public class ImageAdapter extends ArrayAdapter<BindData>{
        private LayoutInflater inflater;
        
        public ImageAdapter(Context context, List<BindData> items){
            // Resource id 0 is passed because getView inflates custom_list_item itself.
            super(context, 0, items);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        public View getView(int pos, View view, ViewGroup parent){
            final ViewHolder holder;
            // A new row gets its views looked up once and kept in a ViewHolder tag; a recycled row
            // reuses that holder.
            if (view == null) {
                view = inflater.inflate(R.layout.custom_list_item, parent, false);
                holder = new ViewHolder();

                holder.textView1 = view.findViewById(R.id.textView1);
                holder.textView2 = view.findViewById(R.id.textView2);

                view.setTag(holder);
            }
            else{
                holder = (ViewHolder) view.getTag();
            }

            BindData item = getItem(pos);
            // textView1 shows the plain text, and textView2 shows the same text padded with spaces
            // in the entry's typeface.
            holder.textView1.setText(item.text);
            
            holder.textView2.setText(" " + item.text + " ");
            holder.textView2.setTypeface(item.typeface);
            
            holder.textView2.setTag(item.font_code);
            
            // A new listener is attached on every bind, so a recycled row always carries its
            // current text, code and position.
            holder.textView2.setOnClickListener(new ItemClick(item.text, item.font_code, pos) );
            
            return view;
        }
        
        /**
         * Captures one row's values at bind time, so a tap reports that row and not the row the
         * view held earlier.
         */
        class ItemClick implements View.OnClickListener	{

	    	String dataText = "";
	    	String dataFont = "";
	    	int dataPosition = 0;
	    	
	    	public ItemClick(String text, String font, int position){
	    		dataText = text;
	    		dataFont = font;
	    		dataPosition = position;
	    	}
	    	
	    	
	        @Override
	        public void onClick(View v) {
	        	
	        	// Rebuilds the stored line form; for example, text "hello" with code "3" gives
	        	// "hello3".
	        	selectedTextFont = dataText + dataFont;
	        	DEposition = dataPosition;
	        	
	        	Alert_1();
	        	
	        	
	        }
	    }
        
        
    }
    
    /**
     * Caches a row's two TextViews in the view's tag.
     */
    class ViewHolder {
        TextView textView1;
        TextView textView2;
    }
    
    
    /**
     * One row: its text, its chosen typeface, and its raw one-character font code.
     */
    class BindData{
    	
    	String text;
        Typeface typeface;
        String font_code;
        
        public BindData(String text_2, Typeface typeface_2, String font_code_2){
    	this.text = text_2;
    	this.typeface = typeface_2;
    	this.font_code = font_code_2;
        }
    }

    //ダイアログを出す。
    public void Alert_1(){
    	
    	// Cancelable dialog: the positive button returns the selection, and the negative button
    	// deletes the tapped entry.
    	AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
    	
    	// タイトル設定
    	alertDialog.setTitle(R.string.ar_t);
    	// ボタンを設定
    	alertDialog.setPositiveButton(R.string.ar_b1, new DialogInterface.OnClickListener() {

    	// クリックしたときの処理
    	public void onClick(DialogInterface dialog, int which) {
    		
    			//変換ページに戻す。
    		
    	    	Intent returnIntent = getIntent();
    	    	// The launching intent is reused as the result; the caller reads the text plus
    	    	// code from it under SELECTED_TEXTFONT.
    	    	returnIntent.putExtra("SELECTED_TEXTFONT", selectedTextFont);
    	        setResult(RESULT_OK, returnIntent);
    	        
    	        finish();
    	}
    	});
        
    	// ボタンを設定
    	alertDialog.setNegativeButton(R.string.ar_b2, new DialogInterface.OnClickListener() {

    	// クリックしたときの処理
    	public void onClick(DialogInterface dialog, int which) {
    		
    		//メモを消す。
    		String removed = list_str.remove(DEposition);
    		// The file is rewritten from list_str after the removal. The visible list is not
    		// refreshed; finish closes the screen instead. If the write fails, the entry goes back
    		// and the screen stays open with the stored notes unchanged.
    		if (remakeFile()) {
    			finish();
    		} else {
    			list_str.add(DEposition, removed);
    			Toast.makeText(TextTextActivity.this, R.string.ar_fail, Toast.LENGTH_LONG).show();
    		}
    	}
    	});

    	// キャンセル可能
    	alertDialog.setCancelable(true);

    	// アラートを表示
    	alertDialog.create().show();
    }

    //----------------ファイルを再生成する---------------------------------
    public boolean remakeFile(){
    	
    	// The lines go to a temporary file that replaces FILE_NAME only once all are written, so a
    	// failed write leaves the stored notes as they were.
    	String TMP_NAME = FILE_NAME + ".tmp";
    	//ファイルを消去しておく
    	try {
    		// The stale temporary file is removed first, because the open below uses MODE_APPEND
    		// and would otherwise add to any leftover content.
    		this.deleteFile(TMP_NAME);
    	} catch (Exception e) {
    	}
    	//再びインスタンスを生成する DEデータで再びファイルを生成する。
    	
    	//ファイルへ書き込むところ

        try {
            // ファイルへの出力を生成する
            FileOutputStream fos = openFileOutput(TMP_NAME,
                    MODE_APPEND);

            // Writes one line per list_str entry with a newline after each, so MakeFile_1 reads
            // the same lines back.
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(fos));
            // バッファを行単位で書き出す
            for (int i=0; i<list_str.size(); i++){
            	out.write(list_str.get(i));
                out.newLine();
            }
            out.close();
        } catch (Exception e) {
            // A write failure returns false, so the caller can put the removed entry back.
            return false;
        }
        // The result of the rename is the result of the method; an empty list_str still produces
        // an empty notes file.
        return getFileStreamPath(TMP_NAME).renameTo(getFileStreamPath(FILE_NAME));
    }

}
