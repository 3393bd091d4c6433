/*
 * Lists budget titles with their date ranges and summed amounts, and lets each row be deleted or
 * edited in place. Rows are built from five parallel lists indexed by list position; imgid holds
 * each row's database id. Deleting or saving an edit writes to budgettitle_table and budgettable
 * through the static Budgettitlesadd.indb handle, then refreshlist reloads every list from the
 * database and redraws. The edit dialog shows dates as dd-MM-yyyy but keeps datefrm and dateto as
 * yyyy-MM-dd. It shares the fields pos, datefrm, dateto and the date labels with the picker and
 * range-check methods.
 */
package brinoria.expensemanager;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AddbudtitListAdapter extends BaseAdapter {
	Context context;
	/**
	 * Parallel to imgid, datest, dateend and amt: index i in each list describes the same budget
	 * row, so all five must keep the same length.
	 */
	ArrayList<String> title;
	ArrayList<String> datest;
	ArrayList<String> dateend;
	ArrayList<String> amt;
	ArrayList<Integer> imgid;
	LayoutInflater inflater;
	DatePickerDialog datePickerDialog;
	EditText edtx_budtitle;

	Button btn_save, btn_clear;
	ImageView datepic1, datepic2;
	TextView txt_getdate1, txt_getdate2;
	String title_st;
	DecimalFormat format;
	/**
	 * One entry per other budget row that has the edited title: 0 if its range overlaps the picked
	 * range, 1 if the two are separate.
	 */
	ArrayList<Integer> chk;
	Calendar calendar;
	/**
	 * Picked range in yyyy-MM-dd form; an empty string means no date is chosen, and save refuses
	 * to proceed until both are set.
	 */
	String dateto, datefrm,st;
	Date date1, date2, dateto1, datefrom;
	/**
	 * pos is the list index of the row being edited; it is set just before edittitdatadia runs and
	 * is read again later by the save callbacks.
	 */
	int day, month, year,id,pos;
	String str_day, str_month, str_year;

	String str_day1, str_month1, str_year1;

	/**
	 * Keeps references to the caller's lists rather than copies, so refreshlist's clear and add
	 * calls also change the caller's lists.
	 */
	public AddbudtitListAdapter(Context context, ArrayList<Integer> imgid, ArrayList<String> title, ArrayList<String> datest, ArrayList<String> dateend, ArrayList<String> amt) {
		this.context = context;
		this.title = title;
		this.datest = datest;
		this.dateend = dateend;
		this.amt = amt;
		this.imgid = imgid;

	}

	/**
	 * Row count comes from imgid alone, which relies on the other lists being the same length.
	 */
	public int getCount() {
		return imgid.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself; callers get row data from the parallel lists, not from this
		// value.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.addbudtitadapter, null);
		// Grouping-free pattern with at most two decimals, so a sum of 1234.567 shows as 1234.57
		// and 12.0 shows as 12.
		format = new DecimalFormat("##########");
		format.setMaximumFractionDigits(2);
		TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
		TextView txt_datest1 = (TextView) view.findViewById(R.id.txt_datest1);
		TextView txt_dateend1 = (TextView) view.findViewById(R.id.txt_dateend1);
		TextView txt_amt1 = (TextView) view.findViewById(R.id.txt_amt1);
		ImageView img_edit = (ImageView) view.findViewById(R.id.img_edit);
		ImageView img_delete = (ImageView) view.findViewById(R.id.img_delete);
		txt_title.setText(title.get(position));
		txt_datest1.setText(datest.get(position));
		txt_dateend1.setText(dateend.get(position));
		txt_amt1.setText(amt.get(position));

		img_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion only happens after Yes; the dialog cannot be dismissed by tapping
				// outside it because it is not cancelable.
				final AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
				builder1.setMessage("Are you sure want to delete this...?");
				builder1.setCancelable(false);

				builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, int id) {
								Toast.makeText(context, title.get(position) + " Budget deleted successfully", Toast.LENGTH_SHORT).show();
								// Removes the title row by id, then the budget entries tied to
								// that id and title, before reloading the lists so the row
								// disappears.
								Budgettitlesadd.indb.execSQL("delete from budgettitle_table where id='"	+ imgid.get(position) + "'");
								Budgettitlesadd.indb.execSQL("delete from budgettable where title=? and bid='"+imgid.get(position)+"'", new Object[]{title.get(position)});
								refreshlist();
								dialog.dismiss();
							}
						});
				builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});

				AlertDialog alert11 = builder1.create();
				alert11.show();

			}
		});

		img_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records which row is being edited so the dialog and its save callbacks can look
				// up imgid and title at that index.
				pos=position;
				edittitdatadia();
			}
		});

		return view;
	}

	/**
	 * Opens the edit dialog preloaded from the database row for pos. The dialog and its listeners
	 * are set up and shown only if that row exists. Save checks the title and dates, then either
	 * asks for confirmation or runs an overlap check against other budgets with the same title.
	 */
	public void edittitdatadia() {
		// Cleared first so values from a previous edit do not carry over if the row lookup finds
		// nothing.
		dateto="";
		datefrm="";
		final Dialog addtitdata_dia = new Dialog(context,android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
		addtitdata_dia.setContentView(R.layout.addtitdatadia);

		edtx_budtitle = (EditText) addtitdata_dia.findViewById(R.id.edtx_budtitle);
		LinearLayout layout = (LinearLayout) addtitdata_dia.findViewById(R.id.lin1);
		LinearLayout layout1 = (LinearLayout) addtitdata_dia.findViewById(R.id.lin2);

		txt_getdate1 = (TextView) addtitdata_dia.findViewById(R.id.txt_getdate1);
		txt_getdate2 = (TextView) addtitdata_dia.findViewById(R.id.txt_getdate2);
		datepic1 = (ImageView) addtitdata_dia.findViewById(R.id.datepic1);
		datepic2 = (ImageView) addtitdata_dia.findViewById(R.id.datepic2);
		btn_save = (Button) addtitdata_dia.findViewById(R.id.btn_save);
		btn_clear = (Button) addtitdata_dia.findViewById(R.id.btn_clear);
		
		Cursor c=Budgettitlesadd.indb.rawQuery("select * from budgettitle_table where id='" + imgid.get(pos)+ "'", null);
			// An empty result shows no dialog; the method then just closes the cursor.
			if(c.getCount()!=0){
				c.moveToFirst();
				st=c.getString(c.getColumnIndex("budtitle"));
				title_st=c.getString(c.getColumnIndex("budtitle"));
				edtx_budtitle.setText(title_st);
				// Preloads the stored yyyy-MM-dd dates so saving without picking new ones keeps
				// the old range.
				datefrm=c.getString(c.getColumnIndex("sdate"));
				dateto=c.getString(c.getColumnIndex("edate"));
				// The stored form yyyy-MM-dd splits into year, month and day, and is shown
				// reversed as dd-MM-yyyy.
				String[] str_date = c.getString(c. getColumnIndex("sdate")) .split("\\-");
				str_day = str_date[2];
				str_month = str_date[1];
				str_year = str_date[0];
				txt_getdate1.setText(str_day + "-" + str_month+ "-" + str_year);
				
				String[] str_date1 = c.getString(c. getColumnIndex("edate")) .split("\\-");
				str_day1 = str_date1[2];
				str_month1 = str_date1[1];
				str_year1 = str_date1[0];
				txt_getdate2.setText(str_day1 + "-" + str_month1 + "-"+ str_year1);

		// Empties both the labels and the stored dates, so save will ask for a title and both
		// dates again.
		btn_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_getdate1.setText("");
				txt_getdate2.setText("");
				edtx_budtitle.setText("");
				datefrm="";
				dateto="";
				txt_getdate1.setError(null);
				txt_getdate2.setError(null);
				edtx_budtitle.setError(null);
			}
		});

		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Titles are compared and stored in upper case, so titles typed in different
				// letter cases count as the same title.
				title_st = edtx_budtitle.getText().toString().trim().toUpperCase();

				// Checks run in order: title, then from date, then to date; only the first missing
				// value is reported.
				if (title_st.length() == 0) {
					edtx_budtitle.setError("Please enter your budget title");
				} else if (datefrm.length() == 0) {
					txt_getdate1.setError("please select from date");
					Toast.makeText(context, "please select from date", Toast.LENGTH_SHORT).show();
				} else if (dateto.length() == 0) {
					txt_getdate2.setError("please select to date");
					Toast.makeText(context, "please select to date", Toast.LENGTH_SHORT).show();
				}

				else if (title_st.length() != 0) {

					// The 25-letter limit is checked before apostrophes are stripped, so a title
					// containing quotes is measured with them included.
					if (title_st.length() <= 25) {

						// sb, the title with single quotes removed, is what gets stored and
						// compared from here on.
						final String sb = title_st.replace("'", "");
						
						// The edited row itself is left out, so its own stored range does not block
						// new dates.
						final Cursor c = Budgettitlesadd.indb.rawQuery("select * from budgettitle_table where budtitle=? and id!=?", new String[]{sb, String.valueOf(imgid.get(pos))});

						// No other budget has this title, so no range check is needed and the user
						// is just asked to confirm.
						if (c.getCount() == 0) {
							
							AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
							builder1.setMessage("Are you sure want to save the edited details...?");
							builder1.setCancelable(false);
							builder1.setPositiveButton(
									"Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											ContentValues values = new ContentValues();
											values.put("budtitle", sb);
											values.put("sdate", datefrm);
											values.put("edate", dateto);
											// Updates the title row, then renames its budget
											// entries from the old title (title.get(pos)) to the
											// new one, but only entries with this bid.
											Budgettitlesadd.indb.update("budgettitle_table", values, "id='" + imgid.get(pos) +"'", null);
											Budgettitlesadd.indb.execSQL("update budgettable set title =? where title=? and bid='"+ imgid.get(pos)+"'", new Object[]{sb, title.get(pos)});
											refreshlist();
											Toast.makeText(context,	"Edited successfully", Toast.LENGTH_SHORT).show();
											addtitdata_dia.dismiss();
											// This cursor stays open until the user answers the
											// confirmation, so both buttons close it.
											c.close();
										}
									});
							builder1.setNegativeButton("No",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.dismiss();
											addtitdata_dia.dismiss();
											c.close();
										}
									});
							AlertDialog alert11 = builder1.create();
							alert11.show();
									
							
							}
						else {
							
							// Other budgets share this title, so the picked range is compared with
							// each of their stored ranges.
							boolean t1 = false;
							chk=new ArrayList<Integer>();
							chk.clear();
							for (int i = 0; i < c.getCount(); i++) {
								c.moveToPosition(i);
								
								String d1 = c.getString(c.getColumnIndex("sdate"));
								String d2 = c.getString(c.getColumnIndex("edate"));
								// If the picked dates equal some existing row with this title, t1
								// blocks the save as a duplicate budget.
								if (datefrm.equals(d1) && dateto.equals(d2)) {
									t1 = true;
									
								}

								// Dates are parsed so before and after can compare them by time
								// value rather than as text.
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
								try {
									date1 = sdf.parse(d1);
									date2 = sdf.parse(d2);
									datefrom = sdf.parse(datefrm);
									dateto1 = sdf.parse(dateto);
								} catch (ParseException e) {
									e.printStackTrace();
								}
								System.out.println("Date1" + sdf.format(date1));
								System.out.println("Date2" + sdf.format(date2));
								
								System.out.println();
								// 0 marks a range overlapping an existing budget with this title, 1 a separate one
								if (date1.equals(datefrom) && date2.equals(dateto1)) {
									chk.add(0);
								} else if (datefrom.after(date2)	&& dateto1.after(date2)) {
									chk.add(1);
								} else if (datefrom.before(date1) && dateto1.before(date1)) {
									chk.add(1);
								} else {
									chk.add(0);
								}
							}
							// The save is allowed only when no identical range exists and every
							// other range with this title is separate.
							boolean t;
							if (t1 == true) {
								t = false;
							} else {
								if (chk.contains(0)) {
									t = false;
								} else {
									t = true;
								}
							}

							// Unlike the no-conflict path, this save runs at once with no
							// confirmation dialog.
							if (t == true) {
								ContentValues values = new ContentValues();
								values.put("budtitle", sb);
								values.put("sdate", datefrm);
								values.put("edate", dateto);
								Budgettitlesadd.indb.update("budgettitle_table", values, "id='" + imgid.get(pos) +"'", null);
								Budgettitlesadd.indb.execSQL("update budgettable set title =? where title=? and bid='"+ imgid.get(pos)+"'", new Object[]{sb, title.get(pos)});
								
								refreshlist();
								Toast.makeText(context,	"Edited successfully", Toast.LENGTH_SHORT).show();
								addtitdata_dia.dismiss();
								c.close();
							}
							else {
								// The dialog stays open so the user can pick different dates or
								// another title.
								Toast.makeText(context, "The Budget is already available",	Toast.LENGTH_SHORT).show();
							}
							
							
							c.close();
						}						
					}

					else {
						Toast.makeText(context,"The Budget title should not exits more than 25 letters..!!!",Toast.LENGTH_SHORT).show();
					}
					
				}

			}
		});


		// Tapping the icon or the label both clear the current from date before opening the
		// picker, so cancelling the picker leaves datefrm empty.
		datepic1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_getdate1.setError(null);
				txt_getdate1.setText("");
				datefrm="";
				dpic_datebetweenone();
			}

		});

		txt_getdate1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				txt_getdate1.setError(null);
				txt_getdate1.setText("");
				datefrm="";
				dpic_datebetweenone();

			}
		});

		datepic2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_getdate2.setError(null);
				txt_getdate2.setText("");
				dateto="";
				dpic_datebetweentwo();
			}
		});

		txt_getdate2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				txt_getdate2.setError(null);
				txt_getdate2.setText("");
				dateto="";
				dpic_datebetweentwo();

			}
		});

		addtitdata_dia.show();
			}
			c.close();
		
		}
		
		
		/**
		 * Reloads all five lists from budgettitle_table, newest id first, and redraws the list.
		 * For each title row it runs a separate sum query over budgettable, so the amount shown is
		 * always recomputed from the stored entries.
		 */
		public void refreshlist(){
			imgid.clear();
			title.clear();
			datest.clear();
			dateend.clear();
			amt.clear();
			final Cursor c = Budgettitlesadd.indb.rawQuery("select * from budgettitle_table  order by id desc", null);
			if(c.getCount()!=0)
			{
				for (int i = 0; i < c.getCount(); i++) {
					c.moveToPosition(i);
					imgid.add(c.getInt(c.getColumnIndex("id")));
					String tit=c.getString(c.getColumnIndex("budtitle"));
					title.add(c.getString(c.getColumnIndex("budtitle")));
					// Stored yyyy-MM-dd is turned into the dd-MM-yyyy text that rows display.
					String[] str_date = c. getString(c. getColumnIndex("sdate")).split("\\-");
					str_day = str_date[2];
					str_month = str_date[1];
					str_year = str_date[0];
					String[] str_date1 = c. getString(c. getColumnIndex("edate")).split("\\-");
					str_day1 = str_date1[2];
					str_month1 = str_date1[1];
					str_year1 = str_date1[0];
					datest.add(str_day + "-" + str_month+ "-" + str_year);
					dateend.add(str_day1  + "-" + str_month1 + "-"+ str_year1 );
					
					// This sums by title and bid, as setlist does. An aggregate without GROUP BY always
					// returns one row, so the first branch runs even when no budget rows match.
					Cursor ca = Budgettitlesadd.indb.rawQuery("select sum(amount) from budgettable where title=? and bid=?",new String[]{tit, String.valueOf(c.getInt(c.getColumnIndex("id")))});
					if (ca.getCount() != 0) {
						ca.moveToFirst();
						String totalamt = format
								.format(ca.getDouble(0));
						amt.add(totalamt);
						ca.close();
					}
					else {
					amt.add("0");
					ca.close();
					}		
				}
				
			}

			c.close();
			notifyDataSetChanged();
			
			
		}
		
	

	/**
	 * Opens a date picker starting at today for the from date. The chosen date goes into
	 * txt_getdate1, and datebetween then updates datefrm and dateto.
	 */
	public void dpic_datebetweenone() {
		txt_getdate1.setText("");
		calendar = Calendar.getInstance();
		day = calendar.get(Calendar.DAY_OF_MONTH);
		month = calendar.get(Calendar.MONTH);
		year = calendar.get(Calendar.YEAR);
		datePickerDialog = new DatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

						// Pads to two digits: day 5 becomes 05, and monthOfYear 2 (zero-based)
						// becomes 3 and then 03.
						String d = String.valueOf(dayOfMonth);
						String m = String.valueOf(monthOfYear + 1);
						String placeDay, placeMonth;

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

						txt_getdate1.setText(placeDay + "-" + placeMonth
								+ "-" + year);
						datebetween();
					}
				}, year, month, day);
		// Earliest selectable date is one second before now, which in practice makes today the
		// first day the picker allows.
		datePickerDialog.getDatePicker().setMinDate(
				System.currentTimeMillis() - 1000);
		datePickerDialog.show();

	}

	/**
	 * Same as the from picker but writes txt_getdate2. Its callers clear the label and dateto
	 * before calling it.
	 */
	public void dpic_datebetweentwo() {
		calendar = Calendar.getInstance();
		day = calendar.get(Calendar.DAY_OF_MONTH);
		month = calendar.get(Calendar.MONTH);
		year = calendar.get(Calendar.YEAR);
		datePickerDialog = new DatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

						String d = String.valueOf(dayOfMonth);
						String m = String.valueOf(monthOfYear + 1);
						String placeDay, placeMonth;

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

						txt_getdate2.setText(placeDay + "-" + placeMonth
								+ "-" + year);
						datebetween();
					}
				}, year, month, day);
		datePickerDialog.getDatePicker().setMinDate(
				System.currentTimeMillis() - 1000);
		datePickerDialog.show();

	}

	/**
	 * Turns the dd-MM-yyyy labels into datefrm and dateto. When both labels are set, the range is
	 * accepted only if it does not end before it starts. An accepted range is converted through
	 * getdate. A rejected one clears dateto while the label still shows the picked date, so save
	 * then reports a missing to date.
	 */
	public void datebetween() {
		if (txt_getdate1.getText().toString().length() != 0
				&& txt_getdate2.getText().toString().length() != 0) {
			String[] str_date = txt_getdate1.getText().toString()
					.split("\\-");
			String str_day = str_date[0];
			String str_month = str_date[1];
			String str_year = str_date[2];

			String[] str_date1 = txt_getdate2.getText().toString()
					.split("\\-");
			String str_day1 = str_date1[0];
			String str_month1 = str_date1[1];
			String str_year1 = str_date1[2];

			
			// Compared field by field: the same day passes, the same month and year needs day <
			// day1, the same year needs month < month1, and an earlier year always passes. For
			// example, from day 15 to day 10 of the same month is rejected.
			if ((Integer.parseInt(str_day) == Integer.parseInt(str_day1))
					&& (Integer.parseInt(str_month) == Integer
							.parseInt(str_month1))
					&& (Integer.parseInt(str_year) == Integer
							.parseInt(str_year1))) {
				getdate();
			} else if ((Integer.parseInt(str_month) == Integer
					.parseInt(str_month1))
					&& (Integer.parseInt(str_year) == Integer
							.parseInt(str_year1))) {
				if (Integer.parseInt(str_day) < Integer
						.parseInt(str_day1)) {
					getdate();
				} else {
					Toast.makeText(
							context,
							"To date should be greater than or equal to From date",
							Toast.LENGTH_SHORT).show();
					dateto = "";
				}

			} else if (Integer.parseInt(str_year) == Integer
					.parseInt(str_year1)) {
				if (Integer.parseInt(str_month) < Integer
						.parseInt(str_month1)) {
					getdate();
				} else {
					dateto = "";
					Toast.makeText(
							context,
							"To date should be greater than or equal to From date",
							Toast.LENGTH_SHORT).show();
				}

			} else if (Integer.parseInt(str_year) < Integer
					.parseInt(str_year1)) {
				getdate();
			} else {
				Toast.makeText(context,
						"To date should be greater than or equal to From date",
						Toast.LENGTH_SHORT).show();
				dateto = "";
			}
		}

		else {
			
			// When only one label is filled, only that date is converted; the other stored date is
			// left as it is.
			if (txt_getdate1.getText().toString().length() != 0) {
				String[] str_date = txt_getdate1.getText().toString()
						.split("\\-");
				String str_day = str_date[0];
				String str_month = str_date[1];
				String str_year = str_date[2];
				datefrm = str_year + "-" + str_month + "-" + str_day;
				Toast.makeText(context, "from date", Toast.LENGTH_SHORT)
						.show();
			} else if (txt_getdate2.getText().toString().length() != 0) {
				String[] str_date1 = txt_getdate2.getText().toString()
						.split("\\-");
				String str_day1 = str_date1[0];
				String str_month1 = str_date1[1];
				String str_year1 = str_date1[2];
				dateto = str_year1 + "-" + str_month1 + "-" + str_day1;
				Toast.makeText(context, "to date", Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Reverses both dd-MM-yyyy labels into yyyy-MM-dd, so 05-03 followed by a year becomes that
	 * year followed by -03-05. Both labels must hold three dash-separated parts.
	 */
	public void getdate() {
		String[] str_date = txt_getdate1.getText().toString().split("\\-");
		String str_day = str_date[0];
		String str_month = str_date[1];
		String str_year = str_date[2];
		datefrm = str_year + "-" + str_month + "-" + str_day;

		String[] str_date1 = txt_getdate2.getText().toString().split("\\-");
		String str_day1 = str_date1[0];
		String str_month1 = str_date1[1];
		String str_year1 = str_date1[2];
		dateto = str_year1 + "-" + str_month1 + "-" + str_day1;
	}

}
