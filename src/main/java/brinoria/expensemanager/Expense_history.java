/*
 * Shows the expenses stored in the SQLite database "Expense_manage" for one chosen year and month
 * as a scrollable table, and lets the user sort, edit, delete, attach images to and export those
 * rows. onCreate opens the database and, when expense_table has rows, calls get_year and then
 * get_month; that order matters because get_month reads the year spinner's selection, and both set
 * str_y and str_m, whose spinner listeners call get_values to rebuild the table. get_values sets
 * the shared LIKE pattern in date and the month total in Totalex through seltotal1, and
 * generatepdf, exportcsv and seltotal1 all read that same date field. The sort choice lives in the
 * "MyPref" preferences under "asort_ex" and is read again by every query that lists rows. Editing
 * runs through one shared full-screen Dialog, a calculator in dialog1 driven by ProcessKeypadInput
 * over two stacks, and camera, gallery and crop results in onActivityResult that leave image bytes
 * in edts_byteArray for the save step.
 */
package brinoria.expensemanager;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Stack;

import brinoria.expensemanager.fragments.view_expensetab;
import brinoria.expensemanager.observablescrol.ObservableScrollView;
import brinoria.expensemanager.observablescrol.ObservableScrollViewCallbacks;
import brinoria.expensemanager.observablescrol.ScrollState;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;

public class Expense_history extends AppCompatActivity {
	ImageView img_backarrow;
	TableLayout tablelayout1;
	TableLayout tab;
	CardView card_view1;
	ObservableScrollView sv;
	Spinner spin_month, spin_year;
	LinearLayout lin_main, lin, ads_ed;
	CheckBox checkbox1, checkbox2;
	/**
	 * eIDs of the row checkboxes that are currently checked; row listeners add and remove entries,
	 * get_values empties it because it recreates every checkbox unchecked, and the bulk delete
	 * button deletes one row per entry.
	 */
	ArrayList<Integer> c_id = new ArrayList<Integer>();
	Button btn_delete;
	Button delete;
	ImageView img_info, img_sort, img_dele;
	LinearLayout lin_delex, lin_edtex;
	PopupWindow popupWindow;
	LinearLayout add;
	/**
	 * Picks what a tap on the edit dialog's image does: 0 opens reselectimg on the shown image, 1
	 * goes straight to selectImage; a missing or zero-length stored image sets 1, "Remove Picture"
	 * sets 1 and a finished crop sets 0.
	 */
	int flip = 0;
	ArrayList<String> month = new ArrayList<String>();
	ArrayList<String> year = new ArrayList<String>();
	Cursor exportCursor;
	Dialog dialog, dialog1, alertDialog;
	String str_m, str_y;
	/**
	 * Zero-length array written to eximage on save when no image bytes are held, so the column
	 * gets a non-null value; get_values and the edit dialog show the placeholder drawable for a
	 * zero-length blob just as for null.
	 */
	byte[] emptyArray;
	String bal, set_cal, enteredAmount;
	/**
	 * Two-digit months that occur in the year currently chosen in spin_year; get_month uses it to
	 * decide which month to preselect.
	 */
	ArrayList<String> m_change = new ArrayList<String>();
	GridView mKeypadGrid;
	TextView mStackText, userInputText, memoryStatText;
	/**
	 * mInputStack holds display tokens that dumpInputStack joins into mStackText; mOperationStack
	 * holds left operand, operator, right operand and at most one pending operator, which
	 * evaluateResult reads by position.
	 */
	Stack<String> mInputStack, mOperationStack;
	String calc, mDecimalSeperator;
	/**
	 * resetInput is true right after an operator key, so the next digit replaces the display
	 * instead of appending and a second operator replaces the first; hasFinalResult is true after
	 * "=", so the next digit starts a new number.
	 */
	boolean resetInput = false;
	boolean hasFinalResult = false;
	/**
	 * NaN means no value in memory; displayMemoryStat shows nothing in that case.
	 */
	double memoryValue = Double.NaN;
	KeypadAdapter mKeypadAdapter;
	SharedPreferences sp1;
	SharedPreferences.Editor editor, ehs_editor;
	/**
	 * Type and payment mode last chosen in the edit dialog's two spinners; they are set only by
	 * the spinners' selection listeners and written into the row on save.
	 */
	String Str, Str1;
	/**
	 * Formatted expense total for the selected month, set by seltotal1 and shown both in the
	 * table's footer row and in the PDF's last row.
	 */
	String Totalex;
	String income, expense;
	String ts, bb_sort;
	String L, in1, ex1, s, p, totin, opbal, opin, opex, curtype;
	SQLiteDatabase indb;
	ImageView update;
	Button btn_ok;
	int id;
	FloatingActionButton btn_add;
	ImageView img_share;
	ImageView imgedt_Photo, attach;
	/**
	 * Parts of a date as strings: each rendering loop overwrites them while parsing eDate, the
	 * edit dialog loads the edited row's date into them, the date picker replaces them, and save
	 * rebuilds eDate, eday, emonth and eyear from them.
	 */
	String str_day, str_month, str_year;
	/**
	 * Image bytes for the row being edited: loaded from eximage when the dialog opens, replaced by
	 * bitmaptoblop after a crop, set to emptyArray by "Remove Picture", and written back to
	 * eximage on save.
	 */
	byte[] edts_byteArray;
	TextView title;
	ArrayAdapter<String> adapter, adapter1, month_adapter, year_adapter;
	ArrayList<String> types = new ArrayList<String>();
	ArrayList<String> pay_types = new ArrayList<String>();
	String date, uptype, up_paymod;
	Spinner spinner, spin_cmodeup;
	int day, month1, year1;
	Calendar calendar;
	DatePickerDialog datePickerDialog;
	EditText edtup_amount;
	Bitmap edt_bm;
	/**
	 * Set to 1 by a row checkbox that is being unchecked while the header checkbox is checked, so
	 * the header's unchecked handler clears the flag instead of unchecking every row.
	 */
	int skipCheckChange = 0;
	SharedPreference sp = new SharedPreference();
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the gallery pick (1),
	 * camera shot (0) and crop (3) results apart by them.
	 */
	private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
	final int PIC_CROP = 3;
	Bitmap bitmap;
	Uri uri;
	File myDir, userPhotoFile, file;
	FileOutputStream fileOut;
	File saveFile1;
	DecimalFormat format;
	String outFilePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expense_history);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		 // The pattern has no grouping and no fixed decimals, and at most two fraction digits are
		 // kept, so 1000.0 formats as "1000" and 12.5 as "12.5"; every amount shown, printed or
		 // exported goes through this format.
		 format = new DecimalFormat("###############");
			format.setMaximumFractionDigits(2);
		 
		add    		 = (LinearLayout) findViewById(R.id.ads);
		lin_main = (LinearLayout) findViewById(R.id.lin_main);
		lin = (LinearLayout) findViewById(R.id.lin);
		spin_month = (Spinner) findViewById(R.id.spin_month);
		spin_year = (Spinner) findViewById(R.id.spin_year);
		btn_add = (FloatingActionButton) findViewById(R.id.btn_add);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		img_backarrow = (ImageView) findViewById(R.id.img_backarrow);
		card_view1 = (CardView) findViewById(R.id.card_view1);
		img_backarrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		img_share = (ImageView) findViewById(R.id.img_share);
		sv = (ObservableScrollView) findViewById(R.id.sv);
		tablelayout1 = (TableLayout) findViewById(R.id.table_layout1);
		tab = (TableLayout) findViewById(R.id.tab);
	
	
		img_sort = (ImageView) findViewById(R.id.img_sort);
		img_info = (ImageView) findViewById(R.id.img_info);
		emptyArray = new byte[0];
		// Both editors write to the same "MyPref" file: editor stores the sort choice "asort_ex",
		// ehs_editor stores or removes the calculator result "cal_rst".
		sp1 = getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = sp1.edit();
		ehs_editor = sp1.edit();
		// The calculator dialog is built once here and reused; cal_incom looks up its keypad,
		// memory and stack views each time it opens, and userInputText is its display.
		dialog1 = new Dialog(this, R.style.Theme_AppCompat_Dialog_Alert);
		dialog1.setContentView(R.layout.main);
		userInputText = (TextView) dialog1.findViewById(R.id.txtInput);
		userInputText.setText("0");
		// The display starts from the last stored calculator result "cal_rst", or "0" when none is
		// stored.
		set_cal     = sp1.getString("cal_rst", "");
		if (set_cal.equals("")) {
			userInputText.setText("0");
		} else {
			userInputText.setText( set_cal);
		}
		// indb stays open for the activity's life and is used by every query, delete and update
		// below.
		indb = openOrCreateDatabase("Expense_manage", MODE_PRIVATE, null);
		Cursor c = indb.rawQuery("select * from expense_table", null);
		// get_year must run before get_month because get_month filters months by spin_year's
		// selected item; with no expense rows the list area is hidden and the empty-state card
		// shown.
		if (c.getCount()!=0){
			get_year();
			get_month();
		}
		else{
			lin_main.setVisibility(View.GONE);
			card_view1.setVisibility(View.VISIBLE);
		}
		// Long pressing a row opens the edit/delete popup, which is why the hint names it.
		img_info.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Toast toast = Toast.makeText(Expense_history.this,
						"Long press the row to edit or delete ", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
		
		// finish is called before starting Mainactivityfrg so this screen is not left on the back
		// stack; the extra "data" is read by that activity.
		btn_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) { 
			 Intent in = new Intent(Expense_history.this, Mainactivityfrg.class); 
			 in.putExtra("data", "b");
			 finish();
			 startActivity(in);
			overridePendingTransition(R.anim.dslide, R.anim.dslide1); 
				
			}
		});  
		
		// Releasing an upward scroll slides the floating add button out of view; a downward scroll
		// or a stop slides it back in.
		sv.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
			@Override
			public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
			}

			@Override
			public void onDownMotionEvent() {
			}

			@Override
			public void onUpOrCancelMotionEvent(ScrollState scrollState) {
				if (scrollState == ScrollState.UP) {
					slideOutFab(btn_add);
				} else if (scrollState == ScrollState.DOWN) {

					slideInFab(btn_add);
				} else if (scrollState == ScrollState.STOP) {
					slideInFab(btn_add);
				}
			}
		});
		// The sort popup stores "asort_ex" as 0 for date ascending, 2 for date descending, 1 for
		// type ascending or 3 for type descending, commits it, then rebuilds the table, whose
		// query reads the stored value; any other stored value, including none, sorts by type
		// ascending.
		img_sort.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IconizedMenu popup2 = new IconizedMenu(Expense_history.this, v);
				Menu menu = popup2.getMenu();
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.sort_menu, menu);
				popup2.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						// commit is used rather than apply so the value is written before
						// get_values reads "asort_ex" on the next line.
						switch (item.getItemId()) {
						case R.id.asort_date:
							editor.putString("asort_ex", "0");
							editor.commit();
							get_values(str_m, str_y);
							break;
						case R.id.dsort_date:
							editor.putString("asort_ex", "2");
							editor.commit();
							get_values(str_m, str_y);
							break;
						case R.id.asort_type:
							editor.putString("asort_ex", "1");
							editor.commit();
							get_values(str_m, str_y);
							break;
						case R.id.dsort_type:
							editor.putString("asort_ex", "3");
							editor.commit(); 
							get_values(str_m, str_y);
							break;
						}
						return false;
					}
				});
				popup2.show();
			}
		});
		img_share.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// From Android M the storage permission is checked at run time before any export;
				// older versions go straight to the menu in the else branch.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
					if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						final Dialog dialog = new Dialog(Expense_history.this,android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
						dialog.setContentView(R.layout.permission_dialog_layout);
						TextView txt=(TextView)dialog.findViewById(R.id.txt);
						// A stored "permission" value of 2 means an earlier request was refused
						// for good, so the dialog sends the user to the app's settings page
						// instead of asking again; any other value asks with request code 153.
						if(sp.getInt(Expense_history.this,"permission")==2){
							txt.setText("To access Camera/Gallery, Please enable the following permissions in App settings");
						}else {
							txt.setText("To access Camera/Gallery, Please grant the following permissions");	
						}
                 TextView ok=(TextView)dialog.findViewById(R.id.permission_ok);
                 ok.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if(sp.getInt(Expense_history.this,"permission")==2){
                                    Intent intent = new Intent();
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									Uri uri = Uri.fromParts("package",getPackageName(), null);
									intent.setData(uri);
									startActivity(intent);
										dialog.dismiss();

									}else{
									requestPermissions(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE}, 153);
									dialog.dismiss();
									 }
								}
							});
							dialog.show();
						}else {
							// The export menu is offered only when expense_table holds at least
							// one row, in any month.
							Cursor Csv = indb.rawQuery("select * from expense_table", null);
							if (Csv.getCount() != 0) {
								IconizedMenu popup1 = new IconizedMenu(Expense_history.this, v);
								Menu menu = popup1.getMenu();
								MenuInflater inflater = getMenuInflater();
								inflater.inflate(R.menu.shreview_menu, menu);
								popup1.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
									public boolean onMenuItemClick(MenuItem item) {
										switch (item.getItemId()) {
											// The PDF is written first and then opened from the
											// file it left in the field file; view and share both
											// return quietly when that file does not exist.
											case R.id.up_share:
												generatepdf();
												sharepdf();
												break;
											case R.id.up_view:
												generatepdf();
												viewPdf();
												break;
											case R.id.xl_share:
												// exportcsv writes MyBackUp.csv on the UI thread
												// before the converter starts, so the background
												// task always reads the finished CSV; share chooses
												// between sharing and viewing in onPostExecute.
												exportcsv();
												CSVToExcelConverter task = new CSVToExcelConverter();
												task.share = true;
												task.execute();
												break;
											case R.id.xl_view:
												exportcsv();
												CSVToExcelConverter task1 = new CSVToExcelConverter();
												task1.execute();

												break;
										}
										return false;
									}
								});

								popup1.show();
							} else {
								Toast.makeText(Expense_history.this,
										"No records to share or view", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}else{
					// Same menu as above for devices below Android M, where no run-time permission
					// check is made.
					Cursor Csv = indb.rawQuery("select * from expense_table", null);
					if (Csv.getCount() != 0) {
						IconizedMenu popup1 = new IconizedMenu(Expense_history.this, v);
						Menu menu = popup1.getMenu();
						MenuInflater inflater = getMenuInflater();
						inflater.inflate(R.menu.shreview_menu, menu);
						popup1.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
							public boolean onMenuItemClick(MenuItem item) {
								switch (item.getItemId()) {
									case R.id.up_share:
										generatepdf();
										sharepdf();
										break;
									case R.id.up_view:
										generatepdf();
										viewPdf();
										break;
									case R.id.xl_share:
										exportcsv();
										CSVToExcelConverter task = new CSVToExcelConverter();
										task.share = true;
										task.execute();
										break;
									case R.id.xl_view:
										exportcsv();
										CSVToExcelConverter task1 = new CSVToExcelConverter();
										task1.execute();
									 
										break;
								}
								return false;
							}
						});

						popup1.show();
					} else {
						Toast.makeText(Expense_history.this,
								"No records to share or view", Toast.LENGTH_SHORT)
								.show();
					 }
				}
			}
		});
	 
	}

	 /**
	  * curtype is rebuilt on each resume so header labels follow a changed "ctype" preference: "
	  * (X)" when a value X is stored, two spaces otherwise.
	  */
	 @Override
	public void onResume() {
	        super.onResume();
		 curtype = sp1.getString("ctype", "");
			 if(curtype.equals(""))
			{
				curtype="  ";
			}else{
				String ctyp  = sp1.getString("ctype", "");   
				curtype = " (" + ctyp + ")";
			}
			 // When both the income and expense tables are empty, Totalex becomes "0"; otherwise
			 // only the overall expense sum is formatted into expense, and Totalex keeps the month
			 // total set by seltotal1.
			 Cursor c3 = indb.rawQuery("select Amount from incometable", null);
				Cursor c4 = indb.rawQuery("select Amount from expense_table", null);
				if (c3.getCount() == 0 && c4.getCount() == 0)
				{ 
					Totalex = "0";	
				}
				else
				{
					// sum over a whole table always returns exactly one row, so moveToFirst
					// succeeds on these cursors.
					Cursor c1 = indb.rawQuery("select sum(Amount) from incometable", null);
					Cursor c2 = indb.rawQuery("select sum(Amount) from  expense_table", null);
					c1.moveToFirst();
					c2.moveToFirst();
					
					expense = format.format(c2.getDouble(0));
					c1.close();
					c2.close();
				}
				c3.close();
				c4.close();
			// The ad layout add is filled again on each resume.
			MainActivity.load_addFromMain(Expense_history.this, add);
	 }

	/**
	 * Writes the rows of the selected month, in the stored sort order, to a PDF table with a total
	 * row; it reads the field date, so get_values must have run first, and leaves the written file
	 * in the field file for viewPdf and sharepdf.
	 */
	public void generatepdf() {
		Document document = new Document();
		// Column spans 2+3+4+4+4 add up to the table's 17 columns, so each header and data row
		// fills exactly one table row; the total row uses 9+8.
		PdfPTable table = new PdfPTable(17);
		table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
		Font font_idt = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD,
				new BaseColor(Color.parseColor("#FF0000")));
		Font font_typet = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD,
				new BaseColor(Color.parseColor("#0000FF")));
		Font font_amtt = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD,
				new BaseColor(Color.parseColor("#F204C6")));
		Font font_datet = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD,
				new BaseColor(Color.parseColor("#740995")));
		Font font_rmkst = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD,
				new BaseColor(Color.parseColor("#116212")));
		Font font_id = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL,
				new BaseColor(Color.parseColor("#FF0000")));
		Font font_type = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL,
				new BaseColor(Color.parseColor("#0000FF")));
		Font font_amt = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL,
				new BaseColor(Color.parseColor("#F204C6")));
		Font font_date = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL,
				new BaseColor(Color.parseColor("#740995")));
		Font font_rmks = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL,
				new BaseColor(Color.parseColor("#116212")));
		Font font_totxt = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD,
				new BaseColor(Color.parseColor("#740995")));
		Font font_tot_amt = new Font(Font.FontFamily.TIMES_ROMAN, 17, Font.BOLD,
				new BaseColor(Color.parseColor("#116212")));
		PdfPCell cell = new PdfPCell(new Phrase("S.no.", font_idt));
		cell.setColspan(2);
		table.addCell(cell);

		cell = new PdfPCell(new Phrase("Date", font_datet));
		cell.setColspan(3);
		table.addCell(cell);
		cell = new PdfPCell(new Phrase("Exp.Type", font_typet));
		cell.setColspan(4);
		table.addCell(cell);
		cell = new PdfPCell(new Phrase("Amount" + curtype, font_amtt));
		cell.setColspan(4);
		table.addCell(cell);
		cell = new PdfPCell(new Phrase("Remarks", font_rmkst));
		cell.setColspan(4);
		table.addCell(cell);

		// The first row is a header row, which iText repeats at the top of each new page.
		table.setHeaderRows(1);
		// The same five-way sort choice as get_values, so the PDF lists rows in the same order as
		// the screen; with date like "Y-04-__", the "_" wildcards each match one character of the
		// day.
		bb_sort     = sp1.getString("asort_ex", "");
		 Cursor c;
		if (bb_sort.equals("0")) {
			c = indb.rawQuery(
							"select * from expense_table where eDate  like '%"
									+ date + "%' order by eDate asc", null);

		} else if (bb_sort.equals("1")) {
			c = indb.rawQuery(
					"select * from expense_table where eDate  like '%"
							+ date + "%' order by Type asc", null);

		} else if (bb_sort.equals("2")) {
			c = indb.rawQuery(
					"select * from expense_table where eDate  like '%"
							+ date + "%' order by eDate desc", null);

		} else if (bb_sort.equals("3")) {
			c = indb.rawQuery(
					"select * from expense_table where eDate  like '%"
							+ date + "%' order by Type desc", null);

		} else {
			c = indb.rawQuery(
					"select * from expense_table where eDate  like '%"
							+ date + "%' order by Type asc", null);
		}
		PdfPCell[] cells = new PdfPCell[c.getCount()];

		for (int j = 0; j < c.getCount(); j++) { 
			cells[j] = new PdfPCell();
			cells[j].setBackgroundColor(BaseColor.GRAY);

		}
		if (c.getCount() != 0) {

			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);

				// Rows are numbered from 1 in display order rather than by eID, and even and odd
				// rows get two different backgrounds.
				cell = new PdfPCell(new Phrase("" + (i + 1), font_id));
				cell.setColspan(2);
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				if (i % 2 == 0) {
					cell.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
				} else {
					cell.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
				}
				table.addCell(cell);
				// eDate is stored as year-month-day; splitting on "-" gives {year, month, day},
				// reordered here as day-month-year, and a value with fewer than three parts would
				// throw ArrayIndexOutOfBoundsException.
				String[] str_date = c.getString(
						c.getColumnIndex("eDate")).split("\\-");
				str_day = str_date[2];
				str_month = str_date[1];
				str_year = str_date[0];
				cell = new PdfPCell(new Phrase(str_day + "-" + str_month + "-"
						+ str_year, font_date));
				cell.setColspan(3);
				if (i % 2 == 0) {
					cell.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
				} else {
					cell.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
				}
				table.addCell(cell);

				cell = new PdfPCell(new Phrase(c.getString(c
						.getColumnIndex("Type")), font_type));
				cell.setColspan(4);
				if (i % 2 == 0) {
					cell.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
				} else {
					cell.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
				}
				table.addCell(cell);
				// Amounts go through the same DecimalFormat as the screen, so printed and
				// displayed values match.
				String amt = format.format(c.getDouble(c.getColumnIndex("Amount")));
				cell = new PdfPCell(new Phrase(
						"" + amt, font_amt));
				cell.setColspan(4);
				cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				if (i % 2 == 0) {
					cell.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
				} else {
					cell.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
				}
				table.addCell(cell);
				cell = new PdfPCell(new Phrase(c.getString(c
						.getColumnIndex("Remarks")), font_rmks));
				cell.setColspan(4);
				if (i % 2 == 0) {
					cell.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
				} else {
					cell.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
				}
				table.addCell(cell);
				// After the last data row, one total row is added with Totalex, which seltotal1
				// computed for the same date pattern.
				if (i == c.getCount() - 1) {
					for (int j = 0; j < 1; j++) {
						c.moveToPosition(j);
						cell = new PdfPCell(new Phrase("Total Expense :",
								font_totxt));
						cell.setColspan(9);
						cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
						cell.setBorderColorRight(BaseColor.WHITE);
						table.addCell(cell);
						cell = new PdfPCell(new Phrase("" + Totalex,
								font_tot_amt));
						cell.setColspan(8);
						cell.setBorderColorLeft(BaseColor.WHITE);
						table.addCell(cell);
					}
				}
			}
		}
		c.close();
		// The PDF always goes to Pdf/Exphistory.pdf on external storage; the directory is created
		// when missing and an older file is deleted first.
		String root = Environment.getExternalStorageDirectory().toString();
		myDir = new File(root + "/Pdf");
		myDir.mkdirs();
		file = new File(myDir, "Exphistory.pdf");
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream pdfOut = null;
		try {

			// PdfWriter must be attached to the document before open, and document.close writes
			// out the finished file.
			pdfOut = new FileOutputStream(file);
			PdfWriter.getInstance(document, pdfOut);

			document.addCreationDate();
			document.addTitle("Expense Record");
			// The order of adds decides the layout: title, blank line, subtitle, blank line, then
			// the table, all in one paragraph.
			document.open();
			Font paraFont = new Font(Font.FontFamily.TIMES_ROMAN, 20,
					Font.BOLD, new BaseColor(Color.parseColor("#680909")));
			Paragraph paragraph1 = new Paragraph("Expense Manager", paraFont);
			paragraph1.setAlignment(Element.ALIGN_CENTER);
			paragraph1.setFont(paraFont);
			// Sets the ::fixed number of blank lines; addEmptyLine with 1 adds one paragraph
			// holding a single space.
			addEmptyLine(paragraph1, 1);

			Font paran = new Font(Font.FontFamily.TIMES_ROMAN, 18,
					Font.BOLD, new BaseColor(Color.parseColor("#0000FF")));
			Paragraph parin_t = new Paragraph("Expense Report", paran);
			parin_t.setAlignment(Element.ALIGN_CENTER);
			paragraph1.add(parin_t);
			addEmptyLine(paragraph1, 1);

			paragraph1.add(table);
			document.add(paragraph1);
			document.close();

		} catch (DocumentException e) {
			// On either failure the partial file is deleted, so viewPdf and sharepdf later find no
			// file and return without opening anything.
			e.printStackTrace();
			file.delete();
			Toast.makeText(this, "Error: Cannot create PDF report.", Toast.LENGTH_SHORT).show();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			file.delete();
			Toast.makeText(this, "Error: Cannot create PDF report.", Toast.LENGTH_SHORT).show();
		} finally {
			// The stream is closed whether or not writing succeeded.
			Utils.closeQuietly(pdfOut);
		}
	}

	/**
	 * Appends number paragraphs holding one space each, giving that many blank lines; a number of
	 * zero or less adds nothing.
	 */
	private static void addEmptyLine(Paragraph paragraph, int number) {
		for (int i = 0; i < number; i++) {
			paragraph.add(new Paragraph(" "));
		}
	}

	/**
	 * Writes the selected month's rows as CSV to MyBackUp.csv on external storage with a header
	 * line, in the stored sort order, for CSVToExcelConverter to read; saveFile1 keeps the file so
	 * the converter can delete it after use.
	 */
	public void exportcsv() {
		bb_sort    =sp1.getString("asort_ex", "");
		exportCursor = null;
		BufferedWriter bw = null;
		try {
			// Same date filter and sort choice as the screen and the PDF, but only the five
			// exported columns are selected, so colcount is 5.
			if (bb_sort.equals("0")){
		exportCursor = indb.rawQuery("select eID,eDate,Type,Amount,Remarks from expense_table where eDate  like '%" + date + "%' order by eDate asc", null);
				  
		} else if (bb_sort.equals("1")) {
		exportCursor = indb.rawQuery("select eID,eDate,Type,Amount,Remarks from expense_table where eDate  like '%" + date + "%' order by Type asc", null);
				
		} else if (bb_sort.equals("2")) {
		exportCursor = indb.rawQuery("select eID,eDate,Type,Amount,Remarks from expense_table where eDate  like '%" + date + "%' order by eDate desc", null);
				
		} else if (bb_sort.equals("3")) {	
		exportCursor = indb.rawQuery("select eID,eDate,Type,Amount,Remarks from expense_table where eDate  like '%" + date + "%' order by Type desc", null);
				
		} else {
		exportCursor = indb.rawQuery("select eID,eDate,Type,Amount,Remarks from expense_table where eDate  like '%" + date + "%' order by Type asc", null);
				 }
	
			
			// FileWriter creates or truncates the file, so with no matching rows an empty CSV is
			// left and no success toast is shown.
			File sdCardDir = Environment.getExternalStorageDirectory();
			String filename = "MyBackUp.csv";
			saveFile1 = new File(sdCardDir, filename);
			FileWriter fw = new FileWriter(saveFile1);
			bw = new BufferedWriter(fw);
			int rowcount = exportCursor.getCount();
			int colcount = exportCursor.getColumnCount();
			int i;
			// Header names replace the first four column names; the last column keeps its database
			// name, "Remarks".
			if (rowcount > 0) {
				exportCursor.moveToFirst();
				// Every header field but the last is followed by a comma, giving exactly five
				// fields per line.
				for (i = 0; i < colcount; i++) {
					if (i != colcount - 1) {
						if (i == 0) {
							bw.write("S.no" + ",");
						} else if (i == 1) {
							bw.write("Date" + ",");
						} else if (i == 2) {
							bw.write("Exp.Type" + ",");
						} else if (i == 3) {
							bw.write("Amount" + curtype + ",");
						} else {
							bw.write(exportCursor.getColumnName(i) + ",");
						}
					} else {
						bw.write(exportCursor.getColumnName(i));
					}
				}
				bw.newLine();
				// Each line holds a serial number from 1, the date as day-month-year, the type,
				// the formatted amount and the remarks.
				for (i = 0; i < exportCursor.getCount(); i++) {
					exportCursor.moveToPosition(i);
					bw.write((i+1) + ",");
					
					String[] str_date = exportCursor.getString(
							exportCursor.getColumnIndex("eDate")).split("\\-");
					str_day = str_date[2];
					str_month = str_date[1];
					str_year = str_date[0];
					bw.write(str_day + "-" + str_month + "-"
							+ str_year + ",");
					bw.write(exportCursor.getString(exportCursor.getColumnIndex("Type")) + ",");
					// The formatted amount has no grouping separator, so it never adds a comma to
					// the line.
					String amt = format.format(exportCursor.getDouble(exportCursor.getColumnIndex("Amount")));
					bw.write(amt + ",");
					// Newlines are removed and commas turned into spaces so each record stays one
					// line of five fields for the converter's comma split; "a,b" followed by a
					// newline and "c" is written as "a bc".
					bw.write(exportCursor.getString(
							exportCursor.getColumnIndex("Remarks")).replace("\n", "").replace(",", " "));
					bw.newLine();
				}
				bw.flush(); 
				Toast.makeText(this, "Exported Successfully.",
						Toast.LENGTH_SHORT).show();
			}
			// Reached only when no exception was thrown; the cursor is not closed on the exception
			// path.
			exportCursor.close();

		} catch (Exception ex) {
			// The exception's message is shown only while the database is still open.
			if (indb.isOpen()) {
				Toast.makeText(this, "" + ex.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		} finally {
			Utils.closeQuietly(bw);
		}
	}

	/**
	 * Turns MyBackUp.csv, written by exportcsv, into expense.xls on a background thread, one sheet
	 * row per CSV line, with a progress dialog from onPreExecute until onPostExecute, which then
	 * shares or views the written file.
	 */
	public class CSVToExcelConverter extends AsyncTask<String, Void, Boolean> {

		/**
		 * Created with the activity as its context when the converter is constructed, shown in
		 * onPreExecute and dismissed in onPostExecute.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				Expense_history.this);
		/**
		 * Set by the caller before execute: true shares the workbook, false opens it for viewing.
		 */
		boolean share;

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Exporting to excel...");
			dialog.show();
		}

		/**
		 * Reads the CSV into a list of rows, builds one HSSF sheet from it, writes expense.xls,
		 * then deletes the CSV; returns false on any read or write failure.
		 */
		@Override
		protected Boolean doInBackground(final String... args) {
			ArrayList<ArrayList<String>> arList = null;
			// Same external-storage path that exportcsv wrote through saveFile1.
			String inFilePath = Environment.getExternalStorageDirectory()
					.toString() + "/MyBackUp.csv";
			ArrayList<String> al = null;
			outFilePath = Environment.getExternalStorageDirectory().toString()
					+ "/expense.xls";
			String thisLine;
			int count = 0;
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(inFilePath);
				DataInputStream myInput = new DataInputStream(fis);

				arList = new ArrayList<ArrayList<String>>();
				// String.split drops trailing empty strings, so a line ending in an empty field,
				// such as "1,d,t,5,", yields four cells instead of five.
				while ((thisLine = myInput.readLine()) != null) {
					al = new ArrayList<String>();
					String strar[] = thisLine.split(",");
					for (int j = 0; j < strar.length; j++) {

						al.add(strar[j]);
					}
					arList.add(al);
					System.out.println();
					count++;
				}
			} catch (Exception e) {
				System.out.println("shit");
				return false;
			} finally {
				Utils.closeQuietly(fis);
			}
			// If reading the CSV failed, false has been returned above and no workbook is
			// written.
			try {
				HSSFWorkbook hwb = new HSSFWorkbook();
				HSSFSheet sheet = hwb.createSheet("new sheet");
				for (int k = 0; k < arList.size(); k++) {
					ArrayList<String> ardata = (ArrayList<String>) arList
							.get(k);
					HSSFRow row = sheet.createRow(k + 0);
					for (int p = 0; p < ardata.size(); p++) {
						HSSFCell cell = row.createCell((short) p);
						String data = ardata.get(p).toString();
						// Cell type follows the first character: "=" or a quote makes a text cell
						// with quotes (and for "=" also "=") stripped; anything else becomes a
						// number when it parses, else text, so "250" is stored as 250.0 while a
						// day-month-year date stays text.
						if (data.startsWith("=")) {
							cell.setCellType(Cell.CELL_TYPE_STRING);
							data = data.replaceAll("\"", "");
							data = data.replaceAll("=", "");
							cell.setCellValue(data);
						} else if (data.startsWith("\"")) {
							data = data.replaceAll("\"", "");
							cell.setCellType(Cell.CELL_TYPE_STRING);
							cell.setCellValue(data);
						} else {
							data = data.replaceAll("\"", "");
							cell.setCellType(Cell.CELL_TYPE_NUMERIC);
							try {
								cell.setCellValue(Double.parseDouble(data));
							} catch (NumberFormatException nfe) {
								cell.setCellValue(data);
							}
						}
					}
					System.out.println();
				}
				// The workbook is written to outFilePath, expense.xls on external storage, which
				// viewxl_ex and sharexl_ex open by the same path.
				fileOut = new FileOutputStream(outFilePath);

				hwb.write(fileOut);
				fileOut.close();
				System.out.println("Your excel file has been generated");
				// The CSV is deleted only after the workbook was written.
				saveFile1.delete();
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			}
			return true;
		}

		/**
		 * Runs on the UI thread: closes the progress dialog, then shares or views on success, or
		 * shows an error toast.
		 */
		@Override
		protected void onPostExecute(final Boolean success) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			if (success) {
				if (share) sharexl_ex(); else viewxl_ex();
			} else {
				Toast.makeText(Expense_history.this, "Error: Cannot create xl report.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Opens expense.xls with any app registered for the Excel MIME type; when the file is missing
	 * nothing happens, and when no app can handle it a toast is shown.
	 */
	public void viewxl_ex() {

		File file = new File(Environment.getExternalStorageDirectory()
				+ "/expense.xls");
		if (file.exists()) {

			Uri path = Uri.fromFile(file);
			Intent objIntent = new Intent(Intent.ACTION_VIEW);
			objIntent.setDataAndType(path, "application/vnd.ms-excel");
			objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			try {
				startActivity(objIntent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "Please install MS-Excel app to view the file.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void sharexl_ex() {
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/expense.xls");
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("application/vnd.ms-excel");
		Uri uri = Uri.parse("file://" + file.getAbsolutePath());
		share.putExtra(Intent.EXTRA_STREAM, uri);
		try {
	        startActivity(Intent.createChooser(share, "Share xl file"));
		} catch (Exception e) {
	        Toast.makeText(this,"Error: Cannot open or share created xl report.", Toast.LENGTH_SHORT).show();
	    }
}

	/**
	 * Opens the file last set by generatepdf; a missing file, for example one deleted after a
	 * write failure, makes it return silently.
	 */
	private void viewPdf() {

		if (!file.exists()) {
			return;
		}
		Intent objIntent = new Intent(Intent.ACTION_VIEW);
		objIntent.setDataAndType(Uri.fromFile(file), "application/pdf");
		objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try {
			startActivity(objIntent);
		} catch (Exception e) {
			Toast.makeText(this, "No apps to show", Toast.LENGTH_SHORT).show();
		}
	}

	public void sharepdf() {

		if (!file.exists()) {
			return;
		}
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("application/pdf");
		Uri uri = Uri.parse("file://" + file.getAbsolutePath());
		share.putExtra(Intent.EXTRA_STREAM, uri);
		try {
	        startActivity(Intent.createChooser(share, "Share PDF file"));
		} catch (Exception e) {
	        Toast.makeText(this,"Error: Cannot open or share created PDF report.", Toast.LENGTH_SHORT).show();
	    }
	}

	/**
	 * Rebuilds the header table tablelayout1 and the body table tab for the fields str_y and
	 * str_m, which every caller also passes in; each body row gets checkbox, edit, delete,
	 * attachment and long-press handlers bound to its eID.
	 */
	public void get_values(String month, String year) { 
		tablelayout1.removeAllViews();
		tab.removeAllViews();
		// The old checkboxes are discarded with their rows, so no eID may stay selected.
		c_id.clear();
		int a_id, a_ty, a_amt, a_dt, a_pymd, a_rmk;
		int b_id = 0, b_ty = 0, b_amt = 0, b_dt = 0, b_pymd = 0, b_rmk = 0, tot_44;

		// One new full-screen dialog per rebuild; every row's attachment, edit and long-press
		// handler loads its own layout into this shared field.
		dialog = new Dialog(Expense_history.this,
               android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		TableRow trow = new TableRow(Expense_history.this);
		TableRow trow1 = new TableRow(Expense_history.this);
		checkbox1 = new CheckBox(Expense_history.this);

		TextView txid_t = new TextView(Expense_history.this);
		TextView txt1_t = new TextView(Expense_history.this);
		TextView txt2_t = new TextView(Expense_history.this);
		TextView txt3_t = new TextView(Expense_history.this);
		TextView txt4_t = new TextView(Expense_history.this);
		TextView txt5_t = new TextView(Expense_history.this);
		TextView txt6_t = new TextView(Expense_history.this);
		TextView txt7_t = new TextView(Expense_history.this);
		TextView txt8_t = new TextView(Expense_history.this);

		TextView txt11 = new TextView(Expense_history.this);
		TextView txt22 = new TextView(Expense_history.this);
		TextView txt33 = new TextView(Expense_history.this);
		TextView txt44 = new TextView(Expense_history.this);

		checkbox1.setPadding(5, 5, 5, 5);
		txid_t.setPadding(5, 5, 5, 5);
		txt1_t.setPadding(10, 10, 10, 10);
		txt2_t.setPadding(10, 10, 10, 10);
		txt3_t.setPadding(10, 10, 10, 10);
		txt4_t.setPadding(10, 10, 10, 10);
		txt5_t.setPadding(10, 10, 10, 10);
		txt6_t.setPadding(10, 10, 10, 10);
		txt7_t.setPadding(10, 10, 10, 10);
		txt8_t.setPadding(10, 10, 10, 10);

		txt11.setPadding(10, 10, 10, 10);
		txt22.setPadding(10, 10, 10, 10);
		txt33.setPadding(10, 10, 10, 10);
		txt44.setPadding(10, 10, 10, 10);
		txt44.setGravity(Gravity.RIGHT);

 // With str_y "Y" and str_m "04" the pattern is "Y-04-__", where each "_" matches one character in
 // LIKE; it must be set before seltotal1, which reads it, and before txt44 shows Totalex.
 date  = str_y + "-" + str_m + "-__";
		seltotal1();

		txid_t.setText("No.");
		txt1_t.setText("Exp.Type");
		txt2_t.setText("Amount" + curtype);
		txt3_t.setText("Payment Mode " );
		txt4_t.setText("Date");
		txt5_t.setText("Remarks");
		txt6_t.setText("Edit");
		txt7_t.setText("Delete");
		txt8_t.setText("Attachments");
		txt11.setText(" ");
		txt22.setText(" ");
		txt33.setText("Total Expense :");
		txt44.setText("" + Totalex);

		txid_t.setTextColor(Color.parseColor("#FF0000"));
		txt1_t.setTextColor(Color.parseColor("#116212"));
		txt2_t.setTextColor(Color.parseColor("#F204C6"));
		txt3_t.setTextColor(Color.parseColor("#740995"));
		txt4_t.setTextColor(Color.parseColor("#C11C58"));
		txt5_t.setTextColor(Color.parseColor("#F9760A"));
		txt6_t.setTextColor(Color.parseColor("#136ae4"));
		txt7_t.setTextColor(Color.parseColor("#c91b42"));
		txt8_t.setTextColor(Color.parseColor("#300406"));
		txt33.setTextColor(Color.parseColor("#136ae4"));
		txt44.setTextColor(Color.parseColor("#116212"));

		txid_t.setTypeface(null, Typeface.BOLD);
		txt1_t.setTypeface(null, Typeface.BOLD);
		txt2_t.setTypeface(null, Typeface.BOLD);
		txt3_t.setTypeface(null, Typeface.BOLD);
		txt4_t.setTypeface(null, Typeface.BOLD);
		txt5_t.setTypeface(null, Typeface.BOLD);
		txt6_t.setTypeface(null, Typeface.BOLD);
		txt7_t.setTypeface(null, Typeface.BOLD);
		txt8_t.setTypeface(null, Typeface.BOLD); 
		txt44.setTypeface(null, Typeface.BOLD);

		txt44.setTextSize(20);

		// The header's child order must match the order body rows add their views below, so the
		// TableLayout columns line up.
		trow.addView(checkbox1);
		trow.addView(txid_t);
		trow.addView(txt1_t);
		trow.addView(txt2_t);
		trow.addView(txt3_t);
		trow.addView(txt4_t);
		trow.addView(txt5_t);
		trow.addView(txt8_t);
		trow.addView(txt6_t);
		trow.addView(txt7_t);

		trow.setBackgroundResource(R.drawable.tab_line);
		// The footer row places "Total Expense :" under the type column and the amount under the
		// amount column.
		trow1.addView(txt11);
		trow1.addView(txt22);
		trow1.addView(txt33);
		trow1.addView(txt44);

		int t_id, t_ty, t_amt, t_dt, t_pymd,tot_33, t_rmk;
		tablelayout1.addView(trow);
		// measure(0, 0) uses an unspecified spec, so the measured width is the text's natural
		// width, later used to widen columns so the footer fits.
		txt33.measure(0, 0);
		txt44.measure(0, 0);
		tot_33 = txt33.getMeasuredWidth();
		tot_44 = txt44.getMeasuredWidth();
		bb_sort    =sp1.getString("asort_ex", "");

		Cursor c;
		if (bb_sort.equals("0")) {
			c = indb.rawQuery(
							"select * from expense_table where eDate  like '%"
									+ date + "%' order by eDate asc", null);
			 
		} else if (bb_sort.equals("1")) {
			c = indb.rawQuery(
							"select * from expense_table where eDate  like '%"
									+ date + "%' order by Type asc", null);
			 
		} else if (bb_sort.equals("2")) {
			c = indb.rawQuery(
							"select * from expense_table where eDate  like '%"
									+ date + "%' order by eDate desc", null);
			 
		} else if (bb_sort.equals("3")) {
			c = indb.rawQuery(
							"select * from expense_table where eDate  like '%"
									+ date + "%' order by Type desc", null);
			 
		} else {
			c = indb.rawQuery(
							"select * from expense_table where eDate  like '%"
									+ date + "%' order by Type asc", null);
		}
		// With no rows for the month, the else branch hides the list and shows the empty-state
		// card.
		if (c.getCount() != 0) {
			
			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);

				TableRow trow2 = new TableRow(Expense_history.this);
				checkbox2 = new CheckBox(Expense_history.this);
				TextView txid = new TextView(Expense_history.this);
				TextView txt1 = new TextView(Expense_history.this);
				TextView txt2 = new TextView(Expense_history.this);
				TextView txt3 = new TextView(Expense_history.this);
				TextView txt4 = new TextView(Expense_history.this);
				TextView txt5 = new TextView(Expense_history.this);
				update = new ImageView(Expense_history.this);
				img_dele = new ImageView(Expense_history.this);
				attach = new ImageView(Expense_history.this);

				// Even and odd rows alternate two background colors, as in the PDF.
				if (i % 2 == 0) {
					trow2.setBackgroundColor(Color.parseColor("#AAF4F7"));
				} else {
					trow2.setBackgroundColor(Color.parseColor("#D7D8F4"));
				}

				checkbox2.setPadding(5, 5, 5, 5);
				txid.setPadding(5, 5, 5, 5);
				txt1.setPadding(10, 10, 10, 10);
				txt2.setPadding(10, 10, 10, 10);
				txt3.setPadding(10, 10, 10, 10);
				txt4.setPadding(10, 10, 10, 10);
				txt5.setPadding(10, 10, 10, 10);
				update.setPadding(10, 10, 10, 10);
				img_dele.setPadding(10, 10, 10, 10);
				attach.setPadding(10, 10, 10, 10);

				txt2.setGravity(Gravity.RIGHT);
				// The checkbox id is the row index i, which the header checkbox uses with
				// findViewById to reach each row; the eID goes into the tags that delete, edit and
				// attachment handlers read back.
				id = c.getInt(c.getColumnIndex("eID"));

				checkbox2.setId(i);
				checkbox2.setTag(id);
				trow2.setTag("" + id);
				update.setTag("" + id);
				img_dele.setTag("" + id);
				attach.setTag("" + id);

				txid.setText(String.valueOf(id)); 
				// The label shows the serial number in display order, replacing the eID set just
				// above.
				txid.setText("" + (i+1)); 

				txt1.setText(c.getString(c.getColumnIndex("Type")));
				String amt = format.format(c.getDouble(c.getColumnIndex("Amount")));
				txt2.setText("" + amt);
				txt3.setText(c.getString(c.getColumnIndex("paymode")));

				String[] str_date = c.getString(c.getColumnIndex("eDate"))
						.split("\\-");
				str_day = str_date[2];
				str_month = str_date[1];
				str_year = str_date[0];
				txt4.setText(str_day + "-" + str_month + "-" + str_year);

				txt5.setText(c.getString(c.getColumnIndex("Remarks")));

				// A null or zero-length blob shows the placeholder image; otherwise the stored
				// bytes are decoded into the thumbnail.
				byte[] byteArray = c.getBlob(c.getColumnIndex("eximage"));
				if (byteArray != null) {
					if (byteArray.length != 0) {
						Bitmap bm = BitmapFactory.decodeByteArray(
								byteArray, 0, byteArray.length);
						attach.setImageBitmap(bm);
					} else {
						attach.setImageResource(R.drawable.qiznone);

					}
				} else {
					attach.setImageResource(R.drawable.qiznone);

				}

				attach.setScaleType(ScaleType.FIT_CENTER);

				update.setBackgroundResource(R.drawable.ic_action_editpeni);
				update.setScaleType(ScaleType.FIT_CENTER);

				img_dele.setBackgroundResource(R.drawable.ic_action_delii);
				img_dele.setScaleType(ScaleType.FIT_CENTER);

				// Screen size decides the pixel sizes of the edit, delete and attachment icons
				// below; the metrics are the same on every pass of the loop.
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);

				int widthPixels = metrics.widthPixels;
				int heightPixels = metrics.heightPixels;

				float widthDpi = metrics.xdpi;
				float heightDpi = metrics.ydpi;

				float widthInches = widthPixels / widthDpi;
				float heightInches = heightPixels / heightDpi;

				// Diagonal in inches from pixel counts over physical dpi: a 1080x1920 screen at
				// 440 dpi gives about 2.45 by 4.36 inches, so about 5.0 inches diagonal.
				double diagonalInches = Math.sqrt((widthInches * widthInches)
						+ (heightInches * heightInches));

				// Smallest width in dp is the shorter side divided by density: 1080 pixels at
				// density 3 gives 360, which with the 5.0-inch diagonal above takes the first
				// branch.
				float scaleFactor = metrics.density;
				float widthDp = widthPixels / scaleFactor;
				float heightDp = heightPixels / scaleFactor;
				float smallestWidth = Math.min(widthDp, heightDp);

				// Branches are tested in order and the first match wins; all LayoutParams sizes
				// and margins here are raw pixels.
				if ((diagonalInches >= 4.9 && smallestWidth == 360)) {
					LayoutParams params1 = new LayoutParams(50, 60);
					params1.setMargins(10, 0, 0, 0); // left,top,right,bottom
					update.setLayoutParams(params1);

					LayoutParams params = new LayoutParams(50, 60);
					params.setMargins(36, 0, 0, 0); // left,top,right,bottom
					img_dele.setLayoutParams(params);

					LayoutParams params2 = new LayoutParams(80, 60);
					params2.setMargins(51, 0, 50, 0); // left,top,right,bottom
					attach.setLayoutParams(params2);

				} else if ((diagonalInches >= 4.7 && smallestWidth > 360)) {
					LayoutParams params1 = new LayoutParams(80, 110);
					params1.setMargins(20, 0, 0, 0); // left,top,right,bottom
					update.setLayoutParams(params1);

					LayoutParams params = new LayoutParams(80, 110);
					params.setMargins(60, 0, 0, 0); // left,top,right,bottom
					img_dele.setLayoutParams(params);

					LayoutParams params2 = new LayoutParams(128, 110);
					params2.setMargins(84, 0, 80, 0); // left,top,right,bottom
					attach.setLayoutParams(params2);

				} else if (diagonalInches >= 4.6 && smallestWidth == 360) {
					LayoutParams params1 = new LayoutParams(50, 60);
					params1.setMargins(32, 0, 0, 0); // left,top,right,bottom
					update.setLayoutParams(params1);

					LayoutParams params = new LayoutParams(50, 60);
					params.setMargins(40, 0, 0, 0); // left,top,right,bottom
					img_dele.setLayoutParams(params);

					LayoutParams params2 = new LayoutParams(80, 60);
					params2.setMargins(46, 0, 30, 0); // left,top,right,bottom
					attach.setLayoutParams(params2);
				}

				else if (((diagonalInches >= 9.1) && (smallestWidth > 359))) {
					LayoutParams params1 = new LayoutParams(50, 60);
					params1.setMargins(5, 0, 0, 0); // left,top,right,bottom
					update.setLayoutParams(params1);

					LayoutParams params = new LayoutParams(50, 60);
					params.setMargins(25, 0, 0, 0); // left,top,right,bottom
					img_dele.setLayoutParams(params);

					LayoutParams params2 = new LayoutParams(80, 60);
					params2.setMargins(50, 0, 50, 0); // left,top,right,bottom
					attach.setLayoutParams(params2); 

				}

				else {
					LayoutParams params1 = new LayoutParams(50, 60);
					params1.setMargins(5, 0, 0, 0); // left,top,right,bottom
					update.setLayoutParams(params1);

					LayoutParams params = new LayoutParams(50, 60);
					params.setMargins(25, 0, 0, 0); // left,top,right,bottom
					img_dele.setLayoutParams(params);

					LayoutParams params2 = new LayoutParams(80, 60);
					params2.setMargins(35, 0, 30, 0); // left,top,right,bottom
					attach.setLayoutParams(params2);
				}

				txid.setTextColor(Color.parseColor("#FF0000"));
				txt1.setTextColor(Color.parseColor("#116212"));
				txt2.setTextColor(Color.parseColor("#F204C6"));
				txt4.setTextColor(Color.parseColor("#C11C58"));
				txt3.setTextColor(Color.parseColor("#740995"));
				txt5.setTextColor(Color.parseColor("#F9760A"));
				 
				// a_dt measures the payment-mode text and a_pymd the date text; the b_ values keep
				// the widest cell seen so far for each column.
				txid.measure(0, 0);
				txt1.measure(0, 0);
				txt2.measure(0, 0);
				txt3.measure(0, 0);
				txt4.measure(0, 0);
				txt5.measure(0, 0);
				a_id = txid.getMeasuredWidth();
				a_ty = txt1.getMeasuredWidth();
				a_amt = txt2.getMeasuredWidth();
				a_dt = txt3.getMeasuredWidth();
				a_pymd = txt4.getMeasuredWidth();
				a_rmk = txt5.getMeasuredWidth();

				// Running maxima only: each row is sized with the widest value up to that row, and
				// the header, sized after the loop, gets the maximum over all rows.
				if (a_id > b_id) {
					b_id = a_id;
				}
				if (a_ty > b_ty) {
					b_ty = a_ty;
				}
				if (a_amt > b_amt) {
					b_amt = a_amt;
				}
				if (a_dt > b_dt) {
					b_dt = a_dt;
				}
				if (a_pymd > b_pymd) {
					b_pymd = a_pymd;
				}
				if (a_rmk > b_rmk) {
					b_rmk = a_rmk;
				}

				txid_t.measure(0, 0);
				txt1_t.measure(0, 0);
				txt2_t.measure(0, 0);
				txt3_t.measure(0, 0);
				txt4_t.measure(0, 0);
				txt5_t.measure(0, 0);

				t_id = txid_t.getMeasuredWidth();
				t_ty = txt1_t.getMeasuredWidth();
				t_amt = txt2_t.getMeasuredWidth();
				t_dt = txt3_t.getMeasuredWidth();
				t_pymd = txt4_t.getMeasuredWidth();
				t_rmk = txt5_t.getMeasuredWidth();

				// A data cell takes the larger of its column's widest data and its header width so
				// the header and body tables line up.
				if (b_id > t_id) {
					txid.setWidth(b_id);
				} else {
					txid.setWidth(t_id);
				}
				
				
				if (b_dt > t_dt) {
					txt3.setWidth(b_dt);
				} else {
					txt3.setWidth(t_dt);
				}
				if (b_pymd > t_pymd) {
					txt4.setWidth(b_pymd);
				} else {
					txt4.setWidth(t_pymd);
				}
				if (b_rmk > t_rmk) {
					txt5.setWidth(b_rmk);
				} else {
					txt5.setWidth(t_rmk);
				}
				// The type and amount columns must also fit the footer label and total; the strict
				// comparisons leave the natural width when two candidates tie for largest, for
				// example data and header both 120 pixels.
				if (b_ty > t_ty && b_ty > tot_33) {  
					txt1.setWidth(b_ty); 
				} else if (t_ty > b_ty && t_ty > tot_33 ) {
					txt1.setWidth(t_ty);
				} else if (tot_33 > b_ty && tot_33 > t_ty ) {
					txt1.setWidth(tot_33);
				} 
				if (b_amt > t_amt && b_amt > tot_44  ) {
					txt2.setWidth(b_amt); 
				} else if (t_amt > b_amt && t_amt > tot_44  ) {
					txt2.setWidth(t_amt);
				} else if (tot_44 > b_amt && tot_44 > t_amt ) {
					txt2.setWidth(tot_44);
				}
				// Views are added in the same order as the header row built above.
				trow2.addView(checkbox2);
				trow2.addView(txid);
				trow2.addView(txt1);
				trow2.addView(txt2);
				trow2.addView(txt3);
				trow2.addView(txt4);
				trow2.addView(txt5);
				trow2.addView(attach);
				trow2.addView(update);
				trow2.addView(img_dele);

				tab.addView(trow2);
				 
				// Shows the stored attachment full screen; the eID comes from the view's tag and
				// the image is read again from the table rather than from the thumbnail.
				attach.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String s = "" + v.getTag().toString();
						dialog.setContentView(R.layout.set_update);
						dialog.getWindow().setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						Cursor c = indb
								.rawQuery(
										"select eximage from expense_table where eID='"
												+ v.getTag().toString() + "'",
										null);
						if (c.getCount() != 0) {
							c.moveToFirst();
							byte[] byteArray = c.getBlob(c
									.getColumnIndex("eximage"));
							// A zero-length or undecodable blob makes decodeByteArray return null,
							// which leads to the same "No attachment found" toast as a null blob.
							if (byteArray != null) {
								bitmap = BitmapFactory.decodeByteArray(
										byteArray, 0, byteArray.length);
								if (bitmap != null) {
									imgviewdia(bitmap);
								} else {
									Toast.makeText(
											Expense_history.this,
											"No attachment found",
											Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								Toast.makeText(Expense_history.this,
										"No attachment found",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
				final int rowCount = c.getCount();
				// Set again on every pass through the loop; the listener left in place is the last
				// one, and rowCount is the same row count on every pass.
				checkbox1
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							// Checking the header checks each row checkbox by id 0 to count-1,
							// firing each row's listener, which adds its eID to c_id and shows the
							// delete button.
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {
									Cursor c = indb
											.rawQuery(
													"select * from expense_table where eDate  like '%"
															+ date
															+ "%' order by eID desc",
													null); 
								 

									for (int i = 0; i < c.getCount(); i++) {
										c.moveToPosition(i);
										checkbox2 = (CheckBox) findViewById(i);
										checkbox2.setChecked(true);
										btn_delete.setVisibility(View.VISIBLE);
									}
								} else {
									// A header uncheck caused by the user unchecks every row; one
									// caused by a row unchecking itself, marked by
									// skipCheckChange, only clears the flag so the other rows stay
									// checked.
									if (skipCheckChange == 0) {
										for (int i = 0; i < rowCount; i++) {
											checkbox2 = (CheckBox) findViewById(i);
										 
											checkbox2.setChecked(false);
									btn_delete.setVisibility(View.INVISIBLE);
										}
									} else {
										skipCheckChange = 0;
									}
								}
							}
						});
				// Row checkbox state drives c_id: checking adds the row's eID from its tag,
				// unchecking removes it, and the delete button stays visible while c_id is not
				// empty.
				checkbox2
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {
									int ids = Integer.parseInt(buttonView
											.getTag().toString());
									c_id.add(ids);
									btn_delete.setVisibility(View.VISIBLE);
								 
								} else {
									// Unchecking any row clears the header; the flag stops the
									// header's listener from then unchecking all other rows.
									if (checkbox1.isChecked()) {
										skipCheckChange = 1;
										checkbox1.setChecked(false);
									} else {
										skipCheckChange = 0;
									}
									int ids = Integer.parseInt(buttonView
											.getTag().toString());
									// indexOf boxes the int and returns a position, so remove(int)
									// removes the entry at that position rather than an element
									// equal to ids.
									c_id.remove(c_id.indexOf(ids));
									if (c_id.size() >= 1) {
										btn_delete.setVisibility(View.VISIBLE);
									 
									} else {
										btn_delete.setVisibility(View.INVISIBLE);
									}
								}
							}
						});
				// Set again for each row but always with the same behavior: after confirmation it
				// deletes every eID in c_id and then refreshes the screen.
				btn_delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						AlertDialog.Builder builder1 = new AlertDialog.Builder(
								Expense_history.this);
						builder1.setMessage("Are you sure want to delete this...?");
						builder1.setCancelable(false);
						builder1.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// One DELETE per selected eID, each matched as a quoted
										// string.
										for (int i = 0; i < c_id.size(); i++) {
											indb.execSQL("delete from expense_table where eID='"
													+ String.valueOf(c_id
															.get(i)) + "'");
										}
										// When rows remain, both spinners are rebuilt so a
										// vanished month or year drops out; when none remain,
										// get_month alone finds no months and hides the main
										// layout.
										Cursor c = indb.rawQuery(
												"select * from expense_table",
												null);
										if (c.getCount() != 0) {
											get_year();
											get_month();
										}
										if (c.getCount() == 0) {
											get_month();

										}
										dialog.dismiss();
										btn_delete.setVisibility(View.GONE);
										get_values(str_m, str_y);
										seltotal1();
									}
								});

						builder1.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						AlertDialog alert11 = builder1.create();
						alert11.show();
					}
				});
				// Long press opens a popup below the row with delete and edit choices; returning
				// false leaves the long click unconsumed.
				trow2.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(final View v2) {
						LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

						View popupView = inflater.inflate(
								R.layout.del_edt_vex, null);

						// popupWindow is a field so the dialog and confirm handlers below can
						// close it.
						popupWindow = new PopupWindow(popupView,
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);

						lin_delex = (LinearLayout) popupView
								.findViewById(R.id.lin_delex);

						lin_edtex = (LinearLayout) popupView
								.findViewById(R.id.lin_edtex);

						// Deletes only the long-pressed row, whose eID is the tag of v2, then
						// refreshes spinners, table and total as the bulk delete does.
						lin_delex.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								AlertDialog.Builder builder1 = new AlertDialog.Builder(
										Expense_history.this);
								builder1.setMessage("Are you sure want to delete this...?");
								builder1.setCancelable(false);
								builder1.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

												// The popup and confirmation close before the
												// refresh rebuilds the table.
												indb.execSQL("delete from expense_table where eID='"
														+ v2.getTag().toString()
														+ "'");
												Cursor c = indb.rawQuery(
														"select * from expense_table",
														null);
												popupWindow.dismiss();
												dialog.dismiss();
												if (c.getCount() != 0) {
													get_year();
													get_month();
												}
												if (c.getCount() == 0) {
													get_month();
												}
												get_values(str_m, str_y);
												seltotal1();

											}
										});

								builder1.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												popupWindow.dismiss();
											}
										});
								AlertDialog alert11 = builder1.create();
								alert11.show();
							}
						});
						// Fills the shared dialog with the edit form for the long-pressed row,
						// copying its current values into the fields and spinners; save writes
						// them back with an UPDATE keyed by eID.
						lin_edtex.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								final String a = ""
										+ v2.getTag().toString();
								dialog.setContentView(R.layout.set_updatex);
								dialog.getWindow()
										.setSoftInputMode(
												WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
								
								// Reads the row again by eID so the form shows the values
								// currently stored.
								Cursor c = indb.rawQuery("select * from expense_table where eID='"
										+ v2.getTag().toString() + "'", null);

								edtup_amount = (EditText) dialog.findViewById(R.id.edtup_amount);
								final EditText edtup_date = (EditText) dialog.findViewById(R.id.edtup_date);
								final EditText edtup_remarks = (EditText) dialog .findViewById(R.id.edtup_remarks);
								ImageView close_aditype = (ImageView) dialog .findViewById(R.id.close_aditype);
								ImageView img_eback_d = (ImageView) dialog .findViewById(R.id.img_eback_d);
								spinner = (Spinner) dialog.findViewById(R.id.spin_up);
								spin_cmodeup = (Spinner) dialog .findViewById(R.id.spin_cmodeup);
							    imgedt_Photo = (ImageView) dialog.findViewById(R.id.imgedt_Photo);
							    ads_ed     = (LinearLayout) dialog.findViewById(R.id.ads_d);
								MainActivity.load_addFromMain(Expense_history.this, ads_ed);

							     
								// The form is wired only when the row still exists; otherwise the
								// dialog is never shown.
								if (c.getCount() != 0) {
									c.moveToFirst();
									uptype = c.getString(c
											.getColumnIndex("Type"));
									up_paymod = c.getString(c
											.getColumnIndex("paymode")); 

									// The amount is shown through the shared format, so 1000.0
									// appears as "1000".
									String edup_amt = format.format(c
											.getDouble(c
													.getColumnIndex("Amount")));
									edtup_amount.setText(edup_amt);
									// The stored date is loaded into str_day, str_month and
									// str_year, so saving without picking a new date writes back
									// the same eDate.
									String[] str_date = c
											.getString(
													c.getColumnIndex("eDate"))
											.split("\\-");
									str_day = str_date[2];
									str_month = str_date[1];
									str_year = str_date[0];
									edtup_date.setText(str_day + "-"
											+ str_month + "-" + str_year);
									edtup_remarks.setText(c.getString(c
											.getColumnIndex("Remarks")));
									String sc   = c.getString(c
											.getColumnIndex("Remarks"));  
								  // Puts the cursor at the end of the existing remarks.
								  edtup_remarks.setSelection(sc.length());
									// Keeps the stored image bytes so that saving without touching
									// the image writes them back unchanged.
									edts_byteArray = c.getBlob(c
											.getColumnIndex("eximage"));
									if (edts_byteArray != null) {
										if (edts_byteArray.length != 0) {
											edt_bm = BitmapFactory
													.decodeByteArray(
															edts_byteArray, 0,
															edts_byteArray.length);
											imgedt_Photo.setImageBitmap(edt_bm);
										} else {
											imgedt_Photo.setImageResource(R.drawable.qiznone);

										}
									} else {
										imgedt_Photo.setImageResource(R.drawable.qiznone);

									}
									// retrieve fills the type spinner and preselects uptype; the
									// listener that sets Str is attached after the adapter is in
									// place.
									retrieve();
									// Str changes only through this listener, so the value saved
									// is the last type the spinner reported as selected.
									spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

										@Override
										public void onItemSelected(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											Str = parent
													.getItemAtPosition(
															position)
													.toString();
											((TextView) parent.getChildAt(0))
													.setTextColor(Color.BLUE);
										}

										@Override
										public void onNothingSelected(
												AdapterView<?> parent) {
										}
									});
									// paymode fills the payment spinner and preselects up_paymod
									// before its listener is attached.
									paymode();
									spin_cmodeup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

										@Override
										public void onItemSelected(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											Str1 = parent
													.getItemAtPosition(
															position)
													.toString();
											((TextView) parent.getChildAt(0))
													.setTextColor(Color.BLUE);
										}

										@Override
										public void onNothingSelected(
												AdapterView<?> parent) {
										}
									});
	
								// Back and close both dismiss the dialog and popup and clear the
								// stored calculator result so the next calculator starts from "0".
								img_eback_d.setOnClickListener(new View.OnClickListener() {

		
		@Override
		public void onClick(View v) {
		dialog.dismiss();
		popupWindow.dismiss();
		ehs_editor.remove("cal_rst");
		ehs_editor.commit();
		userInputText.setText("0");
		}
		
		});
									
									

									
									close_aditype
											.setOnClickListener(new View.OnClickListener() {

												
												@Override
												public void onClick(View v) {
													    dialog.dismiss();
									            		popupWindow.dismiss();
									            		ehs_editor.remove("cal_rst");
									            		ehs_editor.commit();
									            		userInputText.setText("0");
												}
											});
									// A row with an image opens the view/replace/remove menu; a
									// row without one, or with its image removed, goes straight to
									// choosing a new photo.
									imgedt_Photo
											.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													// A missing or zero-length stored image forces flip
													// to 1, which selects the photo chooser below.
													if (edts_byteArray == null) {
														flip = 1;

													} else if (edts_byteArray
															.length == 0) {
														flip = 1;

													}

													if (flip == 0) {
														edt_bm = BitmapFactory
																.decodeByteArray(
																		edts_byteArray,
																		0,
																		edts_byteArray.length);
														imgedt_Photo
																.setImageBitmap(edt_bm);
														reselectimg(edt_bm);

													} else {
														selectImage();
													}
												}
											});
									// The date picker starts on today and cannot go past the end
									// of today, so future dates cannot be chosen.
									edtup_date
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													calendar = Calendar .getInstance();
													day = calendar.get(Calendar.DAY_OF_MONTH);
													month1 = calendar.get(Calendar.MONTH);
													year1 = calendar.get(Calendar.YEAR);

													// The picked day and month are zero-padded, so day 7
													// of the third month (index 2) becomes "07" and
													// "03"; these strings feed the eDate and eday,
													// emonth, eyear values built on save.
													datePickerDialog = new DatePickerDialog( Expense_history.this,new OnDateSetListener() {
																public void onDateSet( DatePicker view, int year, int monthOfYear, int dayOfMonth) {
																String d = String.valueOf(dayOfMonth);
																String m = String.valueOf(monthOfYear + 1);
																String placeDay=d,placeMonth=m;
																if (d.length() == 1) {
																	placeDay = "0" + d;

																} 
																if (m .length() == 1) {
																	placeMonth = "0" + m;

																} 
																str_day=placeDay;
																str_month=placeMonth;
																str_year=""+year;
																edtup_date.setText(placeDay + "-" + placeMonth + "-" + year);
															}
														}, year1, month1, day);
													// 23:59:59 today as the limit keeps the whole
													// current day selectable.
													Calendar maxDate = Calendar .getInstance();
													maxDate.set(Calendar.HOUR_OF_DAY, 23);
													maxDate.set(Calendar.MINUTE, 59);
													maxDate.set(Calendar.SECOND, 59);
													datePickerDialog .getDatePicker() .setMaxDate( maxDate.getTimeInMillis());
													datePickerDialog.show();
												}
											});

									// Copies the amount into the calculator display and opens the
									// calculator; its OK key writes the result back to this field.
									edtup_amount
											.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													userInputText.setText( edtup_amount.getText().toString());
													cal_incom();

												}

											});

									Button btn_saveup = (Button) dialog .findViewById(R.id.btn_saveup);
									btn_saveup.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {

													
											
				                               // Each failed check builds a fresh alert with
				                               // dialog1 first, because that call creates the title
				                               // view the next line writes to; "0" is rejected but
				                               // other zero forms such as "0.0" pass.
				                               if (edtup_amount.getText().toString().length() == 0) {
				           					dialog1();
				   							title.setText("Please enter the Amount");
				   							alertDialog.show();
				   						} else if (edtup_amount.getText().toString().equals("0")) {
											dialog1();
											title.setText("Amount can not be zero..!");
											alertDialog.show();
				   						} else if (edtup_date.getText().toString().length() == 0) {
				   							dialog1();
				   							title.setText("Please enter the Date");
				   							alertDialog.show();
												} else {
								
								
				                               // A null image is saved as an empty array, so
				                               // eximage is never written as null from here.
				                               if (edts_byteArray == null) {
														edts_byteArray = emptyArray;
													}
												String st;
												// Removes newlines, carriage returns and single
												// quotes, then inserts a newline after every 25
												// characters: 30 characters become 25, a newline,
												// then 5; empty remarks are saved as "NA".
												if ((edtup_remarks.getText() .toString()
														.length() != 0)) {
													st = edtup_remarks
															.getText()
															.toString()
															.replace("\n","") .replace("\r", "") .replace("'","").replaceAll("(.{25})","$1\n");
												} else {
													st = "NA";
												}
												AlertDialog.Builder builder1 = new AlertDialog.Builder(Expense_history.this);
												builder1.setMessage("Are you sure want to save the edited details...?");
												builder1.setCancelable(false);
												final String s = st;
												builder1.setPositiveButton("Yes", new  DialogInterface .OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog1,  int which) {
																// eDate is rebuilt as year-month-day, the order the
																// split above and the month queries expect.
																String strrr = str_year + "-" + str_month + "-" + str_day;

																ContentValues Cop = new ContentValues();
																Cop .put("Type","" + Str);
																Cop .put("Amount", edtup_amount .getText() .toString());
																Cop .put("paymode", Str1);
																Cop .put("eDate", strrr);
																// The numeric columns come from the same strings, so
																// "07" is stored as 7.
																Cop .put("eday", Integer.parseInt(str_day));
																Cop .put("emonth", Integer.parseInt(str_month));
																Cop .put("eyear", Integer.parseInt(str_year));
																Cop .put("Remarks", s);
																Cop .put("eximage", edts_byteArray);
																System.out .println("data_update == " + Cop);
																// The UPDATE is keyed by the eID captured from the
																// long-pressed row's tag when the form was opened.
																indb .update("expense_table", Cop, "eID='" + a + "'",null);
																Toast.makeText( Expense_history.this,"Edited successfully",Toast.LENGTH_SHORT).show();
																dialog .dismiss();
								                                popupWindow .dismiss();
							                                   	ehs_editor .remove("cal_rst");
							                                	ehs_editor .commit();
							                                	userInputText .setText("0");
																seltotal1();
															}
														});
												builder1.setNegativeButton("No",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog1,
																	int which) {
																dialog1.dismiss();
																dialog .dismiss();
																popupWindow .dismiss();
																ehs_editor .remove("cal_rst");
								                                ehs_editor .commit();
								                                userInputText .setText("0");
															}
														});
												AlertDialog alert11 = builder1 .create();
												alert11.show();
				                               }	}
											});
									dialog.show();
									// Any dismissal of the edit dialog, whether by save, cancel,
									// close or back, restarts this activity so the table is
									// rebuilt from the database.
									dialog.setOnDismissListener(new OnDismissListener() {

										@Override
										public void onDismiss(
												DialogInterface dialog) {
									Intent intent = new	Intent(Expense_history.this, Expense_history.class);
											finish();
											startActivity(intent);
										}
										
									});
								}

							}
						});

						// A background drawable is set so that, together with setOutsideTouchable,
						// a touch outside closes the popup.
						popupWindow.setBackgroundDrawable(new BitmapDrawable());

						popupWindow.setOutsideTouchable(true);

						popupWindow.showAsDropDown(v2);
					
						// Returning false lets the row's normal long-click handling continue.
						return false;
					}
				});
				// Deletes the single row whose eID is the icon's tag after confirmation, then
				// refreshes spinners, table and total in the same way as the other delete paths.
				img_dele.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(final View v) {
						AlertDialog.Builder builder1 = new AlertDialog.Builder(
								Expense_history.this);
						builder1.setMessage("Are you sure want to delete this...?");
						builder1.setCancelable(false);
						builder1.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The eID is matched as a quoted string, like every other
										// query on eID here.
										indb.execSQL("delete from expense_table where eID='"
												+ v.getTag().toString() + "'");
										Cursor c = indb.rawQuery(
												"select * from expense_table",
												null);
										dialog.dismiss();
										if (c.getCount() != 0) {
											get_year();
											get_month();
										}
										if (c.getCount() == 0) {
											get_month();

										}
										get_values(str_m, str_y);
										seltotal1();
									}
								});

						builder1.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						AlertDialog alert11 = builder1.create();
						alert11.show();
					}
				});
				// Opens the same edit form as the long-press edit choice, without a popup to close
				// afterwards.
				update.setOnClickListener(new OnClickListener() {
 
					@Override
					public void onClick(View v) {
						final String a = "" + v.getTag().toString();
						dialog.setContentView(R.layout.set_updatex);
						dialog.getWindow().setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						// The row is read again by the eID tag so the form shows its stored
						// values.
						Cursor c = indb.rawQuery(
								"select * from expense_table where eID='"
										+ v.getTag().toString() + "'", null);
						edtup_amount = (EditText) dialog.findViewById(R.id.edtup_amount);
						final EditText edtup_date = (EditText) dialog.findViewById(R.id.edtup_date);
						final EditText edtup_remarks = (EditText) dialog .findViewById(R.id.edtup_remarks);
						ImageView close_aditype = (ImageView) dialog .findViewById(R.id.close_aditype);
						ImageView img_eback_d = (ImageView) dialog .findViewById(R.id.img_eback_d);
						spinner = (Spinner) dialog.findViewById(R.id.spin_up);
						spin_cmodeup = (Spinner) dialog
								.findViewById(R.id.spin_cmodeup);
						imgedt_Photo = (ImageView) dialog.findViewById(R.id.imgedt_Photo); 
						ads_ed     = (LinearLayout) dialog.findViewById(R.id.ads_d);
						MainActivity.load_addFromMain(Expense_history.this, ads_ed);
						if (c.getCount() != 0) {
							c.moveToFirst();
							uptype = c.getString(c.getColumnIndex("Type"));
							up_paymod = c.getString(c.getColumnIndex("paymode"));
							String edup_amt = format
									.format(c.getDouble(c
											.getColumnIndex("Amount")));
							edtup_amount.setText(edup_amt);
							String[] str_date = c.getString(
									c.getColumnIndex("eDate")).split("\\-");
							str_day = str_date[2];
							str_month = str_date[1];
							str_year = str_date[0];
							edtup_date.setText(str_day + "-" + str_month + "-"
									+ str_year);
							edtup_remarks.setText(c.getString(c
									.getColumnIndex("Remarks")));
							String sc   = c.getString(c
									.getColumnIndex("Remarks")); 
							
						    edtup_remarks.setSelection(sc.length());
							edts_byteArray = c.getBlob(c
									.getColumnIndex("eximage")); 
							if (edts_byteArray != null) {
								if (edts_byteArray.length != 0) {
									edt_bm = BitmapFactory.decodeByteArray(
											edts_byteArray, 0,
											edts_byteArray.length);
									imgedt_Photo.setImageBitmap(edt_bm);
								} else {
									imgedt_Photo .setImageResource(R.drawable.qiznone);
								}
							} else {
								imgedt_Photo .setImageResource(R.drawable.qiznone);
							}
							retrieve();
							spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									Str = parent.getItemAtPosition(position)
											.toString();
									((TextView) parent.getChildAt(0))
											.setTextColor(Color.BLUE);
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) { 
								}
							});
							paymode();
							spin_cmodeup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									Str1 = parent.getItemAtPosition(position).toString();
									((TextView) parent.getChildAt(0)).setTextColor(Color.BLUE);
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {
								}
							});
							
							img_eback_d.setOnClickListener(new View.OnClickListener() {

								
								@Override
								public void onClick(View v) {
								dialog.dismiss();
								ehs_editor.remove("cal_rst");
								ehs_editor.commit();
								userInputText.setText("0");
								}
								
								});

							  // Same image tap rule as the long-press form: flip 0 offers
							  // reselectimg, flip 1 opens selectImage.
							  imgedt_Photo .setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													if (edts_byteArray == null) {
														flip = 1;

													} else if (edts_byteArray.length == 0) {
														flip = 1;

													}

													if (flip == 0) {
														edt_bm = BitmapFactory .decodeByteArray( edts_byteArray, 0, edts_byteArray.length);
														imgedt_Photo .setImageBitmap(edt_bm);
														reselectimg(edt_bm);

													} else {
														selectImage();
													}
												}
											});

							close_aditype
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											dialog.dismiss();
											ehs_editor.remove("cal_rst");
											ehs_editor.commit();
											userInputText.setText("0");
										}
									});
		
		                    edtup_date
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											calendar = Calendar
													.getInstance();
											day = calendar .get(Calendar.DAY_OF_MONTH);
											month1 = calendar .get(Calendar.MONTH);
											year1 = calendar .get(Calendar.YEAR);

											datePickerDialog = new DatePickerDialog(Expense_history.this,new OnDateSetListener() {
																public void onDateSet( DatePicker view,int year, int monthOfYear, int dayOfMonth) {
																String d = String .valueOf(dayOfMonth);
																String m = String .valueOf(monthOfYear + 1);
																String placeDay = d,placeMonth = m;
																if (d.length() == 1) {
																	placeDay = "0" + d;
																}
																if (m.length() == 1) {
																	placeMonth = "0" + m;
																} 
																str_day = placeDay;
																str_month = placeMonth;
																str_year = ""+ year;

																edtup_date .setText(placeDay + "-" + placeMonth + "-" + year);
															}
														}, year1, month1, day);
											Calendar maxDate = Calendar .getInstance();
											maxDate.set(Calendar.HOUR_OF_DAY,23);
											maxDate.set(Calendar.MINUTE, 59);
											maxDate.set(Calendar.SECOND, 59);
											datePickerDialog .getDatePicker() .setMaxDate( maxDate .getTimeInMillis());
											datePickerDialog.show();
										}
									});
							// Opens the calculator seeded with the current amount; OK writes the
							// result back to edtup_amount.
							edtup_amount.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													userInputText .setText(edtup_amount .getText() .toString());
													cal_incom();

												}
												
											});
						
					
							Button btn_saveup = (Button) dialog
									.findViewById(R.id.btn_saveup);
							
							// Same checks and remarks rewrite as the long-press form; only the
							// closing steps differ, as there is no popup here.
							btn_saveup
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (edtup_amount.getText()
													.toString().length() == 0) {
												dialog1();
												title .setText("Please enter the Amount");
												alertDialog.show();
											} else if (edtup_amount .getText() .toString() .equals("0")) {
												dialog1();
												title .setText("Amount can not be zero..!");
												alertDialog.show();
											} else if (edtup_date.getText()
													.toString().length() == 0) {
												dialog1();
												title .setText("Please enter the Date");
												alertDialog.show();
											} else {
												if (edts_byteArray == null) {
													edts_byteArray = emptyArray;
												}
												String st;
												if (edtup_remarks.getText()
														.toString().length() != 0) {
													st = edtup_remarks
															.getText()
															.toString()
															.replace("\n", "") .replace("\r", "")  .replace( "'","").replaceAll( "(.{25})","$1\n");
												} else {
													st = "NA";
												}
												AlertDialog.Builder builder1 = new AlertDialog.Builder(
														Expense_history.this);
												builder1.setMessage("Are you sure want to save the edited details...?");
												builder1.setCancelable(false);
												final String s = st;
												// Writes the edited values to the row with the eID
												// captured as a, then closes the dialog, which
												// restarts the activity.
												builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
																@Override
																public void onClick(DialogInterface dialog1, int which) {

																String strrr = str_year
																		+ "-"
																		+ str_month
																		+ "-"
																		+ str_day; 
																ContentValues Cop = new ContentValues();
																Cop.put("Type","" + Str);
																Cop.put("Amount", edtup_amount .getText() .toString()); 
																Cop.put("paymode", Str1); 
																Cop.put("eDate", strrr);
																Cop.put("eday", Integer.parseInt(str_day));
																Cop.put("emonth", Integer.parseInt(str_month)); 
																Cop.put("eyear", Integer.parseInt(str_year));
																Cop.put("Remarks", s);
																Cop.put("eximage", edts_byteArray);
																System.out.println("data_update == " + Cop);
																indb.update( "expense_table", Cop, "eID='" + a + "'", null);
																Toast.makeText(Expense_history.this,"Edited successfully",Toast.LENGTH_SHORT).show();
																dialog.dismiss();
								                                ehs_editor .remove("cal_rst");
								                                	ehs_editor .commit();
								                                	userInputText .setText("0");
																seltotal1();
															}
														});
												builder1.setNegativeButton("No",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog1,
																	int which) {
																dialog1.dismiss();
																dialog.dismiss();
								                                	ehs_editor .remove("cal_rst");
								                                	ehs_editor .commit();
								                                	userInputText .setText("0");
										
															}
														});
												AlertDialog alert11 = builder1 .create();
												alert11.show();
											}
										}
									});
							dialog.show();
							// Every dismissal restarts the activity so the rebuilt table shows the
							// stored values.
							dialog.setOnDismissListener(new OnDismissListener() {

								@Override
								public void onDismiss(
										DialogInterface dialog) { 
							Intent intent = new	Intent(Expense_history.this, Expense_history.class);
									finish();
									startActivity(intent);
								}
								
							});

						}
					}
				});
			}
			// The footer row is added only after all data rows and only when the month has rows.
			tab.addView(trow1);
			
			// Header widths are set after the loop, so they use the maximum widths over all rows.
			txid_t.measure(0, 0);
			txt1_t.measure(0, 0);
			txt2_t.measure(0, 0);
			txt3_t.measure(0, 0);
			txt4_t.measure(0, 0);
			txt5_t.measure(0, 0);

			t_id = txid_t.getMeasuredWidth();
			t_ty = txt1_t.getMeasuredWidth();
			t_amt = txt2_t.getMeasuredWidth();
			t_dt = txt3_t.getMeasuredWidth();
			t_pymd = txt4_t.getMeasuredWidth();
			t_rmk = txt5_t.getMeasuredWidth();

			txt11.measure(0, 0);
			txt22.measure(0, 0);
			txt33.measure(0, 0);
			txt44.measure(0, 0);

			txt11.getMeasuredWidth();
			txt22.getMeasuredWidth();
			tot_33 = txt33.getMeasuredWidth();
			tot_44 = txt44.getMeasuredWidth();
			 
			// txt22 sits under the "No." column in the footer row and gets that column's width so
			// the label and total line up.
			if (b_id > t_id) {
				txid_t.setWidth(b_id);
				txt22.setWidth(b_id); 
			} else {
				txid_t.setWidth(t_id);
				txt22.setWidth(t_id);
			}
	
		// The header and footer cells in the type and amount columns get the same width, chosen by
		// the same strict three-way comparison as the data cells.
		if (b_ty > t_ty && b_ty > tot_33) {  
			txt1_t.setWidth(b_ty); 
			txt33.setWidth(b_ty); 
		} else if (t_ty > b_ty && t_ty > tot_33 ) {
			txt1_t.setWidth(t_ty);
			txt33.setWidth(t_ty); 
		} else if (tot_33 > b_ty && tot_33 > t_ty ) {
			txt1_t.setWidth(tot_33);
			txt33.setWidth(tot_33); 
		} 
		if (b_amt > t_amt && b_amt > tot_44  ) {
			txt2_t.setWidth(b_amt);
			txt44.setWidth(b_amt); 
		} else if (t_amt > b_amt && t_amt > tot_44  ) {
			txt2_t.setWidth(t_amt);
			txt44.setWidth(t_amt);
		} else if (tot_44 > b_amt && tot_44 > t_amt ) {
			txt2_t.setWidth(tot_44);
			txt44.setWidth(tot_44);
		}
			if (b_dt > t_dt) {
				txt3_t.setWidth(b_dt);
			} else {
				txt3_t.setWidth(t_dt);
			}
			if (b_pymd > t_pymd) {
				txt4_t.setWidth(b_pymd);
			} else {
				txt4_t.setWidth(t_pymd);
			}
			if (b_rmk > t_rmk) {
				txt5_t.setWidth(b_rmk);
			} else {
				txt5_t.setWidth(t_rmk);
			}
		} else { 
			// No rows for this month: the list is hidden and the empty-state card shown.
			lin.setVisibility(View.GONE);
			card_view1.setVisibility(View.VISIBLE);
		}
		c.close();
	}
	
	/**
	 * Fills spin_month with every distinct month in the table across all years, then preselects
	 * the current month when it occurs in the selected year, else the highest month of that year;
	 * the selection listener rebuilds the table.
	 */
	public void get_month() { 
		month.clear();
	
		Calendar cal = Calendar.getInstance();
		int mon      = cal.get(Calendar.MONTH);
		// STRFTIME('%m') gives two-digit month strings, so "03" sorts before "11".
		Cursor c_m = indb
				.rawQuery(
						"select distinct STRFTIME('%m',eDate) as month from expense_table order by month asc",
						null);
		if (c_m.getCount() != 0) { 
			for (int i = 0; i < c_m.getCount(); i++) {
				c_m.moveToPosition(i);
				month.add(c_m.getString(0));
				 
			}
			c_m.close();
			// The adapter wraps the month list field, which was cleared above.
			month_adapter = new ArrayAdapter<String>(
					Expense_history.this, android.R.layout.simple_spinner_dropdown_item,
					month); 
			month_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spin_month.setAdapter(month_adapter);
			String chk_mon;
			// Calendar.MONTH is zero-based, so adding 1 gives the calendar month number.
			mon++;
			// zero-pad single-digit months to match STRFTIME('%m')
			if(mon < 10 )
			{
				chk_mon = "0"+mon;
			}else
			{
				chk_mon = ""+mon;
			}
			// Reads the year spinner's current selection, so get_year must have filled it first;
			// the LIKE prefix lists only months of that year.
			String syr = (String) spin_year.getSelectedItem();
			Cursor csy = indb.rawQuery("select distinct STRFTIME('%m',eDate) as month from expense_table where eDate like  '" + syr + "%' order by month asc", null);
			 m_change.clear();
			if (csy.getCount() != 0) {
				for (int i = 0; i < csy.getCount(); i++) {
					csy.moveToPosition(i);
					m_change.add(csy.getString(0));
					 
				}
			}
			// When the selected year has no row in the current month, its highest month is chosen;
			// this assumes m_change is not empty.
			if (m_change.contains(chk_mon)) {
				spin_month.setSelection(month_adapter.getPosition(chk_mon));
				 
				 str_m = spin_month.getItemAtPosition(
						 month_adapter.getPosition(chk_mon)).toString();
			} else {
				// m_change is in ascending order, so its last element is the latest month that
				// year.
				spin_month.setSelection(month_adapter.getPosition(m_change
								.get(m_change.size() - 1)));
 
				 str_m = spin_month.getItemAtPosition(
						 month_adapter.getPosition(m_change.get(m_change.size() - 1)))
						.toString();
			}
			// Changing the month also shows the list area, since a previous empty month may have
			// hidden it.
			spin_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					str_m = parent.getItemAtPosition(position).toString();
					((TextView) parent.getChildAt(0))
							.setTextColor(Color.parseColor("#136ae4"));
					lin.setVisibility(View.VISIBLE);
					card_view1.setVisibility(View.GONE);
					get_values(str_m, str_y); 
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			
		} else {
			lin_main.setVisibility(View.GONE);
			card_view1.setVisibility(View.VISIBLE);

		}
	}

	

	/**
	 * Fills spin_year with the distinct years in the table in ascending order, preselects the
	 * current year if present or else the latest one, and sets str_y.
	 */
	public void get_year() {

		year.clear();
		Calendar cal = Calendar.getInstance();
		int yr = cal.get(Calendar.YEAR);
		// STRFTIME('%Y') gives four-digit year strings that compare as text in the same order as
		// numbers.
		Cursor c_y = indb
				.rawQuery(
						"select distinct STRFTIME('%Y',eDate) as year from expense_table order by year asc",
						null);
		if (c_y.getCount() != 0) {

			for (int i = 0; i < c_y.getCount(); i++) {
				c_y.moveToPosition(i);
				year.add(c_y.getString(0)); 
			}
			c_y.close();
			year_adapter = new ArrayAdapter<String>(Expense_history.this, android.R.layout.simple_spinner_dropdown_item,
					year);
			
			year_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spin_year.setAdapter(year_adapter);
			// The current year is compared as its decimal string.
			if (year.contains("" + yr)) {
				spin_year.setSelection(year_adapter.getPosition("" + yr));
				str_y = spin_year
						.getItemAtPosition(year_adapter.getPosition("" + yr))
						.toString();
			} else {
				// Years are ascending, so the last element is the most recent year with data.
				spin_year.setSelection(year_adapter.getPosition(year
						.get(year.size() - 1)));

				 str_y = spin_year.getItemAtPosition(
						 year_adapter.getPosition(year.get(year.size() - 1))).toString();

			}
			// A year change rebuilds the table with the current str_m without refilling the month
			// list, so a month with no rows in the new year shows the empty-state card.
			spin_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
										int position, long id) {
									str_y = parent.getItemAtPosition(position).toString();
									((TextView) parent.getChildAt(0))  .setTextColor(Color .parseColor("#136ae4"));
									lin.setVisibility(View.VISIBLE);
									card_view1.setVisibility(View.GONE);
									get_values(str_m, str_y);
								}
						
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
			
		} else {
			lin_main.setVisibility(View.GONE);
			card_view1.setVisibility(View.VISIBLE);
		}
	}
	

	/**
	 * Fills the edit form's type spinner from etypes_table rows whose changed column is '1' and
	 * preselects the row's own type uptype.
	 */
	public void retrieve() {
		types.clear();
		// Only types whose changed column holds '1' are offered.
		Cursor c1 = indb .rawQuery("select Type from etypes_table where changed='1'", null);
		if (c1.getCount() != 0) {
		if (c1.getCount() != 0) {
			for (int i = 0; i < c1.getCount(); i++) {
				c1.moveToPosition(i);
				types.add(c1.getString(0));
			}
		}
		}
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, types);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// getPosition matches by equals, so the stored type must equal one of the listed types to
		// be preselected.
		spinner.setSelection(adapter.getPosition(uptype));
		
	}

	
	
	/**
	 * Sets Totalex to the formatted sum of expense amounts whose eDate ends with the pattern in
	 * date.
	 */
	public void seltotal1() { 
		// The pattern has a leading "%" only, so eDate must end with "Y-MM-" plus two characters;
		// the date field must have been set by get_values first.
		Cursor c5 = indb.rawQuery("select sum(Amount) from expense_table where eDate like '%"+ date + "'", null);
		// An aggregate query without GROUP BY returns one row even for an empty month, so the else
		// branch is reached only if the query returns no row.
		if (c5.getCount() != 0) {
			c5.moveToFirst();
			String expense = format.format(c5.getDouble(0));
			Totalex = expense;
		} else {
			Totalex = "0";
		}
		c5.close();
	}

	

  
					/**
					 * Readies the calculator in dialog1 and shows it: fresh empty stacks, an empty
					 * memory label and a new keypad adapter whose buttons call
					 * onKeypadButtonClickListener.
					 */
					public void cal_incom() {

						DecimalFormat currencyFormatter = ((DecimalFormat) NumberFormat
								.getInstance());
						char decimalSeperator = currencyFormatter
								.getDecimalFormatSymbols().getDecimalSeparator();

						// The locale's decimal separator is kept in mDecimalSeperator.
						mDecimalSeperator = Character.toString(decimalSeperator);

						// New stacks each time, so an unfinished calculation from an earlier
						// opening is dropped.
						mInputStack = new Stack<String>();
						mOperationStack = new Stack<String>();

						mKeypadGrid = (GridView) dialog1
								.findViewById(R.id.grdButtons);

						memoryStatText = (TextView) dialog1
								.findViewById(R.id.txtMemory);

						memoryStatText.setText("");

						mStackText = (TextView) dialog1
								.findViewById(R.id.txtStack);

						// The adapter is built with the application context.
						mKeypadAdapter = new KeypadAdapter(Expense_history.this.getApplication());

						mKeypadGrid.setAdapter(mKeypadAdapter);

						mKeypadAdapter
								.setOnButtonClickListener(onKeypadButtonClickListener);

						mKeypadGrid
								.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent,
											View v, int position, long id) {
									}
								});

						// The display keeps whatever text it had, for example the amount copied in
						// by the caller.
						dialog1.show();

					}
	
	/**
	 * Each keypad button carries its KeypadButton in its tag, which is passed to
	 * ProcessKeypadInput.
	 */
	private View.OnClickListener onKeypadButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Button btn = (Button) v;
			KeypadButton keypadButton = (KeypadButton) btn.getTag();
			ProcessKeypadInput(keypadButton);
		}

	};
	/**
	 * Applies one key press to the display and the two stacks; evaluation runs strictly left to
	 * right, so 2 + 3 × 4 = gives 20, not 14.
	 */
	private void ProcessKeypadInput(KeypadButton keypadButton) {
		String text = keypadButton.getText().toString();
		String currentInput = userInputText.getText().toString();
		String evalResult;
		int currentInputLen = currentInput.length();
		switch (keypadButton) {
		// Ignored right after an operator; otherwise drops the last character, and a one-character
		// input such as "5" becomes "0", while "125" becomes "12".
		case BACKSPACE:
			if (!resetInput) {
				int endIndex = currentInputLen - 1;
				if (endIndex < 1) {
					userInputText.setText("0");
				} else {
					userInputText.setText(currentInput.subSequence(0, endIndex));
				}
			}
			break;

		case C:
			userInputText.setText("0");
			clearStacks();
			break;

		// All four operators share this path; only the button text pushed onto the stacks differs.
		case MINUS:
		case MULTIPLY:
		case DIV:
		case PLUS:
			// A second operator in a row replaces the first: the previous operator token is popped
			// from both stacks before the new one is pushed.
			if (resetInput && !mOperationStack.isEmpty()) {

				try {
					mInputStack.pop();
				} catch (Exception e) {
					// can safely ignore
				}
				mOperationStack.pop();

			} else {
				// A negative operand is shown in parentheses in the stack text, while the
				// operation stack keeps the bare number for parsing.
				if (currentInput.charAt(0) == '-') {
					mInputStack.add("(" + currentInput + ")");
				} else {
					mInputStack.add(currentInput);
				}
				mOperationStack.add(currentInput);
			}
			mInputStack.add(text);
			mOperationStack.add(text);

			dumpInputStack();

			// With [2, +, 3, ×] on the stack, evaluateResult(false) shows 5 and leaves [5, ×] for
			// the next operand.
			evalResult = evaluateResult(false);
			if (evalResult != null) {
				userInputText.setText(evalResult);
			}

			// The next digit will replace the display rather than append to it.
			resetInput = true;

			break;

		// "=" with no pending operator does nothing; otherwise the display becomes the right
		// operand and the three-element stack is evaluated.
		case CALCULATE:
			if (mOperationStack.size() == 0) {

				// Can ignore since there is no operator on stack
			} else {
				// After the key sequence 2 +, the display is still "2", so an immediate "="
				// computes 2 + 2.
				mOperationStack.add(currentInput);
				evalResult = evaluateResult(true);
				if (evalResult != null) {

					clearStacks();

					userInputText.setText(evalResult);
					resetInput = false;
					// The next digit starts a new number instead of extending the result.
					hasFinalResult = true;
				}
			}
			break;
		// Closes the calculator: with no pending operator the display is taken as it is; otherwise
		// the pending expression is evaluated first and the result also stored as "cal_rst".
		case OK:
			if (mOperationStack.size() == 0) {
				enteredAmount = userInputText.getText().toString();

			} else {
				mOperationStack.add(currentInput);
				evalResult = evaluateResult(true);
				if (evalResult != null) {

					clearStacks();

					userInputText.setText(evalResult);
					resetInput = false;
					hasFinalResult = false;
					enteredAmount = userInputText.getText().toString();
	                // The old value is removed and committed before the new one is put, so
	                // "cal_rst" always holds the latest result.
	                ehs_editor.remove("cal_rst");
	                ehs_editor.commit();
	                ehs_editor.putString("cal_rst",enteredAmount);	
	                ehs_editor.commit();
				}
			}
            // The amount field receives enteredAmount whether or not an evaluation took place.
            edtup_amount.setText(enteredAmount);
            if (dialog1 != null && dialog1.isShowing()) {
                    dialog1.dismiss();
            }	
			break;

		// After a result or an operator a new number starts as "0.".
		// Otherwise '.' is appended only when the text has no '.' yet.
		case DECIMAL_SEP:
			if (hasFinalResult || resetInput) {
				userInputText.setText("0.");
				hasFinalResult = false;
				resetInput = false;
			} else {
				if (!currentInput.contains(".")) {
					userInputText.append(".");
				}
			}
			break;

		default:
			// Non-digit keys not handled above fall through here and are ignored.
			if (Character.isDigit(text.charAt(0))) {

				// A lone "0", a fresh operand or a finished result is replaced by the digit, so
				// pressing 7 on "0" shows "7", not "07".
				if (currentInput.equals("0") || resetInput || hasFinalResult) {
					userInputText.setText(text);
					resetInput = false;
					hasFinalResult = false;
				} else {
					userInputText.append(text);
					resetInput = false;
				}
			}

			break;
		}

	}

	/**
	 * Empties both stacks and the stack text; the display keeps its value.
	 */
	private void clearStacks() {
		mInputStack.clear();
		mOperationStack.clear();
		mStackText.setText("");
	}

	/**
	 * Joins the input tokens with no separators, so [(-2), +] shows as "(-2)+".
	 */
	private void dumpInputStack() {
		StringBuilder sb = new StringBuilder();
		String iValue;
		for (Iterator<String> it = mInputStack.iterator(); it.hasNext();) {
			iValue = it.next();
			sb.append(iValue);

		}
		mStackText.setText(sb.toString());
	}

	/**
	 * Evaluates when the operation stack holds exactly [left, op, right, next-op] after an
	 * operator key, or [left, op, right] when asked by "=" or OK; otherwise returns null and
	 * leaves the stacks as they are.
	 */
	private String evaluateResult(boolean requestedByUser) {
		String resultStr = null;
		// The sizes 4 and 3 are the only shapes the key handler builds, so at most one operation
		// is ever pending.
		if ((!requestedByUser && mOperationStack.size() == 4)
				|| (requestedByUser && mOperationStack.size() == 3)) {
			String right, operator, left;

			left = mOperationStack.get(0);
			operator = mOperationStack.get(1);
			right = mOperationStack.get(2);
			String tmp = null;
			if (!requestedByUser) {
				tmp = mOperationStack.get(3);
			}

			// Operands are parsed with Double.parseDouble, so they must use "." as the decimal
			// point, as the decimal key appends.
			double leftVal = Double.parseDouble(left.toString());
			double rightVal = Double.parseDouble(right.toString());
			double result = Double.NaN;
			if (operator.equals(KeypadButton.DIV.getText())) {
				result = leftVal / rightVal;
			} else if (operator.equals(KeypadButton.MULTIPLY.getText())) {
				result = leftVal * rightVal;
			} else if (operator.equals(KeypadButton.PLUS.getText())) {
				result = leftVal + rightVal;
			} else if (operator.equals(KeypadButton.MINUS.getText())) {
				result = leftVal - rightVal;
			}
			// An operator matching none of the four leaves NaN, which doubleToString turns into
			// null; 0 ÷ 0 also gives null and leaves the display unchanged, while 5 ÷ 0 gives
			// "Infinity".
			resultStr = doubleToString(result);
			if (resultStr == null) {
				return null;
			} else {
				// After an operator key, the result and the pending operator become the new left
				// side, for example [5, ×].
				mOperationStack.clear();
				if (!requestedByUser) {
					mOperationStack.add(resultStr);
					mOperationStack.add(tmp);
				}
			}

		}

		return resultStr;
	}

	/**
	 * Whole values print without a fraction, so 5.0 becomes "5" and 2.5 becomes "2.5"; NaN gives
	 * null.
	 */
	private String doubleToString(double value) {
		String s = null;

		if (Double.isNaN(value)) {
			s = null;
		} else {
			// Casting and comparing back detects a whole value; for infinities the cast gives
			// Long.MAX_VALUE, which compares unequal, so Double.toString is used.
			long longVal = (long) value;
			s = (longVal == value) ? Long.toString(longVal) : Double
					.toString(value);
		}
		return s;
	}

	/**
	 * Parses the calculator display, returning NaN when the text is not a number.
	 */
	private double tryParseUserInput() {
		String inputStr = userInputText.getText().toString();
		double result = Double.NaN;
		try {
			result = Double.parseDouble(inputStr);
		} catch (NumberFormatException nfe) {
		}
		return result;
	}

	/**
	 * Shows "M = value" while memoryValue holds a number, and an empty label while it is NaN.
	 */
	private void displayMemoryStat() {
		if (Double.isNaN(memoryValue)) {
			memoryStatText.setText("");
		} else {
			memoryStatText.setText("M = " + doubleToString(memoryValue));
		}
	}

	/**
	 * Handles the three steps of the image flow by request code; every path ends in a crop whose
	 * output file is turned into bytes for the edit form.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		// Image flow: a gallery pick is cropped into Brinoria/expensemanager/UserPhoto.jpg; a camera
		// shot goes to UserPhoto1.jpg and then through performCrop1 into UserPhoto.jpg. Both end
		// at PIC_CROP, which reads that fixed UserPhoto.jpg path.
		if ((requestCode == SELECT_FILE) && (resultCode == RESULT_OK)
				&& (data != null) && (data.getData() != null)) {
			
			String root = Environment.getExternalStorageDirectory().toString();
			File mydir = new File(root + "/Brinoria/expensemanager");
			mydir.mkdirs();
			String fname = "UserPhoto.jpg";

			File file = new File(mydir, fname);

			// return-data false with an "output" extra asks the cropper to write the result to the
			// file instead of returning it in the intent.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(data.getData(), "image/*");
			intent.putExtra("scale", true);
			intent.putExtra("circleCrop", new String(""));
			intent.putExtra("return-data", false);
			intent.putExtra("output", Uri.fromFile(file));
			startActivityForResult(intent, PIC_CROP);
			
		}else  if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
        	// uri is the field cameraIntent set to UserPhoto1.jpg before starting the camera.
        	performCrop1(uri);
	
		}else if (requestCode == PIC_CROP && resultCode == RESULT_OK) {
			  // Reads the same fixed path that both crop requests name as their output.
			  File  root = Environment.getExternalStorageDirectory();
			userPhotoFile = new File(root.getAbsolutePath() + "/Brinoria/expensemanager/UserPhoto.jpg");
			
		String fi = userPhotoFile.getPath();
		Bitmap	edt_bm=Utils.compressImage(Expense_history.this,String.valueOf(fi));

			// The form now holds an image, so the next tap offers the view/replace/remove menu.
			flip = 0;
			imgedt_Photo.setImageBitmap(edt_bm);
			bitmaptoblop(edt_bm);
		}
	}
	/**
	 * Encodes the bitmap as PNG into edts_byteArray, which save writes to the row's eximage
	 * column; PNG is lossless, so the quality value 100 has no effect.
	 */
	public void bitmaptoblop(Bitmap bm)
	{
ByteArrayOutputStream stream = new ByteArrayOutputStream();
bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
edts_byteArray = stream.toByteArray(); 
	} 
	    /**
	     * Starts the crop activity on the camera picture, writing to UserPhoto.jpg so the PIC_CROP
	     * result finds it; devices without a crop activity get a toast.
	     */
	    private void performCrop1(Uri picUri) {
	        try {
	            Intent cropIntent = new Intent("com.android.camera.action.CROP");
	            // Indicate picture source.
	            	cropIntent.setDataAndType(picUri, "image/*");
	            // Set crop properties
	            cropIntent.putExtra("crop", "true");
	            // Enable scaling
	            cropIntent.putExtra("scale", true);
				cropIntent.putExtra("circleCrop", new String(""));
				cropIntent.putExtra("return-data", false);
	              File  root = Environment.getExternalStorageDirectory();
	            // The output path matches the one read in onActivityResult for PIC_CROP.
	            userPhotoFile = new File(root.getAbsolutePath() + "/Brinoria/expensemanager/UserPhoto.jpg");
	            
	            cropIntent.putExtra("output",Uri.fromFile(new File(userPhotoFile.getPath())));
	            
	            startActivityForResult(cropIntent, PIC_CROP);
	        }
	        // Respond to users whose devices don't support the crop action
	        catch (ActivityNotFoundException e) {
	            String errorMessage = "Whoops - your device doesn't support the crop action!";
	            Toast toast = Toast
						.makeText(Expense_history.this, errorMessage, Toast.LENGTH_SHORT);
	            toast.show();
	        }
	    }
	/**
	 * Requests a square 420 by 420 crop written to IMAGE.jpg in the storage root; its result also
	 * comes back under PIC_CROP, and a missing crop activity is ignored without a message.
	 */
	private void performCrop(Uri picUri) { 
		try {
			Intent cropIntent = new Intent("com.android.camera.action.CROP"); 
			// Indicate picture source.
			cropIntent.setDataAndType(picUri, "image/*");
			// Set crop properties
			cropIntent.putExtra("crop", "true");
			// Indicate aspect ratio. 
			cropIntent.putExtra("aspectX", 1);
			// An aspect of 1:1 with outputX and outputY of 420 gives a square 420-pixel image.
			cropIntent.putExtra("aspectY", 1);
			// Set bitmap options to scale the image
			cropIntent.putExtra("outputX", 420);
			cropIntent.putExtra("outputY", 420);
			
			cropIntent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg")));
			
			startActivityForResult( cropIntent, PIC_CROP); 
		} // Respond to users whose devices don't support the crop action
		  catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * Shows a bitmap full screen in a TouchImageView with its own ad layout; a back arrow or any
	 * other dismissal closes it.
	 */
	public void imgviewdia(final Bitmap bm) {
		final Dialog viewimgdia = new Dialog(Expense_history.this,
                android.R.style.Theme_NoTitleBar_Fullscreen);
		viewimgdia.setContentView(R.layout.viewimage);
		LinearLayout ads_d = (LinearLayout) viewimgdia .findViewById(R.id.ads_d);
		MainActivity.load_addFromMain(Expense_history.this, ads_d);
		TouchImageView img_zview = (TouchImageView) viewimgdia .findViewById(R.id.img_zview);
		ImageView img_vimgback = (ImageView) viewimgdia .findViewById(R.id.img_vimgback);
		img_vimgback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewimgdia.dismiss();
			}
		});
		img_zview.setImageBitmap(bm);
		// On close the ad layouts of the list screen and the edit dialog are filled again.
		viewimgdia.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				
				MainActivity.load_addFromMain(Expense_history.this, add);
    			MainActivity.load_addFromMain(Expense_history.this, ads_ed);
			}
	 
		});
		viewimgdia.show();
	}

	/**
	 * Menu for an edit form that already has an image: view it full screen, replace it from camera
	 * or gallery, or remove it.
	 */
	public void reselectimg(final Bitmap edt_bm1) {
		final CharSequence[] items = { "View picture", "Take new Photo",
				"Choose from Gallery", "Remove Picture" }; 
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Please Select");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("View picture")) {
					dialog.dismiss();
					imgviewdia(edt_bm1);

				} else if (items[item].equals("Take new Photo")) {
					cameraPermissionFun();
						
				} else if (items[item].equals("Choose from Gallery")) {
					GalleryPermissionFun();
					
				} else if (items[item].equals("Remove Picture")) {
					// Removing shows the empty-picture drawable, sets empty bytes so save clears
					// the stored image, and sets flip so the next tap offers only the chooser.
					imgedt_Photo.setImageResource(R.drawable.picimage);
                     edts_byteArray =emptyArray;
                     flip           = 1;
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}
	

	/**
	 * Chooser shown when the form has no image; each choice goes through its permission check
	 * before starting the camera or gallery.
	 */
	private void selectImage() {
		final CharSequence[] items = { "Take Photo", "Choose from Gallery" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Attach Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) { 
				if (items[item].equals("Take Photo")) {
					cameraPermissionFun();
				} else if (items[item].equals("Choose from Gallery")) {
					GalleryPermissionFun();
				}
			}
		});
		builder.show();
	} 
	/**
	 * Starts the camera writing its picture to a fixed file; the result arrives with
	 * REQUEST_CAMERA and is then cropped.
	 */
	private void cameraIntent() {
	    try {
	        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        // The camera writes to UserPhoto1.jpg, separate from the cropped UserPhoto.jpg that is
	        // read at the end.
	        String imageFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Brinoria/expensemanager/UserPhoto1.jpg";
	        File imageFile       = new File(imageFilePath);
	        // Kept in a field because the result intent is not used; onActivityResult passes this
	        // uri to performCrop1.
	        uri = Uri.fromFile(imageFile);
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
	        startActivityForResult(intent, REQUEST_CAMERA);
	    } catch (ActivityNotFoundException e) {
	        String errorMessage = "Whoops - your device doesn't support capturing images!";
	        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
	    }
	}                                                          
	   /**
	    * Opens the picker for images in external media storage; the picked URI comes back with
	    * SELECT_FILE.
	    */
	   private void galleryIntent() {
	        Intent galleryIntent = new Intent(
	                Intent.ACTION_PICK,
	                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);         
	        startActivityForResult(galleryIntent, SELECT_FILE);
	    }

	/**
	 * Builds a new full-screen alert each call and sets the title and btn_ok fields; callers must
	 * set the title text and then show alertDialog.
	 */
	public void dialog1() {

		alertDialog = new Dialog(Expense_history.this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		alertDialog.setContentView(R.layout.entry_alert);

		title = (TextView) alertDialog.findViewById(R.id.title);
		btn_ok = (Button) alertDialog.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				                 alertDialog.dismiss();

			}
		});

	}

	/**
	 * Adds the six payment modes to pay_types, binds them to the edit form's payment spinner and
	 * preselects the row's mode up_paymod.
	 */
	public void paymode() {

		pay_types.add("Cash");
		pay_types.add("Credit card");
		pay_types.add("Debit card");
		pay_types.add("Online banking");
		pay_types.add("Cheque/DD");
		pay_types.add("Auto debit dues"); 
		adapter1 = new ArrayAdapter<String>(Expense_history.this, android.R.layout.simple_spinner_dropdown_item,pay_types);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin_cmodeup.setAdapter(adapter1);
		// getPosition matches by equals, so the stored mode must equal one of the listed labels to
		// be preselected.
		spin_cmodeup.setSelection(adapter1.getPosition(up_paymod));

	}
	/**
	 * Slides the button back up only when it sits exactly at the hidden offset, so repeated calls
	 * while shown do nothing.
	 */
	public void slideInFab(FloatingActionButton mFab) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mFab.getLayoutParams();
        // The hidden offset is the button height plus its bottom margin, so a 56-pixel button with
        // a 16-pixel margin hides at 72.
        float dy = mFab.getHeight() + lp.bottomMargin;

        // The exact float comparison only succeeds after slideOutFab's animation has fully
        // finished.
        if (mFab.getTranslationY() == dy) {
            mFab.setVisibility(View.VISIBLE);
            mFab.animate()
                .setStartDelay(0)
                .setDuration(200)
                .setInterpolator(new FastOutLinearInInterpolator())
                .translationY(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                }).start();
        }
    }

    /**
     * Slides the button down by its height plus bottom margin over 200 ms, starting only from an
     * untranslated button, and hides it when the animation ends.
     */
    public void slideOutFab(final FloatingActionButton mFab) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mFab.getLayoutParams();

        // Only starts from the resting position, so a scroll during the animation does not restart
        // it.
        if (mFab.getTranslationY() == 0) {
            mFab.animate()
                .setStartDelay(0)
                .setDuration(200)
                .setInterpolator(new FastOutLinearInInterpolator())
                .translationY(mFab.getHeight() + lp.bottomMargin)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Hiding after the slide keeps the button from taking touches while off
                        // screen.
                        mFab.setVisibility(View.INVISIBLE);
                    }
                }).start();
        }
    }
	 /**
	  * From Android M both camera and storage permission must be granted before the camera starts;
	  * otherwise the permission dialog either opens app settings or requests both with code 153.
	  */
	 public void cameraPermissionFun(){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
 			 // Both permissions are needed, one to take the picture and one to write it to
 			 // external storage.
 			 if (checkSelfPermission(Manifest.permission.CAMERA)==PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){
			cameraIntent(); 
	    } else{
	    	 final Dialog dialog = new Dialog(Expense_history.this,android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
		     dialog.setContentView(R.layout.permission_dialog_layout);
		     TextView ok=(TextView)dialog.findViewById(R.id.permission_ok);
			 TextView txt=(TextView)dialog.findViewById(R.id.txt);
          // A stored 2 means the last request was refused for good, so the user is sent to
          // settings instead of being asked again.
          if(sp.getInt(Expense_history.this,"permission")==2){
		  txt.setText("To access Camera/Gallery Please enable the following permissions in App settings");
           }else{
		  txt.setText("To access Camera/Gallery Please grant the following permissions");
           }
		   ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                      if(sp.getInt(Expense_history.this,"permission")==2){
                      Intent intent = new Intent();
					  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					  intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					  Uri uri = Uri.fromParts("package",getPackageName(), null);
					  intent.setData(uri);
					  startActivity(intent);
						 dialog.dismiss();
   
					   }else{
                       // Code 153 is handled in onRequestPermissionsResult, which stores the
                       // outcome in "permission".
                       requestPermissions(new String[]
							{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 153);
						dialog.dismiss();
					   	  }
   
				}
			});
			   dialog.show();
				   
	  }
			}else{
				// Below Android M permissions are granted at install time, so the camera starts
				// directly.
				cameraIntent();
			}
 
	   
}
	 /**
	  * From Android M, opens the gallery once storage permission is granted; without it the same
	  * dialog asks for both camera and storage, or sends the user to settings.
	  */
	 public void GalleryPermissionFun(){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    // Only the storage permission is checked here, although the request below asks
                    // for camera as well.
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED){
     	    	 final Dialog dialog = new Dialog(Expense_history.this,android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
     		     dialog.setContentView(R.layout.permission_dialog_layout);
               TextView txt=(TextView)dialog.findViewById(R.id.txt);
               if(sp.getInt(Expense_history.this,"permission")==2){
               txt.setText("To access Camera/Gallery, Please enable the following permissions in App settings");
                }else{
               txt.setText("To access Camera/Gallery, Please grant the following permissions");	
                 }
     		    TextView ok=(TextView)dialog.findViewById(R.id.permission_ok);
               ok.setOnClickListener(new View.OnClickListener() {
     					@Override
     					public void onClick(View v) {
                          if(sp.getInt(Expense_history.this,"permission")==2){
                         Intent intent = new Intent();
     					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
     					Uri uri = Uri.fromParts("package",getPackageName(), null);
     					intent.setData(uri);
     					startActivity(intent);
     						dialog.dismiss();
          
                   }else{
			   // Requesting both permissions gives two results, which onRequestPermissionsResult
			   // reads by index.
			   requestPermissions(new String[]
     					{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 153);

     				   dialog.dismiss();
                   }
     					}
     				});
     				dialog.show();	
     	  }else{
     		  galleryIntent();   
     	  }
			}else {
				galleryIntent(); 
			}
		}
	 /**
	  * Stores the outcome of request code 153 in "permission": 1 when everything asked for was
	  * granted, 2 when both were refused with no rationale left to show, 0 when the
	  * camera-and-storage request failed otherwise.
	  */
	 @Override
	 public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
			switch (requestCode) {
			case 153: {
				// Counts as granted when the first result is granted and the second is either
				// granted or absent, which covers both one-permission and two-permission requests.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& (grantResults.length < 2 || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    sp.putInt(Expense_history.this,"permission",1);
                    break;
				}
				// only the storage permission was requested, so there is no second result
				if (grantResults.length < 2) {
					break;
				}
				// Continues only when at least one of the two results is a denial.
				if (grantResults[0] != PackageManager.PERMISSION_DENIED && grantResults[1] != PackageManager.PERMISSION_DENIED) {
					break;
				}
				// shouldShowRequestPermissionRationale returns false once the user has refused and
				// chosen not to be asked again, which is the case that stores 2.
				boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
				boolean showRationale1 = shouldShowRequestPermissionRationale(permissions[1]);
				// With no rationale for either permission, later dialogs send the user to app
				// settings instead of requesting again.
				if ((!showRationale) && (!showRationale1)) {
					sp.putInt(Expense_history.this,"permission",2);
					break;
				}
				// user denied only one of the two permissions
				if (((Manifest.permission.CAMERA).equals(permissions[0])) && ((Manifest.permission.WRITE_EXTERNAL_STORAGE).equals(permissions[1]))) {
					// Resets to 0 for a denial of the camera-then-storage request, so the next
					// dialog asks again instead of opening settings.
					sp.putInt(Expense_history.this,"permission",0);
				}
				break;
			}
			default:
				break;
			}
		}
			
}
