/*
 * Lists the income records in the SQLite table incometable for one chosen year and month as a
 * table built row by row, with per-row edit, delete and attachment views, bulk delete by ticking,
 * and a sort order kept in shared preferences under asort_in. The year and month spinners set
 * str_y and str_m, and get_values turns them into the LIKE pattern date that the table, the
 * seltotal sum and both exports filter on. generatepdf writes a PDF with iText, while exportcsv
 * writes a CSV that CSVToExcelConverter turns into an XLS with Apache POI. The edit dialog takes
 * its amount from a stack-based calculator and its picture from camera or gallery through a crop
 * step.
 */
package brinoria.expensemanager;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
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
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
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
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import brinoria.expensemanager.fragments.view_incometab;
import brinoria.expensemanager.observablescrol.ObservableScrollView;
import brinoria.expensemanager.observablescrol.ObservableScrollViewCallbacks;
import brinoria.expensemanager.observablescrol.ScrollState;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;

/**
 * The activity keeps nearly all of its state in fields that several listeners share: the open
 * database indb, the current filter (str_y, str_m, date), the month total Totalin, and the edit
 * dialog's picture bytes. onCreate wires the toolbar actions and fills the spinners. onResume
 * reloads the currency suffix and a total, and get_values rebuilds the whole table whenever the
 * filter, the sort order or the data changes.
 */
public class Income_history extends AppCompatActivity {
	ImageView img_backarrow, img_del, img_share, img_sort, img_info;
	private TextView mStackText, userInputText;
	/**
	 * pendingAmount is the figure the calculator hands back to the edit dialog's amount field,
	 * uptype is the type of the record being edited, Str is the type currently picked in the edit
	 * spinner and is what gets saved, and curtype is the currency suffix added to every Amount
	 * heading.
	 */
	String mDecimalSeperator, pendingAmount, uptype, Str,
			curtype;
	TextView txt_up, title,
			memoryStatText;
	/**
	 * mInputStack only feeds the expression text shown above the calculator display, while
	 * mOperationStack holds the operands and operators that evaluateResult actually computes with.
	 */
	java.util.Stack<String> mOperationStack, mInputStack;
	private GridView mKeypadGrid;
	double memoryValue = Double.NaN;
	/**
	 * Set after an operator press so the next digit replaces the display instead of appending to
	 * it, and so a second operator in a row swaps the pending one instead of pushing another
	 * operand.
	 */
	boolean resetInput = false;
	KeypadAdapter mKeypadAdapter;
	/**
	 * Set after = produces a result so the next digit or decimal separator starts a fresh number
	 * rather than extending the result.
	 */
	boolean hasFinalResult = false;
	DatePickerDialog datePickerDialog;
	EditText edtup_amount;
	Spinner spinner, spin_month, spin_year;
	LinearLayout add, linearLayout, ads_ed;
	Button btn_delete, btn_ok;
	/**
	 * mday, mmonth and myear hold the edited record's date, with mmonth zero-based as DatePicker
	 * and Calendar use it; one is added back when saving. skipCheckAllEvent is 1 only while a row
	 * checkbox is unticking the select-all box, so that box's handler does not untick every row.
	 */
	int mday, mmonth, myear, skipCheckAllEvent, month1, year1, day;
	FloatingActionButton btn_add;
	/**
	 * iID values of the rows currently ticked, which the bulk delete button removes from
	 * incometable one by one.
	 */
	ArrayList<Integer> c_id = new ArrayList<Integer>();
	Button delete;
	LinearLayout lin_main, lin_del, lin_edti;
	TableLayout tablelayout1, tab;
	ImageView img_iback_d, close_aditype, imgedt_Photo;
	int id;
	/**
	 * Shared formatter for every amount shown, exported or put into the edit field, so all of them
	 * round the same way.
	 */
	DecimalFormat format;
	SQLiteDatabase indb;
	Cursor csvCursor;
	CardView card_view1;
	Dialog dialog, dialog1, alertDialog;
	CheckBox checkbox1, checkbox2;
	ObservableScrollView scrollView;
	ArrayList<String> month = new ArrayList<String>();
	/**
	 * month lists the months found in any year, while m_change lists only the months that exist in
	 * the year selected in spin_year.
	 */
	ArrayList<String> m_change = new ArrayList<String>();

	/** For Year **/
	ArrayList<String> year = new ArrayList<String>();
	SharedPreferences sharedPrefs;
	SharedPreferences.Editor editor;
	SharedPreferences.Editor ihs_editor;
	/**
	 * Total shown under the table and in the PDF; get_values refreshes it through seltotal for the
	 * chosen month before drawing the total row.
	 */
	String set_cal, Totalin;
	ArrayAdapter<String> month_adapter, year_adapter;
	/**
	 * LIKE pattern of the form yyyy-mm-__ built in get_values; each underscore matches one day
	 * digit, so the pattern selects every eDate in the chosen month.
	 */
	String date;
	/**
	 * str_m and str_y are the month and year currently chosen in the spinners. str_day, str_month
	 * and str_year are scratch values overwritten while rows are drawn and reused by the edit
	 * dialog to rebuild eDate on save. aa_sort holds the sort code read from asort_in.
	 */
	String str_m, str_y, str_day, str_month, str_year, aa_sort, income;

	ArrayAdapter<String> adapter;
	ArrayList<String> types = new ArrayList<String>();
	String outFilePath;
	String expense;
	/**
	 * 0 means the edit dialog holds a picture, so tapping it offers view, replace or remove; 1
	 * means no picture, so tapping goes straight to the camera or gallery choice.
	 */
	int flip;
	Calendar calendar;
	File saveFile, myDir, file, userPhotoFile;
	SharedPreference sp = new SharedPreference();

	FileOutputStream fileOut;
	Bitmap bm, edt_bm;
	/**
	 * edts_byteArray holds the picture bytes that the edit save writes to the inimage column.
	 * emptyArray is the zero-length value stored when there is no picture, which the row drawing
	 * treats the same as null.
	 */
	byte[] edts_byteArray, emptyArray;
	/**
	 * File URI handed to the camera in cameraIntent and read back in onActivityResult to start the
	 * crop, so it has to outlive the camera round trip.
	 */
	Uri uri;
	/**
	 * Request codes that onActivityResult uses to tell gallery picks, camera shots and crop
	 * results apart; PIC_CROP is the common last step of both picture paths.
	 */
	private int REQUEST_CAMERA = 0, SELECT_FILE = 1;

	final int PIC_CROP = 3;
	PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income_history);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Ten # digits and no decimal point give no grouping separator and no forced fraction,
		// while the two-digit maximum keeps cents: 1234.567 formats as 1234.57 and 1500.0 as 1500.
		format = new DecimalFormat("##########");
		format.setMaximumFractionDigits(2);

		sharedPrefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = sharedPrefs.edit();
		// A second editor on the same preferences file, used only to set or clear the cal_rst
		// value the calculator keeps between uses.
		ihs_editor = sharedPrefs.edit();
		// The calculator dialog is built once here and reused by cal_incom; userInputText is its
		// display, which ProcessKeypadInput reads and writes.
		dialog1 = new Dialog(this, R.style.Theme_AppCompat_Dialog_Alert);
		dialog1.setContentView(R.layout.main);
		userInputText = (TextView) dialog1.findViewById(R.id.txtInput);
		userInputText.setText("0");

		// A result saved by the calculator's OK key under cal_rst is put back on the display, so
		// the next calculator opening starts from the last confirmed figure.
		set_cal = sharedPrefs.getString("cal_rst", "");
		if (set_cal.equals("")) {
			userInputText.setText("0");
		} else {
			userInputText.setText(set_cal);
		}
		add = (LinearLayout) findViewById(R.id.ads);
		lin_main = (LinearLayout) findViewById(R.id.lin_main);
		linearLayout = (LinearLayout) findViewById(R.id.lin);
		spin_month = (Spinner) findViewById(R.id.spin_month);
		spin_year = (Spinner) findViewById(R.id.spin_year);
		btn_add = (FloatingActionButton) findViewById(R.id.btn_add);
		btn_delete = (Button) findViewById(R.id.btn_delete);

		img_backarrow = (ImageView) findViewById(R.id.img_backarrow);
		img_share = (ImageView) findViewById(R.id.img_share);
		card_view1 = (CardView) findViewById(R.id.card_view1);
		scrollView = (ObservableScrollView) findViewById(R.id.sv);
		tablelayout1 = (TableLayout) findViewById(R.id.table_layout1);
		tab = (TableLayout) findViewById(R.id.tab);
		linearLayout = (LinearLayout) findViewById(R.id.lin);
		img_sort = (ImageView) findViewById(R.id.img_sort);
		img_info = (ImageView) findViewById(R.id.img_info);
		emptyArray = new byte[0];

		img_info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast toast = Toast.makeText(Income_history.this, "Long press the row to edit or delete ", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}
		});
		img_backarrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Every query in the activity goes through this one handle; incometable, expense_table and
		// itypes_table are all read from it.
		indb = this.openOrCreateDatabase("Expense_manage", MODE_PRIVATE, null);
		Cursor c = indb.rawQuery("select * from incometable", null);
		// With no income rows the list area is hidden and the empty-state card shown; otherwise
		// the year spinner must be filled before the month spinner, because get_month reads the
		// selected year.
		if (c.getCount() != 0) {
			get_year();
			get_month();
		} else {
			lin_main.setVisibility(View.GONE);
			card_view1.setVisibility(View.VISIBLE);
		}

		btn_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes this screen and opens Mainactivityfrg with the extra data set to a.
				Intent intent = new Intent(Income_history.this, Mainactivityfrg.class);
				intent.putExtra("data", "a");
				overridePendingTransition(R.anim.dslide1, R.anim.dslide);
				finish();
				startActivity(intent);
			}
		});
		scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
			@Override
			public void onScrollChanged(int scrollY, boolean b, boolean b1) {

			}

			@Override
			public void onDownMotionEvent() {

			}

			// Scrolling up slides the add button off the bottom edge; scrolling down or stopping
			// brings it back.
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
		img_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// On API 23 and later, storage permission is checked before the export menu
				// appears, because every export writes to external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						final Dialog dialog = new Dialog(Income_history.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
						dialog.setContentView(R.layout.permission_dialog_layout);
						TextView txt = (TextView) dialog.findViewById(R.id.txt);
						// A permission flag of 2 is written by onRequestPermissionsResult when the
						// user denied without a rationale being offered, so the dialog points to
						// the app settings page instead of asking again.
						if (sp.getInt(Income_history.this, "permission") == 2) {
							txt.setText("To access share, Please enable the following permissions in App settings");
						} else {
							txt.setText("To access share, Please grant the following permissions");
						}
						TextView ok = (TextView) dialog.findViewById(R.id.permission_ok);
						ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (sp.getInt(Income_history.this, "permission") == 2) {
									Intent intent = new Intent();
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setAction(ACTION_APPLICATION_DETAILS_SETTINGS);
									Uri uri = Uri.fromParts("package", getPackageName(), null);
									intent.setData(uri);
									startActivity(intent);
									dialog.dismiss();
								} else {
									// Request code 153 is the one onRequestPermissionsResult
									// handles; a single permission is asked for here, which that
									// method tells apart from the two-permission camera request.
									requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 153);
									dialog.dismiss();
								}
							}
						});
						dialog.show();
					} else {
						// The export menu is offered only when incometable holds at least one row
						// in any month; exports themselves still filter on the current date
						// pattern.
						Cursor Csv = indb.rawQuery("select * from " + "incometable", null);
						if (Csv.getCount() != 0) {
							IconizedMenu popup1 = new IconizedMenu(Income_history.this, v);
							Menu menu = popup1.getMenu();
							getMenuInflater().inflate(R.menu.shreview_menu, menu);
							popup1.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
								public boolean onMenuItemClick(MenuItem item) {
									switch (item.getItemId()) {
										// exportcsv must finish writing MyBackUp.csv before the
										// task starts, since the task reads that file and then
										// deletes it; share set to true makes onPostExecute send
										// the XLS instead of opening it.
										case R.id.xl_share:
											exportcsv();
											CSVToExcelConverter task = new CSVToExcelConverter();
											task.share = true;
											task.execute();
											break;
										// generatepdf sets the file field that sharepdf and
										// viewPdf read, so it has to run first.
										case R.id.up_share:
											generatepdf();
											sharepdf();
											break;
										case R.id.xl_view:
											exportcsv();
											CSVToExcelConverter task1 = new CSVToExcelConverter();
											task1.execute();
											break;
										case R.id.up_view:
											generatepdf();
											viewPdf();
											break;
									}
									return false;
								}
							});
							popup1.show();
						} else {
							Toast.makeText(Income_history.this, "No records to share or view", Toast.LENGTH_SHORT).show();
						}

					}
				} else {
					// Below API 23 storage permission is granted at install, so the same export
					// menu is shown without a runtime check.
					Cursor Csv = indb.rawQuery("select * from " + "incometable", null);
					if (Csv.getCount() != 0) {
						IconizedMenu popup1 = new IconizedMenu(Income_history.this, v);
						Menu menu = popup1.getMenu();
						getMenuInflater().inflate(R.menu.shreview_menu, menu);
						popup1.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
							public boolean onMenuItemClick(MenuItem item) {
								switch (item.getItemId()) {
									case R.id.xl_share:
										exportcsv();
										CSVToExcelConverter task = new CSVToExcelConverter();
										task.share = true;
										task.execute();
										break;
									case R.id.up_share:
										generatepdf();
										sharepdf();
										break;
									case R.id.xl_view:
										exportcsv();
										CSVToExcelConverter task1 = new CSVToExcelConverter();
										task1.execute();
										break;
									case R.id.up_view:
										generatepdf();
										viewPdf();
										break;
								}
								return false;
							}
						});
						popup1.show();
					} else {
						Toast.makeText(Income_history.this, "No records to share or view", Toast.LENGTH_SHORT).show();
					}

				}
			}
		});

		img_sort.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IconizedMenu popup3 = new IconizedMenu(Income_history.this, v);
				Menu menu1 = popup3.getMenu();
				getMenuInflater().inflate(R.menu.sort_menu, menu1);
				popup3.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {
							// Sort codes are 0 date ascending, 1 type ascending, 2 date descending
							// and 3 type descending. get_values, generatepdf and exportcsv all
							// read asort_in, so the exports follow the order chosen on screen.
							case R.id.asort_date:
								editor.putString("asort_in", "0");
								editor.commit();
								get_values(str_m, str_y);
								break;
							case R.id.dsort_date:
								editor.putString("asort_in", "2");
								editor.commit();
								get_values(str_m, str_y);
								break;
							case R.id.asort_type:
								editor.putString("asort_in", "1");
								editor.commit();
								get_values(str_m, str_y);
								break;
							case R.id.dsort_type:
								editor.putString("asort_in", "3");
								editor.commit();
								get_values(str_m, str_y);
								break;
						}
						return false;
					}
				});
				popup3.show();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An empty ctype gives two spaces; a stored value X gives " (X)", so a heading reads
		// Amount (X).
		curtype = sharedPrefs.getString("ctype", "");
		if (curtype.equals("")) {
			curtype = "  ";
		} else {
			String ctyp = sharedPrefs.getString("ctype", "");
			curtype = " (" + ctyp + ")";
		}

		Cursor c3 = indb.rawQuery("select " + "Amount from  " + "incometable", null);
		Cursor c4 = indb.rawQuery("select " + "Amount from  " + "expense_table", null);
		// Both tables are checked so that the total is forced to 0 only when there are no income
		// and no expense rows at all.
		boolean noRecords = c3.getCount() == 0 && c4.getCount() == 0;
		c3.close();
		c4.close();

		if (noRecords) {
			Totalin = "0";

		} else {
			// Sums Amount over every income row regardless of month; get_values later replaces
			// this with the month total from seltotal.
			Cursor c1 = indb.rawQuery("select sum(Amount) from " + "incometable", null);
			Cursor c2 = indb.rawQuery("select sum(Amount) from  " + "expense_table", null);

			c1.moveToFirst();
			c2.moveToFirst();
			String income = format.format(c1.getDouble(0));
			Totalin = income;
			c1.close();
			c2.close();

		}
		MainActivity.load_addFromMain(Income_history.this, add);
	}

	/**
	 * Builds the report from the same query and sort code as the on-screen table, writes it to
	 * Pdf/Incomehistory.pdf under external storage, and leaves that File in the file field for
	 * sharepdf and viewPdf.
	 */
	public void generatepdf() {
		Document document = new Document();
		// Seventeen grid columns let cells take unequal widths through colspans: the header is 2 +
		// 3 + 4 + 4 + 4 = 17 and the total row is 9 + 8 = 17, so each row fills the table exactly.
		PdfPTable table = new PdfPTable(17);

		table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);

		Font font_idt = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#FF0000")));
		Font font_typet = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#0000FF")));
		Font font_amtt = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#F204C6")));
		Font font_datet = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#740995")));
		Font font_rmkst = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#116212")));

		Font font_id = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(Color.parseColor("#FF0000")));
		Font font_type = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(Color.parseColor("#0000FF")));
		Font font_amt = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(Color.parseColor("#F204C6")));
		Font font_date = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(Color.parseColor("#740995")));
		Font font_rmks = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(Color.parseColor("#116212")));

		Font font_totxt = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD, new BaseColor(Color.parseColor("#740995")));
		Font font_tot_amt = new Font(Font.FontFamily.TIMES_ROMAN, 17, Font.BOLD, new BaseColor(Color.parseColor("#116212")));

		PdfPCell cell = new PdfPCell(new Phrase("S.no.", font_idt));
		cell.setColspan(2);
		table.addCell(cell);

		PdfPCell cell2 = new PdfPCell(new Phrase("Date", font_datet));
		cell2.setColspan(3);
		table.addCell(cell2);

		PdfPCell cell4 = new PdfPCell(new Phrase("Inc.Type", font_typet));
		cell4.setColspan(4);
		table.addCell(cell4);

		PdfPCell cell6 = new PdfPCell(new Phrase("Amount" + curtype, font_amtt));
		cell6.setColspan(4);
		table.addCell(cell6);

		PdfPCell cell8 = new PdfPCell(new Phrase("Remarks", font_rmkst));
		cell8.setColspan(4);
		table.addCell(cell8);

		// Marks the first row as the header, so iText repeats the column titles on every page the
		// table spans.
		table.setHeaderRows(1);
		aa_sort = sharedPrefs.getString("asort_in", "");
		Cursor c;
		if (aa_sort.equals("0")) {
			// With date set to a pattern like 2000-01-__, LIKE '%2000-01-__%' matches every day of
			// that month; the sort branches here mirror those in get_values.
			c = indb.rawQuery("select * from " + "incometable" + " where eDate  like '%" + date + "%' order by eDate asc", null);
		} else if (aa_sort.equals("1")) {
			c = indb.rawQuery("select * from " + "incometable" + " where eDate  like '%" + date + "%' order by Type asc", null);
		} else if (aa_sort.equals("2")) {
			c = indb.rawQuery("select * from " + "incometable" + " where eDate  like '%" + date + "%' order by eDate desc", null);
		} else if (aa_sort.equals("3")) {
			c = indb.rawQuery("select * from " + "incometable" + " where eDate  like '%" + date + "%' order by Type desc", null);
		} else {
			c = indb.rawQuery("select * from " + "incometable" + " where eDate  like '%" + date + "%' order by Type asc", null);
		}
		PdfPCell[] cells = new PdfPCell[c.getCount()];
		for (int j = 0; j < c.getCount(); j++) {
			cells[j] = new PdfPCell();
			cells[j].setBackgroundColor(BaseColor.GRAY);
		}
		if (c.getCount() != 0) {

			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);

				PdfPCell cell10 = new PdfPCell(new Phrase("" + (i + 1), font_id));
				cell10.setColspan(2);
				cell10.setHorizontalAlignment(Element.ALIGN_CENTER);
				// Even rows get the first shade and odd rows the second, the same alternation the
				// on-screen table uses, and each of the five cells in a row repeats the test.
				if (i % 2 == 0) {
					cell10.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
				} else {
					cell10.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
				}
				table.addCell(cell10);

				// eDate is stored as yyyy-mm-dd, so the split gives year, month, day in that order
				// and the report shows dd-mm-yyyy.
				String[] str_date = c.getString(c.getColumnIndex("eDate")).split("\\-");
				str_day = str_date[2];
				str_month = str_date[1];
				str_year = str_date[0];
				cell10 = new PdfPCell(new Phrase(str_day + "-" + str_month + "-" + str_year, font_date));
				cell10.setColspan(3);
				if (i % 2 == 0) {
					cell10.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
				} else {
					cell10.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
				}
				table.addCell(cell10);

				cell10 = new PdfPCell(new Phrase(c.getString(c.getColumnIndex("Type")), font_type));
				cell10.setColspan(4);
				if (i % 2 == 0) {
					cell10.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
				} else {
					cell10.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
				}
				table.addCell(cell10);
				String amt = format.format(c.getDouble(c.getColumnIndex("Amount")));

				cell10 = new PdfPCell(new Phrase(amt, font_amt));
				cell10.setColspan(4);
				cell10.setHorizontalAlignment(Element.ALIGN_RIGHT);
				if (i % 2 == 0) {
					cell10.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
				} else {
					cell10.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
				}
				table.addCell(cell10);

				cell10 = new PdfPCell(new Phrase(c.getString(c.getColumnIndex("Remarks")), font_rmks));
				cell10.setColspan(4);
				if (i % 2 == 0) {
					cell10.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
				} else {
					cell10.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
				}
				table.addCell(cell10);
				// Once the last data row is added, a single total row follows; white borders on
				// the facing sides of its two cells make the label and the amount read as one
				// band.
				if (i == c.getCount() - 1) {
					for (int j = 0; j < 1; j++) {
						c.moveToPosition(j);
						PdfPCell cell16 = new PdfPCell(new Phrase("Total Income :", font_totxt));
						cell16.setColspan(9);
						cell16.setHorizontalAlignment(Element.ALIGN_RIGHT);
						cell16.setBorderColorRight(BaseColor.WHITE);
						table.addCell(cell16);
						cell10 = new PdfPCell(new Phrase(Totalin, font_tot_amt));
						cell10.setColspan(8);
						cell10.setBorderColorLeft(BaseColor.WHITE);
						table.addCell(cell10);

					}
				}
			}
		}

		// document to pdf
		String root = Environment.getExternalStorageDirectory().toString();
		// mkdirs creates the Pdf folder if needed, and the old report is deleted so each export
		// starts from an empty file.
		myDir = new File(root + "/Pdf");
		myDir.mkdirs();
		file = new File(myDir, "Incomehistory.pdf");
		if (file.exists())
			file.delete();
		try {
			// The writer must be attached before document.open, otherwise nothing the document
			// receives would reach the output stream.
			PdfWriter.getInstance(document, new FileOutputStream(file));
			document.addCreationDate();
			document.addTitle("Income Record");
			document.open();

			Font paraFont = new Font(Font.FontFamily.TIMES_ROMAN, 20, Font.BOLD, new BaseColor(Color.parseColor("#680909")));
			Paragraph paragraph1 = new Paragraph("Expense Manager", paraFont);
			paragraph1.setAlignment(Element.ALIGN_CENTER);
			paragraph1.setFont(paraFont);
			// Title, blank line, subtitle, blank line and table are all nested in one paragraph,
			// so the whole report is added to the document in a single call.
			addEmptyLine(paragraph1, 1);
			Font paran = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD, new BaseColor(Color.parseColor("#0000FF")));
			Paragraph parin_t = new Paragraph("Income Report", paran);
			parin_t.setAlignment(Element.ALIGN_CENTER);
			paragraph1.add(parin_t);
			addEmptyLine(paragraph1, 1);
			paragraph1.add(table);
			document.add(paragraph1);

			document.close();
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each blank line is a separate paragraph holding one space, which iText lays out as an empty
	 * line.
	 */
	private static void addEmptyLine(Paragraph paragraph, int number) {
		for (int i = 0; i < number; i++) {
			paragraph.add(new Paragraph(" "));
		}
	}

	/**
	 * Writes the rows matching the current date pattern, in the current sort order, to
	 * MyBackUp.csv at the external storage root and leaves that File in saveFile so the converter
	 * task can delete it after reading.
	 */
	public void exportcsv() {

		aa_sort = sharedPrefs.getString("asort_in", "");
		csvCursor = null;

		try {
			try {

				if (aa_sort.equals("0")) {
					csvCursor = indb.rawQuery("select " + "iID,eDate,Type,Amount,Remarks from " + "incometable" + " where eDate  like '%" + date + "%' order by eDate asc", null);
				} else if (aa_sort.equals("1")) {
					csvCursor = indb.rawQuery("select " + "iID,eDate,Type,Amount,Remarks from " + "incometable" + " where eDate  like '%" + date + "%' order by Type asc", null);
				} else if (aa_sort.equals("2")) {
					csvCursor = indb.rawQuery("select " + "iID,eDate,Type,Amount,Remarks from " + "incometable" + " where eDate  like '%" + date + "%' order by eDate desc", null);
				} else if (aa_sort.equals("3")) {
					csvCursor = indb.rawQuery("select " + "iID,eDate,Type,Amount,Remarks from " + "incometable" + " where eDate  like '%" + date + "%' order by Type desc", null);
				} else {
					csvCursor = indb.rawQuery("select " + "iID,eDate,Type,Amount,Remarks from " + "incometable" + " where eDate  like '%" + date + "%' order by Type asc", null);
				}
				// The file is created or truncated even when no rows match; in that case it stays
				// empty and no success toast is shown.
				File sdCardDir = Environment.getExternalStorageDirectory();
				String filename = "MyBackUp.csv";
				saveFile = new File(sdCardDir, filename);
				FileWriter fw = new FileWriter(saveFile);

				BufferedWriter bw = new BufferedWriter(fw);
				int rowcount = 0;
				int colcount = 0;

				rowcount = csvCursor.getCount();
				colcount = csvCursor.getColumnCount();
				if (rowcount > 0) {

					csvCursor.moveToFirst();

					// The first four column names are replaced with display headings, with the
					// currency suffix on Amount; the last column keeps its database name Remarks,
					// and no comma follows it.
					for (int i = 0; i < colcount; i++) {

						if (i != colcount - 1) {

							if (i == 0) {
								bw.write("S.no" + ',');
							} else if (i == 1) {
								bw.write("Date" + ',');
							} else if (i == 2) {
								bw.write("Inc.Type" + ',');
							} else if (i == 3) {
								bw.write("Amount" + curtype + ',');
							} else {
								bw.write(csvCursor.getColumnName(i) + ',');
							}

						} else {
							bw.write(csvCursor.getColumnName(i));
						}
					}
					bw.newLine();
					for (int i = 0; i < csvCursor.getCount(); i++) {
						csvCursor.moveToPosition(i);
						// The first field is the 1-based position in the export rather than iID,
						// so numbers run from 1 whatever the sort order.
						bw.write((i + 1) + ",");
						String[] str_date = csvCursor.getString(csvCursor.getColumnIndex("eDate")).split("\\-");
						str_day = str_date[2];
						str_month = str_date[1];
						str_year = str_date[0];
						bw.write(str_day + "-" + str_month + "-" + str_year + ",");
						bw.write(csvCursor.getString(csvCursor.getColumnIndex("Type")) + ",");
						String amt = format.format(csvCursor.getDouble(csvCursor.getColumnIndex("Amount")));
						bw.write(amt + ",");
						// Newlines are dropped and commas turned into spaces because the converter
						// splits each line on commas: a remark of rent, bonus is written as rent
						// bonus and stays one field. Dropping newlines also rejoins the
						// 25-character wrapping that editing adds.
						bw.write(csvCursor.getString(csvCursor.getColumnIndex("Remarks")).replace("\n", "").replace(",", " "));
						bw.newLine();
					}

					bw.flush();

					Toast.makeText(Income_history.this, "Exported Successfully.", Toast.LENGTH_SHORT).show();

				}
				bw.close();
				csvCursor.close();
			} catch (Exception ex) {

				// Any failure while querying or writing is reported as a toast of the exception
				// message, provided the database is still open.
				if (indb.isOpen()) {
					Toast.makeText(Income_history.this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();

				}
			}
		} finally {
		}

	}

	/**
	 * Shares income.xls from the external storage root through a chooser, using a file URI built
	 * from the absolute path.
	 */
	public void sharexl_in() {
		{
			File file = new File(Environment.getExternalStorageDirectory() + "/income.xls");
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("application/vnd.ms-excel");
			Uri uri = Uri.parse("file://" + file.getAbsolutePath());
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			try {
				startActivity(Intent.createChooser(intent, "Share xl file"));
			} catch (Exception e) {
				Toast.makeText(Income_history.this, "Error: Cannot open or share created xl report.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Opens income.xls in an app that handles the Excel MIME type; nothing happens if the file
	 * does not exist, and a toast appears if no app can open it.
	 */
	public void viewxl_in() {
		File file = new File(Environment.getExternalStorageDirectory() + "/income.xls");

		if (file.exists()) {
			Uri path = Uri.fromFile(file);
			Intent xlIntent = new Intent(Intent.ACTION_VIEW);
			xlIntent.setDataAndType(path, "application/vnd.ms-excel");
			xlIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			try {
				startActivity(xlIntent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(Income_history.this, "Please install MS-Excel app to view the file.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Opens the PDF left in the file field by generatepdf; if no app handles application/pdf the
	 * error is caught and a toast shown.
	 */
	private void viewPdf() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try {
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(Income_history.this, "No apps to show", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends the PDF from the file field through a chooser as an attached stream.
	 */
	public void sharepdf() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("application/pdf");
		Uri uri = Uri.parse("file://" + file.getAbsolutePath());
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		try {
			startActivity(Intent.createChooser(intent, "Share PDF file"));
		} catch (Exception e) {
			Toast.makeText(Income_history.this, "Error: Cannot open or share created PDF report.", Toast.LENGTH_SHORT).show();
		}
	}

	private static void addImage(Document document, byte[] byteArray) {
		Image image = null;
		try {
			image = Image.getInstance(byteArray);
		} catch (BadElementException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			document.add(image);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the CSV-to-XLS step off the main thread and shows a progress dialog while it works;
	 * onPostExecute then shares or opens the result depending on the share flag.
	 */
	public class CSVToExcelConverter extends AsyncTask<String, Void, Boolean> {
		/**
		 * Built with the activity as its context, so the progress dialog belongs to this screen.
		 */
		private final ProgressDialog dialog = new ProgressDialog(Income_history.this);
		/**
		 * Set by the caller before execute: true sends the XLS through sharexl_in, false opens it
		 * through viewxl_in.
		 */
		boolean share;

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Exporting to excel...");
			this.dialog.show();
		}

		/**
		 * Reads MyBackUp.csv line by line into a list of string lists, split on commas, and writes
		 * each list as one row of a single-sheet workbook saved to income.xls at the external
		 * storage root.
		 */
		@Override
		protected Boolean doInBackground(final String... args) {
			ArrayList arList = null;
			ArrayList al = null;

			String thisLine = "";

			String inFilePath = Environment.getExternalStorageDirectory().toString() + "/MyBackUp.csv";
			FileInputStream fis;
			outFilePath = Environment.getExternalStorageDirectory().toString() + "/income.xls";

			try {
				DataInputStream fs = new DataInputStream(fis = new FileInputStream(
						inFilePath));

				int i = 0;
				arList = new ArrayList();
				while ((thisLine = fs.readLine()) != null) {
					al = new ArrayList();
					// The split matches the writer in exportcsv, which is why remarks had their
					// commas replaced there.
					String strar[] = thisLine.split(",");
					for (int j = 0; j < strar.length; j++) {
						al.add(strar[j]);
					}
					arList.add(al);
					System.out.println();
					i++;
				}
				fs.close();
			} catch (Exception e) {
				System.out.println("shit");
			}

			try {

				HSSFWorkbook hwb = new HSSFWorkbook();
				HSSFSheet sheet = hwb.createSheet("new sheet");

				for (int k = 0; k < arList.size(); k++) {
					ArrayList ardata = (ArrayList) arList.get(k);
					// Row k of the sheet takes CSV line k, so the header line becomes sheet row 0.
					HSSFRow row1 = sheet.createRow((short) 0 + k);

					for (int p = 0; p < ardata.size(); p++) {
						HSSFCell cell = row1.createCell((short) p);
						// a leading "=" is stripped and the value stored as text
						String data = ardata.get(p).toString();
						if (data.startsWith("=")) {
							cell.setCellType(HSSFCell.CELL_TYPE_STRING);
							// Quotes are removed before the equals signs, so a value written as
							// ="text" ends up as plain text.
							data = data.replaceAll("\"", "");
							data = data.replaceAll("=", "");
							cell.setCellValue(data);
						}
						// quoted values are unquoted and stored as text
						else if (data.startsWith("\"")) {
							data = data.replaceAll("\"", "");
							cell.setCellType(HSSFCell.CELL_TYPE_STRING);
							cell.setCellValue(data);
						}
						// all other values
						else {
							data = data.replaceAll("\"", "");
							cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
							// A value that parses as a number becomes a numeric cell, so 1500 is
							// stored as 1500.0; one that does not, such as a dd-mm-yyyy date or a
							// type name, is stored as text in the same cell.
							try {
								cell.setCellValue(Double.parseDouble(data));
							} catch (NumberFormatException nfe) {
								cell.setCellValue(data);
							}
						}
					}

					System.out.println();
				}
				fileOut = new FileOutputStream(outFilePath);
				hwb.write(fileOut);
				fileOut.close();
				System.out.println("Your excel file has been generated");

				// saveFile was set by exportcsv, so the temporary CSV is removed once the workbook
				// has been written.
				saveFile.delete();
			} catch (Exception ex) {
				ex.printStackTrace();

			}
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}

			if (success) {
				if (share) sharexl_in(); else viewxl_in();
			}
		}
	}

	/**
	 * Clears and rebuilds both table layouts for the filter held in str_y and str_m: a header row
	 * in tablelayout1, then one row per matching record and a total row in tab. It also resets the
	 * bulk-delete selection and sets the shared date pattern, so it has to run before generatepdf
	 * or exportcsv reflect a new month.
	 */
	public void get_values(String month, String year) {
		tablelayout1.removeAllViews();
		tab.removeAllViews();
		c_id.clear();
		// A fresh full-screen dialog is created on each rebuild and later reused by the edit
		// actions, which set its layout when they open it.
		dialog = new Dialog(Income_history.this, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The b_ values are running maxima of each column's measured text width over the rows
		// drawn so far; the a_ values hold the current row's widths.
		int b_id = 0, b_ty = 0, b_amt = 0, b_dt = 0, b_rmk = 0, a_id, a_ty, a_amt, a_dt, a_rmk;

		// trow is the header row and trow1 the total row; txt11 and txt22 are blanks that keep the
		// total label and amount under the type and amount columns.
		TableRow trow = new TableRow(Income_history.this);
		TableRow trow1 = new TableRow(Income_history.this);
		checkbox1 = new CheckBox(Income_history.this);
		final TextView txid_t = new TextView(Income_history.this);
		TextView txt1_t = new TextView(Income_history.this);
		final TextView txt2_t = new TextView(Income_history.this);
		final TextView txt3_t = new TextView(Income_history.this);
		TextView txt5_t = new TextView(Income_history.this);
		TextView txt4_t = new TextView(Income_history.this);
		TextView txt6_t = new TextView(Income_history.this);
		TextView txt7_t = new TextView(Income_history.this);
		final TextView txt11 = new TextView(Income_history.this);
		final TextView txt22 = new TextView(Income_history.this);
		TextView txt33 = new TextView(Income_history.this);
		TextView txt44 = new TextView(Income_history.this);

		checkbox1.setPadding(5, 5, 5, 5);
		txid_t.setPadding(5, 5, 5, 5);
		txt1_t.setPadding(10, 10, 10, 10);
		txt2_t.setPadding(10, 10, 10, 10);
		txt3_t.setPadding(10, 10, 10, 10);
		txt4_t.setPadding(10, 10, 10, 10);
		txt5_t.setPadding(10, 10, 10, 10);
		txt6_t.setPadding(10, 10, 10, 10);
		txt7_t.setPadding(10, 10, 10, 10);
		txt11.setPadding(10, 10, 10, 10);
		txt22.setPadding(10, 10, 10, 10);
		txt33.setPadding(10, 10, 10, 10);
		txt44.setPadding(10, 10, 10, 10);
		txt44.setGravity(Gravity.RIGHT);

		// The pattern must be set before seltotal runs, because seltotal filters its sum on it.
		date = str_y + "-" + str_m + "-__";
		seltotal();
		txid_t.setText("No.");
		txt1_t.setText("Inc.Type");
		txt2_t.setText("Amount" + curtype);
		txt3_t.setText("Date");
		txt5_t.setText("Remarks");
		txt4_t.setText("Edit");
		txt6_t.setText("Delete");
		txt7_t.setText("Attachments");
		txt11.setText(" ");
		txt22.setText(" ");
		txt33.setText("Total Income :");
		txt44.setText("" + Totalin);
		txid_t.setTextColor(Color.parseColor("#FF0000"));
		txt1_t.setTextColor(Color.parseColor("#116212"));
		txt2_t.setTextColor(Color.parseColor("#F204C6"));
		txt3_t.setTextColor(Color.parseColor("#740995"));
		txt5_t.setTextColor(Color.parseColor("#F9760A"));
		txt4_t.setTextColor(Color.parseColor("#136ae4"));
		txt6_t.setTextColor(Color.parseColor("#c91b42"));
		txt7_t.setTextColor(Color.parseColor("#300406"));
		txt33.setTextColor(Color.parseColor("#136ae4"));
		txt44.setTextColor(Color.parseColor("#116212"));
		txid_t.setTypeface(null, Typeface.BOLD);
		txt1_t.setTypeface(null, Typeface.BOLD);
		txt2_t.setTypeface(null, Typeface.BOLD);
		txt3_t.setTypeface(null, Typeface.BOLD);
		txt5_t.setTypeface(null, Typeface.BOLD);
		txt4_t.setTypeface(null, Typeface.BOLD);
		txt6_t.setTypeface(null, Typeface.BOLD);
		txt7_t.setTypeface(null, Typeface.BOLD);
		txt44.setTypeface(null, Typeface.BOLD);
		txt44.setTextSize(20);


		// The header views are added in the same order as each data row (checkbox, number, type,
		// amount, date, remarks, attachment, edit, delete), so column widths line up across the
		// two table layouts.
		trow.addView(checkbox1);
		trow.addView(txid_t);
		trow.addView(txt1_t);
		trow.addView(txt2_t);
		trow.addView(txt3_t);
		trow.addView(txt5_t);
		trow.addView(txt7_t);
		trow.addView(txt4_t);
		trow.addView(txt6_t);
		trow.setBackgroundResource(R.drawable.tab_line);

		trow1.addView(txt11);
		trow1.addView(txt22);
		trow1.addView(txt33);
		trow1.addView(txt44);
		tablelayout1.addView(trow);
		// measure(0, 0) asks for the natural unconstrained size, giving the width the total label
		// and amount need before any row is sized.
		txt33.measure(0, 0);
		txt44.measure(0, 0);
		int tot_33 = txt33.getMeasuredWidth();
		int tot_44 = txt44.getMeasuredWidth();

		aa_sort = sharedPrefs.getString("asort_in", "");
		Cursor c;
		if (aa_sort.equals("0")) {
			c = indb.rawQuery("select * from " + "incometable" + " where eDate  like '%" + date + "%' order by eDate asc", null);
		} else if (aa_sort.equals("1")) {
			c = indb.rawQuery("select * from " + "incometable" + " where eDate  like '%" + date + "%' order by Type asc", null);
		} else if (aa_sort.equals("2")) {
			c = indb.rawQuery("select * from " + "incometable" + " where eDate  like '%" + date + "%' order by eDate desc", null);
		} else if (aa_sort.equals("3")) {
			c = indb.rawQuery("select * from " + "incometable" + " where eDate  like '%" + date + "%' order by Type desc", null);
		} else {
			c = indb.rawQuery("select * from " + "incometable" + " where eDate  like '%" + date + "%' order by Type asc", null);
		}
		if (c.getCount() != 0) {
			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);
				TableRow trow2 = new TableRow(Income_history.this);
				checkbox2 = new CheckBox(Income_history.this);
				final TextView txid = new TextView(Income_history.this);
				TextView txt1 = new TextView(Income_history.this);
				TextView txt2 = new TextView(Income_history.this);
				TextView txt3 = new TextView(Income_history.this);
				TextView txt5 = new TextView(Income_history.this);
				final ImageView update = new ImageView(Income_history.this);
				final ImageView img_del = new ImageView(Income_history.this);
				final ImageView attach = new ImageView(Income_history.this);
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
				txt5.setPadding(10, 10, 10, 10);
				attach.setPadding(10, 10, 10, 10);
				img_del.setPadding(10, 10, 10, 10);
				update.setPadding(10, 10, 10, 10);
				txt2.setGravity(Gravity.RIGHT);

				// The record's iID is put in tags on the row, the checkbox and the three image
				// views, so their listeners know which row to act on. The checkbox's view id is
				// its row index, which the select-all handler uses to find it.
				id = c.getInt(c.getColumnIndex("iID"));
				checkbox2.setId(i);
				checkbox2.setTag(id);
				trow2.setTag("" + id);
				update.setTag("" + id);
				img_del.setTag("" + id);
				attach.setTag("" + id);
				txid.setText("" + (i + 1));
				txt1.setText(c.getString(c.getColumnIndex("Type")));
				String amt = format.format(c.getDouble(c.getColumnIndex("Amount")));
				txt2.setText(amt);
				String[] str_date = c.getString(c.getColumnIndex("eDate")).split("\\-");
				str_day = str_date[2];
				str_month = str_date[1];
				str_year = str_date[0];
				txt3.setText(str_day + "-" + str_month + "-" + str_year);
				txt5.setText(c.getString(c.getColumnIndex("Remarks")));
				// A null or zero-length inimage blob shows the placeholder drawable; otherwise the
				// bytes are decoded into a thumbnail.
				byte[] byteArray = c.getBlob(c.getColumnIndex("inimage"));
				if (byteArray != null) {
					if (byteArray.length != 0) {
						Bitmap bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
						attach.setImageBitmap(bm);

					} else {
						attach.setImageResource(R.drawable.qiznone);
					}
				} else {
					attach.setImageResource(R.drawable.qiznone);
				}
				attach.setScaleType(ImageView.ScaleType.FIT_CENTER);
				update.setBackgroundResource(R.drawable.ic_action_editpeni);
				update.setScaleType(ImageView.ScaleType.FIT_CENTER);
				img_del.setBackgroundResource(R.drawable.ic_action_delii);
				img_del.setScaleType(ImageView.ScaleType.FIT_CENTER);

				// Screen size in inches and smallest width in dp decide the icon sizes and
				// margins. Example: 1080 x 1920 px at density 3.0 and about 441 dpi gives 360 x
				// 640 dp and about 2.45 x 4.35 inches, a diagonal of about 5.0, so the first
				// branch applies.
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);

				int widthPixels = metrics.widthPixels;
				int heightPixels = metrics.heightPixels;

				float widthDpi = metrics.xdpi;
				float heightDpi = metrics.ydpi;

				float widthInches = widthPixels / widthDpi;
				float heightInches = heightPixels / heightDpi;

				double diagonalInches = Math.sqrt((widthInches * widthInches) + (heightInches * heightInches));

				float scaleFactor = metrics.density;
				float widthDp = widthPixels / scaleFactor;
				float heightDp = heightPixels / scaleFactor;

				float smallestWidth = Math.min(widthDp, heightDp);

				// The branches are tested in order and the first match wins, so a 360 dp screen of
				// 4.9 inches or more never reaches the 4.6-inch branch.
				if (diagonalInches >= 4.9 && smallestWidth == 360) {
					TableRow.LayoutParams params1 = new TableRow.LayoutParams(50, 60);
					params1.setMargins(10, 0, 0, 0);
					update.setLayoutParams(params1);
					TableRow.LayoutParams params = new TableRow.LayoutParams(50, 60);
					params.setMargins(36, 0, 0, 0);
					img_del.setLayoutParams(params);
					TableRow.LayoutParams params2 = new TableRow.LayoutParams(80, 60);
					params2.setMargins(51, 0, 50, 0);
					attach.setLayoutParams(params2);
				} else if (diagonalInches >= 4.7 && smallestWidth > 360) {
					TableRow.LayoutParams params1 = new TableRow.LayoutParams(80, 110);
					params1.setMargins(20, 0, 0, 0);
					update.setLayoutParams(params1);
					TableRow.LayoutParams params = new TableRow.LayoutParams(80, 110);
					params.setMargins(60, 0, 0, 0);
					img_del.setLayoutParams(params);
					TableRow.LayoutParams params2 = new TableRow.LayoutParams(128, 110);
					params2.setMargins(84, 0, 80, 0);
					attach.setLayoutParams(params2);
				} else if (diagonalInches >= 4.6 && smallestWidth == 360) {
					TableRow.LayoutParams params1 = new TableRow.LayoutParams(50, 60);
					params1.setMargins(32, 0, 0, 0);
					update.setLayoutParams(params1);
					TableRow.LayoutParams params = new TableRow.LayoutParams(50, 60);
					params.setMargins(40, 0, 0, 0);
					img_del.setLayoutParams(params);
					TableRow.LayoutParams params2 = new TableRow.LayoutParams(80, 60);
					params2.setMargins(46, 0, 30, 0);
					attach.setLayoutParams(params2);
				} else if (diagonalInches >= 9.1 && smallestWidth > 359) {
					TableRow.LayoutParams params1 = new TableRow.LayoutParams(50, 60);
					params1.setMargins(5, 0, 0, 0);
					update.setLayoutParams(params1);
					TableRow.LayoutParams params = new TableRow.LayoutParams(50, 60);
					params.setMargins(25, 0, 0, 0);
					img_del.setLayoutParams(params);
					TableRow.LayoutParams params2 = new TableRow.LayoutParams(80, 60);
					params2.setMargins(50, 0, 50, 0);
					attach.setLayoutParams(params2);
				} else {
					TableRow.LayoutParams params1 = new TableRow.LayoutParams(50, 60);
					params1.setMargins(5, 0, 0, 0);
					update.setLayoutParams(params1);
					TableRow.LayoutParams params = new TableRow.LayoutParams(50, 60);
					params.setMargins(25, 0, 0, 0);
					img_del.setLayoutParams(params);
					TableRow.LayoutParams params2 = new TableRow.LayoutParams(80, 60);
					params2.setMargins(35, 0, 30, 0);
					attach.setLayoutParams(params2);
				}
				txid.setTextColor(Color.parseColor("#FF0000"));
				txt1.setTextColor(Color.parseColor("#116212"));
				txt2.setTextColor(Color.parseColor("#F204C6"));
				txt3.setTextColor(Color.parseColor("#740995"));
				txt5.setTextColor(Color.parseColor("#F9760A"));

				trow2.addView(checkbox2);
				trow2.addView(txid);
				trow2.addView(txt1);
				trow2.addView(txt2);
				trow2.addView(txt3);
				trow2.addView(txt5);
				trow2.addView(attach);
				trow2.addView(update);
				trow2.addView(img_del);
				// Each row's text views are measured unconstrained so their natural widths can
				// raise the running column maxima.
				txid.measure(0, 0);
				txt1.measure(0, 0);
				txt2.measure(0, 0);
				txt3.measure(0, 0);
				txt5.measure(0, 0);
				a_id = txid.getMeasuredWidth();
				a_ty = txt1.getMeasuredWidth();
				a_amt = txt2.getMeasuredWidth();
				a_dt = txt3.getMeasuredWidth();
				a_rmk = txt5.getMeasuredWidth();
				if (a_id > b_id)
					b_id = a_id;
				if (a_ty > b_ty)
					b_ty = a_ty;
				if (a_amt > b_amt)
					b_amt = a_amt;
				if (a_dt > b_dt)
					b_dt = a_dt;
				if (a_rmk > b_rmk)
					b_rmk = a_rmk;

				txid_t.measure(0, 0);
				txt1_t.measure(0, 0);
				txt2_t.measure(0, 0);
				txt3_t.measure(0, 0);
				txt5_t.measure(0, 0);
				int t_id = txid_t.getMeasuredWidth();
				int t_ty = txt1_t.getMeasuredWidth();
				int t_amt = txt2_t.getMeasuredWidth();
				int t_dt = txt3_t.getMeasuredWidth();
				int t_rmk = txt5_t.getMeasuredWidth();

				// Each column takes the larger of its widest value so far and its heading width,
				// so a short value never makes a cell narrower than the heading above it.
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
				if (b_rmk > t_rmk) {
					txt5.setWidth(b_rmk);
				} else {
					txt5.setWidth(t_rmk);
				}
				// The type and amount columns also compare against the total label and total
				// amount widths, since the total row places those two texts in these columns.
				if (b_ty > t_ty && b_ty > tot_33) {
					txt1.setWidth(b_ty);
				} else if (t_ty > b_ty && t_ty > tot_33) {
					txt1.setWidth(t_ty);
				} else if (tot_33 > b_ty && tot_33 > t_ty) {
					txt1.setWidth(tot_33);
				}
				if (b_amt > t_amt && b_amt > tot_44) {
					txt2.setWidth(b_amt);
				} else if (t_amt > b_amt && t_amt > tot_44) {
					txt2.setWidth(t_amt);
				} else if (tot_44 > b_amt && tot_44 > t_amt) {
					txt2.setWidth(tot_44);
				}

				tab.addView(trow2);
				final Cursor cursor = c;
				// The select-all listener is set again on each pass with the same body. Ticking it
				// ticks the row checkboxes whose view ids run from 0 up to the number of matching
				// rows, and each row's own listener then adds its iID to c_id.
				checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							Cursor c = indb.rawQuery("select * from " + "incometable" + " where eDate  like '%" + date + "%' order by iID desc", null);

							for (int i = 0; i < c.getCount(); i++) {
								c.moveToPosition(i);
								checkbox2 = (CheckBox) findViewById(i);

								checkbox2.setChecked(true);
								btn_delete.setVisibility(View.VISIBLE);
							}

						} else {

							// When a single row's untick is what cleared the select-all box,
							// skipCheckAllEvent is 1 and only that row changes; otherwise
							// unticking select-all unticks every row.
							if (skipCheckAllEvent == 0) {

								for (int i = 0; i < cursor.getCount(); i++) {
									cursor.moveToPosition(i);
									checkbox2 = (CheckBox) findViewById(i);
									checkbox2.setChecked(false);
									btn_delete.setVisibility(View.INVISIBLE);
								}
							} else {
								skipCheckAllEvent = 0;
							}

						}
					}
				});
				// Ticking adds the row's iID to c_id and shows the delete button; unticking
				// removes it and hides the button once nothing is left selected.
				checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							int ids = Integer.parseInt(buttonView.getTag().toString());
							c_id.add(ids);
							btn_delete.setVisibility(View.VISIBLE);
						} else {
							// The flag must be set before the select-all box is unticked, because
							// setChecked fires that box's listener at once.
							if (checkbox1.isChecked()) {
								skipCheckAllEvent = 1;
								checkbox1.setChecked(false);
							} else {
								skipCheckAllEvent = 0;
							}

							int ids = Integer.parseInt(buttonView.getTag().toString());
							// indexOf finds the position of the boxed id first, since remove with
							// an int argument removes by position rather than by value.
							c_id.remove(c_id.indexOf(ids));
							if (c_id.size() >= 1) {
								btn_delete.setVisibility(View.VISIBLE);
							} else {
								btn_delete.setVisibility(View.INVISIBLE);
							}
						}
					}
				});
				btn_delete.setOnClickListener(new OnClickListener() {


					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder1 = new AlertDialog.Builder(
								Income_history.this);
						builder1.setMessage("Are you sure want to delete this...?");
						builder1.setCancelable(false);
						builder1.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										int check = c_id.size();
										for (int i = 0; i < check; i++) {
											// Deletes every ticked record by its iID, then
											// rebuilds the spinners and the table so a month or
											// year left with no rows drops out of the lists.
											indb.execSQL("delete from " + "incometable" + " where iID='" + c_id.get(i) + "'");
										}
										Cursor c = indb.rawQuery("select * from " + "incometable", null);
										if (c.getCount() != 0) {
											get_year();
											get_month();
										}
										if (c.getCount() == 0) {
											get_year();
											get_month();
										}

										// Hidden before get_values rebuilds the table, which also
										// empties c_id.
										btn_delete.setVisibility(View.GONE);
										get_values(str_m, str_y);

									}
								});

						builder1.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {

										dialog.dismiss();
										btn_delete.setVisibility(View.GONE);
									}
								});

						AlertDialog alert11 = builder1.create();
						builder1.show();
					}

				});
				attach.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v1) {
						String tag = "" + v1.getTag().toString();
						dialog.setContentView(R.layout.set_update);
						dialog.getWindow().setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						// Looks up the row by the iID in the tapped view's tag and opens the
						// full-screen viewer only when the stored blob decodes to a bitmap;
						// otherwise a toast says there is no attachment.
						Cursor attachCursor = indb.rawQuery("select * from " + "incometable" + " where iID='" + v1.getTag().toString() + "'", null);
						if (attachCursor.getCount() != 0) {
							attachCursor.moveToFirst();
							byte[] byteArray = attachCursor.getBlob(attachCursor.getColumnIndex("inimage"));
							if (byteArray != null) {
								bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
								if (bm != null) {
									imgviewdia(bm);

								} else {
									Toast.makeText(Income_history.this, "No attachment found", Toast.LENGTH_SHORT).show();
								}

							} else {
								Toast.makeText(Income_history.this, "No attachment found", Toast.LENGTH_SHORT).show();
							}

						}
					}
				});
				// A long press shows a popup under the row with delete and edit actions, the route
				// the info icon's toast points users to.
				trow2.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(final View v1) {
						LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
						final View popupView = layoutInflater.inflate(R.layout.del_edt_vin, null);
						popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


						lin_del = (LinearLayout) popupView.findViewById(R.id.lin_del);
						lin_edti = (LinearLayout) popupView.findViewById(R.id.lin_edti);
						lin_del.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								AlertDialog.Builder builder1 = new AlertDialog.Builder(Income_history.this);
								builder1.setMessage("Are you sure want to delete this...?");
								builder1.setCancelable(false);
								builder1.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
																int which) {
												// Deletes the long-pressed row, recomputes the month
												// total, then refreshes the spinners and redraws the
												// table for the current filter.
												indb.execSQL("delete  from " + "incometable" + " where iID='" + v1.getTag().toString() + "'");
												Cursor c = indb.rawQuery("select * from " + "incometable", null);
												dialog.dismiss();
												popupWindow.dismiss();
												seltotal();
												if (c.getCount() != 0) {
													get_year();
													get_month();
												}
												if (c.getCount() == 0) {
													get_month();
												}
												get_values(str_m, str_y);
											}
										});

								builder1.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
																int which) {
												dialog.dismiss();
												popupWindow.dismiss();
											}
										});

								AlertDialog alert11 = builder1.create();
								builder1.show();
							}
						});
						lin_edti.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								String rowId = "" + v1.getTag().toString();
								// The shared dialog gets the edit layout; its fields are filled
								// from the record whose iID is in the long-pressed row's tag.
								dialog.setContentView(R.layout.set_update);
								dialog.getWindow().setSoftInputMode(
										WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

								Cursor c = indb.rawQuery("select * from " + "incometable" + " where iID='" + v1.getTag().toString() + "'", null);

								txt_up = (TextView) dialog.findViewById(R.id.txt_up);
								edtup_amount = (EditText) dialog.findViewById(R.id.edtup_amount);
								final EditText edtup_date = (EditText) dialog.findViewById(R.id.edtup_date);
								final EditText edtup_remarks = (EditText) dialog.findViewById(R.id.edtup_remarks);
								spinner = (Spinner) dialog.findViewById(R.id.spin_up);

								close_aditype = (ImageView) dialog.findViewById(R.id.close_aditype);
								img_iback_d = (ImageView) dialog.findViewById(R.id.img_iback_d);
								imgedt_Photo = (ImageView) dialog.findViewById(R.id.imgedt_Photo);
								ads_ed = (LinearLayout) dialog.findViewById(R.id.ads_d);
								MainActivity.load_addFromMain(Income_history.this, ads_ed);

								if (c.getCount() != 0) {
									c.moveToFirst();

									uptype = c.getString(c.getColumnIndex("Type"));

									String edup_amt = format.format(c.getDouble(c.getColumnIndex("Amount")));
									edtup_amount.setText(edup_amt);

									String[] str_date = c.getString(c.getColumnIndex("eDate")).split("\\-");
									str_day = str_date[2];
									str_month = str_date[1];
									str_year = str_date[0];
									edtup_date.setText(str_day + "-" + str_month + "-" + str_year);
									edtup_remarks.setText(c.getString(c.getColumnIndex("Remarks")));
									String sc = c.getString(c.getColumnIndex("Remarks"));
									edtup_remarks.setSelection(sc.length());

									edts_byteArray = c.getBlob(c.getColumnIndex("inimage"));
									if (edts_byteArray != null) {
										if (edts_byteArray.length != 0) {
											edt_bm = BitmapFactory.decodeByteArray(edts_byteArray, 0, edts_byteArray.length);
											imgedt_Photo.setImageBitmap(edt_bm);
										} else {
											imgedt_Photo.setImageResource(R.drawable.qiznone);
										}
									} else {
										imgedt_Photo.setImageResource(R.drawable.qiznone);
									}

									// imonth is stored 1-based and kept here zero-based; the save
									// adds one back, so a stored 5 becomes 4 in memory and is
									// written as 5 again.
									mday = c.getInt(c.getColumnIndex("iday"));
									mmonth = c.getInt(c.getColumnIndex("imonth")) - 1;
									myear = c.getInt(c.getColumnIndex("iyear"));

									// retrieve needs spinner and uptype set first, since it fills
									// that spinner and selects that type.
									retrieve();
									spinner.setOnItemSelectedListener(new OnItemSelectedListener() {


										@Override
										public void onItemSelected(AdapterView<?> parent,
																   View view, int position, long id) {
											// Every selection, including the one the spinner
											// reports after retrieve, is copied into Str, which
											// the save writes to the Type column.
											Str = parent.getItemAtPosition(position).toString();
											((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#136ae4"));
										}

										@Override
										public void onNothingSelected(AdapterView<?> arg0) {

										}
									});
									img_iback_d.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View arg0) {
											dialog.dismiss();
											popupWindow.dismiss();
											// Leaving the dialog clears the calculator's saved
											// figure and resets its display, so the next edit
											// starts from 0.
											ihs_editor.remove("cal_rst");
											ihs_editor.commit();
											userInputText.setText("0");
										}
									});
									close_aditype.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View arg0) {
											dialog.dismiss();
											popupWindow.dismiss();
											ihs_editor.remove("cal_rst");
											ihs_editor.commit();
											userInputText.setText("0");
										}
									});

									imgedt_Photo.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// A missing or empty picture forces flip to 1 and
											// offers camera or gallery; with a picture present,
											// flip keeps its last value (0 by default or after a
											// crop) and the view, replace or remove menu is shown
											// instead.
											if (edts_byteArray == null) {
												flip = 1;
											} else if (edts_byteArray.length == 0) {
												flip = 1;
											}
											if (flip == 0) {
												edt_bm = BitmapFactory.decodeByteArray(edts_byteArray, 0, edts_byteArray.length);
												imgedt_Photo.setImageBitmap(edt_bm);
												reselectimg(edt_bm);
											} else {
												selectImage();
											}
										}
									});

									edtup_date.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// The picker opens on today's date rather than the
											// record's date.
											calendar = Calendar.getInstance();
											day = calendar.get(Calendar.DAY_OF_MONTH);
											month1 = calendar.get(Calendar.MONTH);
											year1 = calendar.get(Calendar.YEAR);

											datePickerDialog = new DatePickerDialog(Income_history.this, new DatePickerDialog.OnDateSetListener() {
												public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
													// Day and month are padded to two digits so the
													// rebuilt eDate keeps the yyyy-mm-dd shape the LIKE
													// pattern relies on: day 7 of the fifth month gives
													// 07 and 05.
													String d = String.valueOf(dayOfMonth);
													String m = String.valueOf(monthOfYear + 1);
													String placeDay;
													String placeMonth;
													if (d.length() == 1) {
														placeDay = "0" + d;
													} else {
														placeDay = d;
													}
													if (m.length() == 1) {
														placeMonth = "0" + m;
													} else {
														placeMonth = m;
													}
													mday = dayOfMonth;
													mmonth = monthOfYear;
													myear = year;
													str_day = placeDay;
													str_month = placeMonth;
													str_year = year + "";
													edtup_date.setText(placeDay + "-" + placeMonth + "-" + year);
												}
											}, year1, month1, day);
											// The maximum is today at 23:59:59, so the picker
											// refuses any future date.
											Calendar maxDate = Calendar.getInstance();
											maxDate.set(Calendar.HOUR_OF_DAY, 23);
											maxDate.set(Calendar.MINUTE, 59);
											maxDate.set(Calendar.SECOND, 59);

											datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
											datePickerDialog.show();
										}
									});
									edtup_amount.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// The current amount is copied into the calculator
											// display so the user can edit it rather than start
											// from 0.
											userInputText.setText(edtup_amount.getText().toString());
											cal_incom();
										}
									});

									Button btn_saveup = (Button) dialog.findViewById(R.id.btn_saveup);
									btn_saveup.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(final View v) {
											// The checks run in order and stop at the first
											// failure; only an exact 0 is refused, and dialog1
											// must be called before title is set because it
											// creates that view.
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

												// A record that never had a picture is saved with
												// the zero-length array instead of null.
												if (edts_byteArray == null) {
													edts_byteArray = emptyArray;
												}
												final String remarks;
												if (edtup_remarks.getText().toString().length() != 0) {
													// Newlines, carriage returns and single quotes are
													// removed, then a newline is put after each run of
													// 25 characters: a 60-character remark becomes 25,
													// newline, 25, newline, 10. Empty remarks are stored
													// as NA.
													final String st = edtup_remarks.getText().toString().replace("\n", "").replace("\r", "").replace("'", "");
													String regex = "(.{25})";
													remarks = st.replaceAll(regex, "$1\n");
												} else {
													remarks = ("NA");
												}
												AlertDialog.Builder builder1 = new AlertDialog.Builder(Income_history.this);
												builder1.setMessage("Are you sure want to save the edited details...?");
												builder1.setCancelable(false);
												builder1.setPositiveButton("Yes",
														new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog1,
																				int which) {
																// Built from str_year, str_month and str_day, which
																// hold either the loaded record's date or the date
																// last picked.
																String strrr = str_year + "-" + str_month + "-" + str_day;

																ContentValues values = new ContentValues();

																values.put("Type", "" + Str);
																values.put("Amount", edtup_amount.getText().toString());
																values.put("eDate", strrr);
																values.put("iday", mday);
																values.put("imonth", mmonth + 1);
																values.put("iyear", myear);
																values.put("Remarks", remarks);
																values.put("inimage", edts_byteArray);
																System.out.println("data_update == " + values);
																// The update matches the iID captured when the
																// dialog opened; Amount is stored as the text in the
																// field.
																indb.update("incometable", values, "iID='" + rowId + "'", null);
																Toast.makeText(Income_history.this, "Edited successfully", Toast.LENGTH_SHORT).show();
																dialog.dismiss();
																popupWindow.dismiss();
																ihs_editor.remove("cal_rst");
																ihs_editor.commit();
																userInputText.setText("0");
																seltotal();
															}
														});

												builder1.setNegativeButton("No",
														new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog1,
																				int which) {
																dialog1.dismiss();
																dialog.dismiss();
																popupWindow.dismiss();
																ihs_editor.remove("cal_rst");
																ihs_editor.commit();
																userInputText.setText("0");
															}
														});

												AlertDialog alert11 = builder1.create();
												builder1.show();
											}
										}
									});
									dialog.show();
									// Every way of closing the edit dialog, saving or not,
									// finishes this activity and starts it again, so the list,
									// spinners and totals are rebuilt from the database.
									dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

										@Override

										public void onDismiss(DialogInterface arg0) {
											Intent intent = new Intent(Income_history.this, Income_history.class);
											finish();
											startActivity(intent);
										}
									});

								}
							}
						});
						// The background drawable together with setOutsideTouchable lets a touch
						// outside the popup dismiss it.
						popupWindow.setBackgroundDrawable(new BitmapDrawable());
						popupWindow.setOutsideTouchable(true);
						popupWindow.showAsDropDown(v1);
						return false;
					}
				});
				img_del.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						AlertDialog.Builder builder1 = new AlertDialog.Builder(Income_history.this);
						builder1.setMessage("Are you sure want to delete this...?");
						builder1.setCancelable(false);
						builder1.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										// Same delete path as the popup's delete action, taking
										// the iID from the delete icon's tag.
										indb.execSQL("delete from " + "incometable" + " where iID='" + v.getTag().toString() + "'");
										Cursor c = indb.rawQuery("select * from " + "incometable", null);
										dialog.dismiss();
										seltotal();
										if (c.getCount() != 0) {
											get_year();
											get_month();
										}
										if (c.getCount() == 0) {
											get_month();
										}
										get_values(str_m, str_y);
									}
								});

						builder1.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.dismiss();

									}
								});

						AlertDialog alert11 = builder1.create();
						builder1.show();

					}
				});
				// Same edit dialog as the long-press edit, without the popup to dismiss when the
				// dialog closes.
				update.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v1) {
						String rowId = "" + v1.getTag().toString();
						dialog.setContentView(R.layout.set_update);
						dialog.getWindow().setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

						Cursor c = indb.rawQuery("select * from " + "incometable" + " where iID='" + v1.getTag().toString() + "'", null);

						txt_up = (TextView) dialog.findViewById(R.id.txt_up);
						edtup_amount = (EditText) dialog.findViewById(R.id.edtup_amount);
						final EditText edtup_date = (EditText) dialog.findViewById(R.id.edtup_date);
						final EditText edtup_remarks = (EditText) dialog.findViewById(R.id.edtup_remarks);
						spinner = (Spinner) dialog.findViewById(R.id.spin_up);

						close_aditype = (ImageView) dialog.findViewById(R.id.close_aditype);
						img_iback_d = (ImageView) dialog.findViewById(R.id.img_iback_d);
						imgedt_Photo = (ImageView) dialog.findViewById(R.id.imgedt_Photo);
						ads_ed = (LinearLayout) dialog.findViewById(R.id.ads_d);
						MainActivity.load_addFromMain(Income_history.this, ads_ed);

						if (c.getCount() != 0) {
							c.moveToFirst();

							uptype = c.getString(c.getColumnIndex("Type"));

							String edup_amt = format.format(c.getDouble(c.getColumnIndex("Amount")));
							edtup_amount.setText(edup_amt);

							String[] str_date = c.getString(c.getColumnIndex("eDate")).split("\\-");
							str_day = str_date[2];
							str_month = str_date[1];
							str_year = str_date[0];
							edtup_date.setText(str_day + "-" + str_month + "-" + str_year);
							edtup_remarks.setText(c.getString(c.getColumnIndex("Remarks")));
							String sc = c.getString(c.getColumnIndex("Remarks"));
							edtup_remarks.setSelection(sc.length());

							edts_byteArray = c.getBlob(c.getColumnIndex("inimage"));
							if (edts_byteArray != null) {
								if (edts_byteArray.length != 0) {
									edt_bm = BitmapFactory.decodeByteArray(edts_byteArray, 0, edts_byteArray.length);
									imgedt_Photo.setImageBitmap(edt_bm);
								} else {
									imgedt_Photo.setImageResource(R.drawable.qiznone);
								}
							} else {
								imgedt_Photo.setImageResource(R.drawable.qiznone);
							}

							mday = c.getInt(c.getColumnIndex("iday"));
							mmonth = c.getInt(c.getColumnIndex("imonth")) - 1;
							myear = c.getInt(c.getColumnIndex("iyear"));

							retrieve();
							spinner.setOnItemSelectedListener(new OnItemSelectedListener() {


								@Override
								public void onItemSelected(AdapterView<?> parent,
														   View view, int position, long id) {
									Str = parent.getItemAtPosition(position).toString();
									((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#136ae4"));
								}

								@Override
								public void onNothingSelected(AdapterView<?> arg0) {

								}
							});
							imgedt_Photo.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (edts_byteArray == null) {
										flip = 1;
									} else if (edts_byteArray.length == 0) {
										flip = 1;
									}
									if (flip == 0) {
										edt_bm = BitmapFactory.decodeByteArray(edts_byteArray, 0, edts_byteArray.length);
										imgedt_Photo.setImageBitmap(edt_bm);
										reselectimg(edt_bm);
									} else {
										selectImage();
									}
								}
							});
							img_iback_d.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									dialog.dismiss();
									ihs_editor.remove("cal_rst");
									ihs_editor.commit();
									userInputText.setText("0");
								}
							});

							close_aditype.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									dialog.dismiss();
									ihs_editor.remove("cal_rst");
									ihs_editor.commit();
									userInputText.setText("0");
								}
							});
							edtup_date.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									calendar = Calendar.getInstance();
									day = calendar.get(Calendar.DAY_OF_MONTH);
									month1 = calendar.get(Calendar.MONTH);
									year1 = calendar.get(Calendar.YEAR);

									datePickerDialog = new DatePickerDialog(Income_history.this, new DatePickerDialog.OnDateSetListener() {
										public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
											String d = String.valueOf(dayOfMonth);
											String m = String.valueOf(monthOfYear + 1);
											String placeDay;
											String placeMonth;
											if (d.length() == 1) {
												placeDay = "0" + d;
											} else {
												placeDay = d;
											}
											if (m.length() == 1) {
												placeMonth = "0" + m;
											} else {
												placeMonth = m;
											}
											mday = dayOfMonth;
											mmonth = monthOfYear;
											myear = year;
											str_day = placeDay;
											str_month = placeMonth;
											str_year = year + "";
											edtup_date.setText(placeDay + "-" + placeMonth + "-" + year);
										}
									}, year1, month1, day);
									Calendar maxDate = Calendar.getInstance();
									maxDate.set(Calendar.HOUR_OF_DAY, 23);
									maxDate.set(Calendar.MINUTE, 59);
									maxDate.set(Calendar.SECOND, 59);

									datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
									datePickerDialog.show();
								}
							});
							edtup_amount.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									userInputText.setText(edtup_amount.getText().toString());
									cal_incom();
								}
							});

							Button btn_saveup = (Button) dialog.findViewById(R.id.btn_saveup);
							btn_saveup.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(final View v) {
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

										if (edts_byteArray == null) {
											edts_byteArray = emptyArray;
										}
										final String remarks;
										if (edtup_remarks.getText().toString().length() != 0) {
											final String st = edtup_remarks.getText().toString().replace("\n", "").replace("\r", "").replace("'", "");
											String regex = "(.{25})";
											remarks = st.replaceAll(regex, "$1\n");
										} else {
											remarks = ("NA");
										}
										AlertDialog.Builder builder1 = new AlertDialog.Builder(Income_history.this);
										builder1.setMessage("Are you sure want to save the edited details...?");
										builder1.setCancelable(false);
										builder1.setPositiveButton("Yes",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog1,
																		int which) {
														String strrr = str_year + "-" + str_month + "-" + str_day;

														ContentValues values = new ContentValues();

														values.put("Type", "" + Str);
														values.put("Amount", edtup_amount.getText().toString());
														values.put("eDate", strrr);
														values.put("iday", mday);
														values.put("imonth", mmonth + 1);
														values.put("iyear", myear);
														values.put("Remarks", remarks);
														values.put("inimage", edts_byteArray);
														System.out.println("data_update == " + values);
														indb.update("incometable", values, "iID='" + rowId + "'", null);
														Toast.makeText(Income_history.this, "Edited successfully", Toast.LENGTH_SHORT).show();
														dialog.dismiss();
														ihs_editor.remove("cal_rst");
														ihs_editor.commit();
														userInputText.setText("0");
														seltotal();
													}
												});

										builder1.setNegativeButton("No",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog1,
																		int which) {
														dialog1.dismiss();
														dialog.dismiss();
														ihs_editor.remove("cal_rst");
														ihs_editor.commit();
														userInputText.setText("0");
													}
												});

										AlertDialog alert11 = builder1.create();
										builder1.show();
									}
								}
							});
							dialog.show();
							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override

								public void onDismiss(DialogInterface arg0) {
									Intent intent = new Intent(Income_history.this, Income_history.class);
									finish();
									startActivity(intent);
								}
							});

						}
					}
				});
			}

			// The total row is added once after the loop, so it always sits below the last record.
			tab.addView(trow1);
			txid_t.measure(0, 0);
			txt1_t.measure(0, 0);
			txt2_t.measure(0, 0);
			txt3_t.measure(0, 0);
			txt5_t.measure(0, 0);
			int t_id = txid_t.getMeasuredWidth();
			int t_ty = txt1_t.getMeasuredWidth();
			int t_amt = txt2_t.getMeasuredWidth();
			int t_dt = txt3_t.getMeasuredWidth();
			int t_rmk = txt5_t.getMeasuredWidth();
			txt11.measure(0, 0);
			txt22.measure(0, 0);
			txt33.measure(0, 0);
			txt44.measure(0, 0);
			int t_11 = txt11.getMeasuredWidth();
			int t_22 = txt22.getMeasuredWidth();
			tot_33 = txt33.getMeasuredWidth();
			tot_44 = txt44.getMeasuredWidth();
			// The header and total cells are sized with the final column maxima; rows drawn early
			// were sized with smaller running maxima, while these take the widths of all rows.
			if (b_id > t_id) {
				txid_t.setWidth(b_id);
				txt22.setWidth(b_id);
			} else {
				txid_t.setWidth(t_id);
				txt22.setWidth(t_id);
			}
			if (b_ty > t_ty && b_ty > tot_33) {
				txt1_t.setWidth(b_ty);
				txt33.setWidth(b_ty);
			} else if (t_ty > b_ty && t_ty > tot_33) {
				txt1_t.setWidth(t_ty);
				txt33.setWidth(t_ty);
			} else if (tot_33 > b_ty && tot_33 > t_ty) {
				txt1_t.setWidth(tot_33);
				txt33.setWidth(tot_33);
			}
			if (b_amt > t_amt && b_amt > tot_44) {
				txt2_t.setWidth(b_amt);
				txt44.setWidth(b_amt);
			} else if (t_amt > b_amt && t_amt > tot_44) {
				txt2_t.setWidth(t_amt);
				txt44.setWidth(t_amt);
			} else if (tot_44 > b_amt && tot_44 > t_amt) {
				txt2_t.setWidth(tot_44);
				txt44.setWidth(tot_44);
			}
			if (b_dt > t_dt) {
				txt3_t.setWidth(b_dt);
			} else {
				txt3_t.setWidth(t_dt);
			}
			if (b_rmk > t_rmk) {
				txt5_t.setWidth(b_rmk);
			} else {
				txt5_t.setWidth(t_rmk);
			}

		} else {
			// With no records in the chosen month the table area is hidden and the empty-state
			// card shown.
			linearLayout.setVisibility(View.GONE);
			card_view1.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the month spinner with every distinct month found in any year, then selects the
	 * current month if the selected year has records in it, otherwise that year's latest month.
	 * Needs get_year to have run first, since it reads spin_year's selection.
	 */
	public void get_month() {
		month.clear();
		Calendar now = Calendar.getInstance();
		int mon = now.get(Calendar.MONTH);
		// STRFTIME('%m', eDate) returns the two-digit month of a yyyy-mm-dd date, so the list
		// holds values like 01 to 12.
		Cursor C_m = indb.rawQuery("select distinct STRFTIME('%m',eDate) as month from " + "incometable" + " order by month asc", null);

		if (C_m.getCount() != 0) {
			for (int i = 0; i < C_m.getCount(); i++) {
				C_m.moveToPosition(i);
				month.add(C_m.getString(0));
			}
			C_m.close();
			month_adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, month);
			month_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spin_month.setAdapter(month_adapter);
			String chk_mon;
			// Calendar.MONTH counts from 0, so index 4 becomes 5 and then 05 to match the spinner
			// entries.
			mon++;
			// months below 10 are zero-padded to match STRFTIME('%m')
			if (mon < 10) {
				chk_mon = "0" + mon;
			} else {
				chk_mon = "" + mon;
			}
			String syr = (String) spin_year.getSelectedItem();
			Cursor csy = indb.rawQuery("select distinct STRFTIME('%m',eDate) as month from " + "incometable" + " where eDate like  '" + syr + "%' order by month asc", null);
			m_change.clear();
			if (csy.getCount() != 0) {
				for (int i = 0; i < csy.getCount(); i++) {
					csy.moveToPosition(i);
					m_change.add(csy.getString(0));
				}
			}
			// If the current month is 05 but the selected year only has 01 and 03, 03 is chosen;
			// the position is looked up in the adapter holding all months, which contains every
			// month of that year.
			if (m_change.contains(chk_mon)) {
				spin_month.setSelection(month_adapter.getPosition(chk_mon));
				str_m = spin_month.getItemAtPosition(month_adapter.getPosition(chk_mon)).toString();
			} else {
				spin_month.setSelection(month_adapter.getPosition(m_change.get(m_change.size() - 1)));
				str_m = spin_month.getItemAtPosition(month_adapter.getPosition(m_change.get(m_change.size() - 1))).toString();
			}

			// The table is drawn from this listener and from the year spinner's listener when they
			// report a selection, which includes the selection set just above.
			spin_month.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View v,
										   int position, long id) {
					str_m = parent.getItemAtPosition(position).toString();
					linearLayout.setVisibility(View.VISIBLE);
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
	 * Fills the year spinner with the distinct iyear values and selects the current year if
	 * present, otherwise the latest year. Both this and get_month hide the list and show the empty
	 * card when the table has no rows.
	 */
	public void get_year() {
		year.clear();
		Calendar now = Calendar.getInstance();
		int yr = now.get(Calendar.YEAR);
		Cursor C_y = indb.rawQuery("select distinct iyear from " + "incometable" + " order by iyear asc", null);

		if (C_y.getCount() != 0) {
			for (int i = 0; i < C_y.getCount(); i++) {
				C_y.moveToPosition(i);
				year.add(C_y.getString(0));
			}
			C_y.close();
			year_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, year);
			year_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spin_year.setAdapter(year_adapter);
			if (year.contains("" + yr)) {
				spin_year.setSelection(year_adapter.getPosition("" + yr));
				str_y = spin_year.getItemAtPosition(year_adapter.getPosition("" + yr)).toString();
			} else {
				spin_year.setSelection(year_adapter.getPosition(year.get(year.size() - 1)));
				str_y = spin_year.getItemAtPosition(year_adapter.getPosition(year.get(year.size() - 1))).toString();
			}

			spin_year.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View v,
										   int position, long id) {
					str_y = parent.getItemAtPosition(position).toString();
					linearLayout.setVisibility(View.VISIBLE);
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
	 * Sums Amount over rows whose eDate matches the current date pattern and stores the formatted
	 * result in Totalin.
	 */
	public void seltotal() {

		Cursor c5 = indb.rawQuery("select sum(Amount) from " + "incometable" + " where eDate like '%" + date + "'", null);
		if (c5.getCount() != 0) {
			c5.moveToFirst();
			String income = format.format(c5.getDouble(0));
			Totalin = income;
		}


	}

	/**
	 * Resets the calculator stacks and keypad in the dialog1 field (not the method of that name)
	 * and shows it. The locale's decimal separator is read into mDecimalSeperator.
	 */
	public void cal_incom() {

		//Determine the characters used for the decimal separator in your locale
		DecimalFormat currencyFormatter =
				(DecimalFormat) NumberFormat.getInstance();
		char decimalSeperator = currencyFormatter.getDecimalFormatSymbols().getDecimalSeparator();
		mDecimalSeperator = Character.toString(decimalSeperator);

		mInputStack = new java.util.Stack<String>();
		mOperationStack = new java.util.Stack<String>();

		mKeypadGrid = (GridView) dialog1.findViewById(R.id.grdButtons);

		memoryStatText = (TextView) dialog1.findViewById(R.id.txtMemory);
		memoryStatText.setText("");

		mStackText = (TextView) dialog1.findViewById(R.id.txtStack);

		// Each key press reaches ProcessKeypadInput through the KeypadButton stored in the pressed
		// button's tag.
		mKeypadAdapter = new KeypadAdapter(getApplication());
		mKeypadGrid.setAdapter(mKeypadAdapter);
		mKeypadAdapter.setOnButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeypadButton keypadButton;
				Button btn;

				btn = (Button) v;
				keypadButton = (KeypadButton) btn.getTag();
				ProcessKeypadInput(keypadButton);
			}
		});
		mKeypadGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			}
		});
		dialog1.show();
	}

	/**
	 * Runs one key press of the calculator. Operators push the current number and the operator,
	 * digits and the separator edit the display, = evaluates, C clears, and OK returns the figure
	 * to the edit dialog.
	 */
	private void ProcessKeypadInput(KeypadButton keypadButton) {
		String evalResult;
		String text = keypadButton.getText().toString();
		String currentInput = userInputText.getText().toString();
		int currentInputLen = currentInput.length();


		switch (keypadButton) {

			case DIV:
			case PLUS:
			case MINUS:
			case MULTIPLY:
				// A second operator right after another replaces it: with 12 + on the stacks,
				// pressing - pops the + and pushes -, leaving 12 -.
				if (resetInput && !mOperationStack.isEmpty()) {
					try {
						mInputStack.pop();
					} catch (Exception e) {
					}
					mOperationStack.pop();
				} else {
					// A negative number is shown in parentheses on the expression line, so 5 × -3
					// reads 5×(-3); the operation stack keeps the bare number.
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

				// With 12 + on the stack, typing 3 and pressing - gives 12, +, 3, -, which
				// evaluates to 15 and leaves 15 and - so the chain can continue.
				evalResult = evaluateResult(false);

				if (evalResult != null) {
					userInputText.setText(evalResult);
				}
				resetInput = true;
				break;

			case DECIMAL_SEP:
				// After a result or an operator the separator starts a new number as 0.; otherwise
				// it is appended only if the display has no point yet.
				if (hasFinalResult || resetInput) {

					userInputText.setText("0.");
					hasFinalResult = false;
					resetInput = false;
				} else if (!currentInput.contains(".")) {

					userInputText.append(".");
				}
				break;

			case BACKSPACE:
				if (!resetInput) {

					int endIndex;

					// Backspace is ignored right after an operator. Otherwise 123 becomes 12, and
					// a single character becomes 0 so the display is never empty.
					endIndex = currentInputLen - 1;

					if (endIndex < 1) {

						userInputText.setText("0");
					} else {

						userInputText.setText(currentInput.subSequence(0, endIndex));
					}
				}
				break;

			case CALCULATE:
				// With nothing pending, = does nothing. Otherwise the displayed number becomes the
				// right operand; on success the stacks are cleared and hasFinalResult set.
				if (mOperationStack.size() == 0)
					break;
				mOperationStack.add(currentInput);
				evalResult = evaluateResult(true);
				if (evalResult != null) {
					clearStacks();
					userInputText.setText(evalResult);
					resetInput = false;
					hasFinalResult = true;
				}
				break;

			case C:
				userInputText.setText("0");
				clearStacks();
				break;

			case OK:
				// With no operation pending, the displayed figure is returned as is. Otherwise the
				// pending expression is evaluated first and its result also saved under cal_rst
				// for the next calculator opening.
				if (mOperationStack.size() == 0)
					pendingAmount = (userInputText.getText().toString());
				else {

					mOperationStack.add(currentInput);
					evalResult = evaluateResult(true);
					if (evalResult != null) {
						clearStacks();
						userInputText.setText(evalResult);
						resetInput = false;
						hasFinalResult = false;
						pendingAmount = (userInputText.getText().toString());
						ihs_editor.remove("cal_rst");
						ihs_editor.commit();
						ihs_editor.putString("cal_rst", pendingAmount);
						ihs_editor.commit();
					}

				}
				// The figure lands in the edit dialog's amount field and the calculator closes; if
				// evaluation gave no result, pendingAmount keeps its earlier value.
				edtup_amount.setText(pendingAmount);
				if (dialog1 != null && dialog1.isShowing()) {
					dialog1.dismiss();
				}
				break;

			default:

				// A digit replaces the display when it shows 0 or after an operator or result, so
				// 0 then 7 gives 7, and otherwise it is appended.
				if (Character.isDigit(text.charAt(0))) {

					if (currentInput.equals("0")
							|| resetInput
							|| hasFinalResult) {
						userInputText.setText(text);
						resetInput = false;
						hasFinalResult = false;
					}
					// Append the number to the current input
					else {
						userInputText.append(text);
						resetInput = false;
					}
				}
				break;
		}
	}

	/**
	 * Empties both stacks and the expression line; the display itself is set by the caller.
	 */
	private void clearStacks() {

		mInputStack.clear();
		mOperationStack.clear();

		mStackText.setText("");
	}

	/**
	 * Joins the input stack into one string for the expression line, for example 12+3-.
	 */
	private void dumpInputStack() {
		Iterator<String> iter;
		String iValue;
		StringBuilder sb;

		iter = mInputStack.iterator();

		sb = new StringBuilder();

		while (iter.hasNext()) {
			iValue = iter.next();
			sb.append(iValue);
		}

		mStackText.setText(sb.toString());
	}

	/**
	 * Computes left operator right from mOperationStack and returns the result as text, or null
	 * when the stack does not have the expected size or the result is NaN. On success after an
	 * operator press the stack is left as result, next operator; after = or OK it is left empty.
	 */
	private String evaluateResult(boolean requestedByUser) {
		String left;
		String operator;
		String right;
		String tmp = null;
		String resultStr;
		double result;
		double leftVal, rightVal;

		resultStr = null;

		// An operator press makes the stack left, operator, right, next operator (4 entries); =
		// and OK add only the right operand (3 entries). Any other size, such as the 2 entries
		// after the first operator, returns null and computes nothing.
		if (!requestedByUser && mOperationStack.size() == 4
				|| requestedByUser && mOperationStack.size() == 3) {


			left = mOperationStack.get(0);
			operator = mOperationStack.get(1);
			right = mOperationStack.get(2);
			if (!requestedByUser)
				tmp = mOperationStack.get(3);

			result = Double.NaN;

			leftVal = Double.parseDouble(left.toString());
			rightVal = Double.parseDouble(right.toString());

			if (operator.equals(KeypadButton.DIV.getText())) {
				result = leftVal / rightVal;
			} else if (operator.equals(KeypadButton.MULTIPLY.getText())) {
				result = leftVal * rightVal;
			} else if (operator.equals(KeypadButton.PLUS.getText())) {
				result = leftVal + rightVal;
			} else if (operator.equals(KeypadButton.MINUS.getText())) {
				result = leftVal - rightVal;
			}

			resultStr = doubleToString(result);

			if (resultStr == null) {

				resultStr = null;
			} else {

				// When the result text is null the stack is left untouched, so the pending
				// operation stays for the next key.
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
	 * Whole results print without a fraction and others in Double's own form: 15.0 gives 15, 2.5
	 * gives 2.5, NaN gives null.
	 */
	private String doubleToString(double value) {
		long longVal;
		String s;

		if (Double.isNaN(value)) {
			s = null;
		} else {
			longVal = (long) value;

			// Is the double actually an integer?
			// Then format as long
			if (longVal == value) {
				s = Long.toString(longVal);
			} else {
				s = Double.toString(value);
			}
		}

		return s;
	}

	private double tryParseUserInput() {
		double result;
		String inputStr;

		inputStr = userInputText.getText().toString();

		result = Double.NaN;

		try {
			result = Double.parseDouble(inputStr);
		} catch (NumberFormatException e) {
		}

		return result;
	}

	private void displayMemoryStat() {

		if (Double.isNaN(memoryValue))
			memoryStatText.setText("");
		else
			memoryStatText.setText("M = " + doubleToString(memoryValue));
	}

	/**
	 * Fills the edit spinner with the types in itypes_table whose changed column is 1 and selects
	 * uptype, the edited record's current type.
	 */
	public void retrieve() {
		types.clear();
		Cursor c1 = indb.rawQuery("select Type from itypes_table where changed='1'", null);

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
		spinner.setSelection(adapter.getPosition(uptype));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The gallery path creates the output folder first and asks the crop to write into
		// UserPhoto.jpg, the same file the crop branch below reads.
		if (requestCode == SELECT_FILE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			String root = Environment.getExternalStorageDirectory().toString();
			File mydir = new File(root + "/Brinoria/expensemanager");
			mydir.mkdirs();
			// Create a name for the saved image
			String fname = "UserPhoto.jpg";
			File file = new File(mydir, fname);
			Intent intent1 = new Intent("com.android.camera.action.CROP");
			intent1.setDataAndType(data.getData(), "image/*");
			intent1.putExtra("scale", true);
			intent1.putExtra("circleCrop", new String(""));
			intent1.putExtra("return-data", false);
			intent1.putExtra("output", Uri.fromFile(file));
			startActivityForResult(intent1, PIC_CROP);
		} else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
			// The camera wrote its photo to the URI kept in the uri field, which is now cropped
			// into UserPhoto.jpg.
			performCrop1(uri);
		} else if (requestCode == PIC_CROP && resultCode == Activity.RESULT_OK) {
			File root = Environment.getExternalStorageDirectory();
			userPhotoFile = new File(root.getAbsolutePath() + "/Brinoria/expensemanager/UserPhoto.jpg");
			String fi = userPhotoFile.getPath();
			Bitmap edt_bm = Utils.compressImage(Income_history.this, String.valueOf(fi));
			imgedt_Photo.setImageBitmap(edt_bm);
			// flip 0 marks that the dialog now holds a picture, so the next tap on it offers view,
			// replace or remove.
			flip = 0;
			bitmaptoblop(edt_bm);
		}
	}

	/**
	 * Encodes the bitmap as PNG into edts_byteArray, which the edit save writes to inimage. PNG is
	 * lossless, so the quality value has no effect on it.
	 */
	public void bitmaptoblop(Bitmap bm) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
		edts_byteArray = stream.toByteArray();
	}

	/**
	 * Asks the device's crop activity to crop the camera photo into UserPhoto.jpg with the result
	 * delivered as a file rather than returned data; a toast appears when no activity handles the
	 * crop action.
	 */
	private void performCrop1(Uri picUri) {
		try {
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			cropIntent.setDataAndType(picUri, "image/*");
			cropIntent.putExtra("crop", "true");
			cropIntent.putExtra("scale", true);
			cropIntent.putExtra("circleCrop", new String(""));
			cropIntent.putExtra("return-data", false);
			File root = Environment.getExternalStorageDirectory();
			userPhotoFile = new File(root.getAbsolutePath() + "/Brinoria/expensemanager/UserPhoto.jpg");
			cropIntent.putExtra("output", Uri.fromFile(new File(userPhotoFile.getPath())));
			startActivityForResult(cropIntent, PIC_CROP);
		} catch (ActivityNotFoundException anfe) {
			String errorMessage = "Whoops - your device doesn't support the crop action!";
			Toast toast = Toast
					.makeText(this, errorMessage, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	private void performCrop(Uri picUri) {
		try {
			//call the standard crop action intent
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			//indicate image type and Uri
			cropIntent.setDataAndType(picUri, "image/*");
			//set crop properties
			cropIntent.putExtra("crop", "true");
			//indicate aspect of desired crop
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			//indicate output X and Y
			cropIntent.putExtra("outputX", 420);
			cropIntent.putExtra("outputY", 420);
			cropIntent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg")));
			startActivityForResult(cropIntent, PIC_CROP);
		}
		catch (ActivityNotFoundException anfe) {
		}
	}

	/**
	 * Shows the bitmap full screen in a zoomable view with a back arrow. On dismiss,
	 * MainActivity.load_addFromMain is called again for both the add and ads_ed containers.
	 */
	public void imgviewdia(Bitmap bm) {
		final Dialog viewimgdia = new Dialog(Income_history.this, android.R.style.Theme_NoTitleBar_Fullscreen);
		viewimgdia.setContentView(R.layout.viewimage);
		LinearLayout ads = (LinearLayout) viewimgdia.findViewById(R.id.ads_d);
		MainActivity.load_addFromMain(Income_history.this, ads);
		TouchImageView img_zview = (TouchImageView) viewimgdia.findViewById(R.id.img_zview);
		ImageView img_vimgback = (ImageView) viewimgdia.findViewById(R.id.img_vimgback);
		img_vimgback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewimgdia.dismiss();
			}
		});
		img_zview.setImageBitmap(bm);
		viewimgdia.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override

			public void onDismiss(DialogInterface arg0) {
				MainActivity.load_addFromMain(Income_history.this, add);
				MainActivity.load_addFromMain(Income_history.this, ads_ed);
			}
		});

		viewimgdia.show();

	}

	/**
	 * Offers view, replace by camera, replace from gallery, or remove for a picture already in the
	 * edit dialog.
	 */
	public void reselectimg(final Bitmap edt_bm1) {

		final CharSequence[] items = {"View picture", "Take new Photo", "Choose from Gallery", "Remove Picture"};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Please Select");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("View picture")) {
					dialog.dismiss();
					imgviewdia(edt_bm1);
				} else if (items[item].equals("Take new Photo")) {
					cameraPermissionFun();
				} else if (items[item].equals("Choose from Gallery")) {
					GalleryPermissionFun();
				} else if (items[item].equals("Remove Picture")) {
					// Removal only clears the dialog's state; the stored picture becomes empty
					// once the edit is saved, and flip 1 makes the next tap offer camera or
					// gallery directly.
					imgedt_Photo.setImageResource(R.drawable.picimage);
					edts_byteArray = emptyArray;
					flip = 1;
					dialog.dismiss();
				}
			}
		});

		builder.show();
	}

	/**
	 * Offered when the edit dialog has no picture; each choice goes through its permission check
	 * before the camera or gallery opens.
	 */
	private void selectImage() {
		final CharSequence[] items = {"Take Photo", "Choose from Gallery"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Attach Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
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
	 * The camera writes its full-size photo to UserPhoto1.jpg, kept apart from the crop output
	 * UserPhoto.jpg; the URI is saved in the uri field for onActivityResult.
	 */
	private void cameraIntent() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String imageFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Brinoria/expensemanager/UserPhoto1.jpg";
			File imageFile = new File(imageFilePath);
			uri = Uri.fromFile(imageFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (ActivityNotFoundException anfe) {
			String errorMessage = "Whoops - your device doesn't support capturing images!";
			Toast toast = Toast
					.makeText(this, errorMessage, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Opens the gallery picker; the chosen image's URI comes back in onActivityResult under
	 * SELECT_FILE.
	 */
	private void galleryIntent() {
		Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(galleryIntent, SELECT_FILE);
	}

	/**
	 * Creates the validation alert and its title view each time; callers set the title text and
	 * call show after this returns.
	 */
	public void dialog1() {
		alertDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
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
	 * Starts only when the button sits exactly at the off-screen offset, so repeated scroll events
	 * do not restart a running animation.
	 */
	public void slideInFab(FloatingActionButton mFab) {
		// Animate the FAB to slide in from the bottom of the screen
		ViewGroup.MarginLayoutParams lp =
				(ViewGroup.MarginLayoutParams) mFab.getLayoutParams();

		// The margins are set on this view, so add that to the translation
		float dy = mFab.getHeight() + lp.bottomMargin;

		// Only slide in when the view is currently translated off the screen
		if (mFab.getTranslationY() == dy) {
			// make the fab visible before animating into view
			mFab.setVisibility(View.VISIBLE);
			mFab.animate()
					.setStartDelay(0)
					.setDuration(200)
					.setInterpolator(new FastOutLinearInInterpolator())
					.translationY(0)
					.setListener(new AnimatorListenerAdapter() {
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
						}
					}).start();
		}
	}

	/**
	 * Starts only from the resting position 0, and the button is made invisible once it has slid
	 * the full height plus bottom margin out of view.
	 */
	public void slideOutFab(final FloatingActionButton mFab) {
		// Animate the FAB to slide outside the bottom of the screen
		ViewGroup.MarginLayoutParams lp =
				(ViewGroup.MarginLayoutParams) mFab.getLayoutParams();

		// The margins are set on this view, so add that to the translation
		float dy = mFab.getHeight() + lp.bottomMargin;

		// Hiding the view means to translate it off the screen
		if (mFab.getTranslationY() == 0) {
			mFab.animate()
					.setStartDelay(0)
					.setDuration(200)
					.setInterpolator(new FastOutLinearInInterpolator())
					.translationY(dy)
					.setListener(new AnimatorListenerAdapter() {
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							// Set it back to invisible
							mFab.setVisibility(View.INVISIBLE);
						}
					}).start();
		}
	}

	/**
	 * The camera path needs both camera and storage permission on API 23 and later; if either is
	 * missing, the same permission dialog as the share button is shown, otherwise the camera opens
	 * at once.
	 */
	public void cameraPermissionFun() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				final Dialog dialog = new Dialog(Income_history.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
				dialog.setContentView(R.layout.permission_dialog_layout);
				TextView ok = (TextView) dialog.findViewById(R.id.permission_ok);
				TextView txt = (TextView) dialog.findViewById(R.id.txt);
				if (sp.getInt(Income_history.this, "permission") == 2) {
					txt.setText("To access Camera/Gallery Please enable the following permissions in App settings");
				} else {
					txt.setText("To access Camera/Gallery Please grant the following permissions");
				}
				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (sp.getInt(Income_history.this, "permission") == 2) {
							Intent intent = new Intent();
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setAction(ACTION_APPLICATION_DETAILS_SETTINGS);
							Uri uri = Uri.fromParts("package", getPackageName(), null);
							intent.setData(uri);
							startActivity(intent);
							dialog.dismiss();
						} else {
							requestPermissions(new String[]{CAMERA, WRITE_EXTERNAL_STORAGE}, 153);
							dialog.dismiss();
						}
					}
				});
				dialog.show();
			} else {
				cameraIntent();
			}
		} else {
			cameraIntent();
		}
	}

	/**
	 * Checks storage permission only, but the dialog's request asks for camera and storage
	 * together under code 153, the same request the camera path makes.
	 */
	public void GalleryPermissionFun() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				final Dialog dialog = new Dialog(Income_history.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
				dialog.setContentView(R.layout.permission_dialog_layout);
				TextView txt = (TextView) dialog.findViewById(R.id.txt);
				if (sp.getInt(Income_history.this, "permission") == 2) {
					txt.setText("To access Camera/Gallery, Please enable the following permissions in App settings");
				} else {
					txt.setText("To access Camera/Gallery, Please grant the following permissions");
				}
				TextView ok = (TextView) dialog.findViewById(R.id.permission_ok);
				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (sp.getInt(Income_history.this, "permission") == 2) {
							Intent intent = new Intent();
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setAction(ACTION_APPLICATION_DETAILS_SETTINGS);
							Uri uri = Uri.fromParts("package", getPackageName(), null);
							intent.setData(uri);
							startActivity(intent);
							dialog.dismiss();
						} else {
							requestPermissions(new String[]{CAMERA, WRITE_EXTERNAL_STORAGE}, 153);
							dialog.dismiss();
						}
					}
				});
				dialog.show();
			} else {
				galleryIntent();
			}
		} else {
			galleryIntent();
		}
	}

	/**
	 * Records the outcome of request 153 in the permission flag that the three permission dialogs
	 * read: 1 when granted, 2 when denied with no rationale offered, and 0 when a rationale is
	 * offered for the camera and storage pair.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {
			case 153:
				// the share request asks for a single permission, the camera/gallery request for two
				boolean twoResults = grantResults.length > 1 && permissions.length > 1;
				// Granted means the first result is granted and, when two were asked for, the
				// second one too; the share request has one result, so only the first is checked.
				if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED && (!twoResults || grantResults[1] == PERMISSION_GRANTED)) {
					sp.putInt(Income_history.this, "permission", 1);
				} else if (grantResults.length > 0) {
					if (grantResults[0] == PackageManager.PERMISSION_DENIED || (twoResults && grantResults[1] == PackageManager.PERMISSION_DENIED)) {
						boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
						boolean showRationale1 = twoResults && shouldShowRequestPermissionRationale(permissions[1]);
						// Android stops offering a rationale after the user denies and chooses not
						// to be asked again, so with no rationale for either permission the flag
						// becomes 2 and the dialogs send the user to the settings page.
						if (!showRationale && !showRationale1) {
							sp.putInt(Income_history.this, "permission", 2);
						} else {
							if (twoResults && CAMERA.equals(permissions[0]) && WRITE_EXTERNAL_STORAGE.equals(permissions[1])) {
								sp.putInt(Income_history.this, "permission", 0);
							}
						}
					}
				}
				break;
		}
	}
}
