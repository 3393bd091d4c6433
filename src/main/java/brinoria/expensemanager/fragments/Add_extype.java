/*
 * Shows the expense types stored in etypes_table of the app-private "Expense_manage" SQLite
 * database as a one-column grid, and lets the user add a type, rename a type, and set each type's
 * changed flag with a checkbox. onCreateView opens the database and calls retrive, which reads
 * every row into the parallel types and id arrays and attaches a new adapter. The adapter reuses
 * the fragment's database handle, writes checkbox changes straight to the table, and calls retrive
 * again whenever its edit dialog closes. Type names are always stored upper-cased and trimmed, and
 * the changed column holds '1' for checked and '0' for unchecked.
 */
package brinoria.expensemanager.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import brinoria.expensemanager.R;

public class Add_extype extends Fragment {
    /**
     * Opened once in onCreateView; the adapter copies this handle in onCreateViewHolder, so both
     * sides query the same database.
     */
    SQLiteDatabase indb;
    /**
     * Filled by retrive in parallel with id, so types[i] and id[i] come from the same row; the
     * adapter holds these same arrays.
     */
    String[] types;
    int[] id;
    String curtype;
    FragmentActivity context;
    RecyclerView inRecyclerView;
    Customlistadapter_extype adapter;
    int pos;
    int count;
    /**
     * Next eID for an insert. When etypes_table is empty it is not recomputed, so the insert uses
     * whatever h already holds, which is 0 on a fresh fragment.
     */
    int h;
    Dialog dialog;
    /**
     * eIDs of expense_table rows whose Type equals the name being renamed; cleared before each
     * fill so ids from an earlier edit do not carry over.
     */
    ArrayList<Integer> typetab_up = new ArrayList<>();
    FloatingActionButton fab_add;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_extype, container, false);
        context = getActivity();
        // MODE_PRIVATE keeps the database file inside the app's own storage; openOrCreateDatabase
        // creates the file if it does not exist yet.
        indb = getActivity().openOrCreateDatabase("Expense_manage", Context.MODE_PRIVATE, null);
        fab_add = (FloatingActionButton) v.findViewById(R.id.fab_add);

        inRecyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);
        // Must run after inRecyclerView is assigned, because retrive sets the layout manager and
        // adapter on it.
        retrive();

        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, so its fields always start empty.
                final Dialog dia = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);

                dia.setContentView(R.layout.addnew_etype);
                final EditText edt = (EditText) dia.findViewById(R.id.edt);
                Button btn_ok = (Button) dia.findViewById(R.id.btn_ok);
                ImageView img_close = (ImageView) dia.findViewById(R.id.close_aditype);

                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
                        dia.dismiss();
                    }
                });
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Whitespace-only input counts as empty. The length check on the next line
                        // uses the untrimmed text, so 24 letters plus two trailing spaces gives 26
                        // and is rejected, although the stored value would be 24 letters.
                        if (edt.getText().toString().trim().length() != 0) {
                            if (edt.getText().toString().length() > 25) {
                                Toast.makeText(getActivity(), "The type should not exists more than 25 letters..!!!", Toast.LENGTH_SHORT).show();
                            } else {
                                Cursor c = indb.rawQuery("select * from etypes_table", null);
                                // The lookup uses the same upper-cased, trimmed form that is
                                // stored, so "food " and "Food" both match a stored FOOD.
                                Cursor c1 = indb.rawQuery("select * from etypes_table where Type=?", new String[]{edt.getText().toString().toUpperCase().trim()});
                                c1.moveToFirst();
                                if (c1.getCount() == 0) {
                                    // next id follows the last stored type
                                    if (c.getCount() != 0) {
                                        // The new id is the eID of the row this cursor returns
                                        // last, plus one; for example, a last eID of 7 gives h =
                                        // 8.
                                        c.moveToLast();
                                        h = c.getInt(c.getColumnIndex("eID")) + 1;
                                    }
                                    // New types start with changed='1', so their checkbox shows as
                                    // checked once the list is rebuilt.
                                    indb.execSQL("insert into etypes_table (eID,Type,changed) values (?,?,'1')", new Object[]{String.valueOf(h), edt.getText().toString().toUpperCase().trim()});
                                    // The list is rebuilt before the dialog closes, so the new
                                    // type appears at once.
                                    retrive();
                                    Toast.makeText(getActivity(), "The new expense type is added successfully", Toast.LENGTH_SHORT).show();
                                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
                                    dia.dismiss();
                                } else {
                                    Toast.makeText(context, "The expense type is already available", Toast.LENGTH_SHORT).show();
                                }
                                c.close();
                                c1.close();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Expense type Cannot be Empty value", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Forces the soft keyboard open as the dialog appears; the close and success paths
                // hide it again through the EditText's window token.
                imm1.toggleSoftInput(imm1.SHOW_FORCED, 0);
                dia.show();
            }
        });
        return v;
    }

    /**
     * On an empty table, types, id and the attached adapter keep their previous values and only a
     * toast is shown.
     */
    public void retrive() {
        Cursor c1 = indb.rawQuery("select * from etypes_table", null);
        if (c1.getCount() != 0) {
            types = new String[c1.getCount()];
            id = new int[c1.getCount()];
            for (int i = 0; i < c1.getCount(); i++) {
                c1.moveToPosition(i);
                types[i] = c1.getString(c1.getColumnIndex("Type"));
                id[i] = c1.getInt(c1.getColumnIndex("eID"));
                // A new adapter is built and attached on every pass of the loop. Because it holds
                // references to the same arrays, the adapter left after the last pass sees every
                // row filled.
                adapter = new Customlistadapter_extype(context, types, id);
                inRecyclerView.setLayoutManager(new GridLayoutManager(inRecyclerView.getContext(), 1));
                inRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(getActivity(), "No value", Toast.LENGTH_SHORT).show();
        }
        c1.close();
    }

    public class Customlistadapter_extype extends RecyclerView.Adapter<Customlistadapter_extype.MyViewHolder> {
        private LayoutInflater inflater;
        Context context;
        String[] types;
        int[] id;
        SQLiteDatabase indb;
        /**
         * Set to the most recently created holder; onBindViewHolder uses its own parameter rather
         * than this field.
         */
        MyViewHolder holder;

        public Customlistadapter_extype(Context context, String[] types, int[] id) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.id = id;
            this.types = types;
        }

        @Override
        public Customlistadapter_extype.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.customlist_extype, parent, false);
            holder = new MyViewHolder(view);
            // Uses the same app-private "Expense_manage" database handle that the fragment opened.
            indb = Add_extype.this.indb;
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.txt_extype.setText(types[position]);
            holder.txt_id.setText(String.valueOf(id[position]));
            // The tag carries the type name, which is compared below against the rows whose
            // changed flag is '1'.
            holder.cb_edlbe.setTag(types[position]);
            // The listener is removed before setChecked, because a recycled holder still carries
            // the previous row's listener and would otherwise write that row's type to the
            // database.
            holder.cb_edlbe.setOnCheckedChangeListener(null);
            holder.cb_edlbe.setChecked(false);
            // Runs once per bind: the box ends up checked only if some row with changed='1' has
            // exactly this type name.
            Cursor c = indb.rawQuery("select * from etypes_table where changed='1'", null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                String ss = c.getString(c.getColumnIndex("Type"));
                if (holder.cb_edlbe.getTag().toString().equals(ss)) {
                    holder.cb_edlbe.setChecked(true);
                }
            }
            c.close();
            // Toggling writes '1' or '0' to every etypes_table row with this type name, keyed by
            // name rather than eID.
            holder.cb_edlbe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked == true) {
                        final String s = types[position];
                        indb.execSQL("update etypes_table set changed='1' where Type=?", new Object[]{s});
                    } else {
                        final String s = types[position];
                        indb.execSQL("update etypes_table set changed='0' where Type=?", new Object[]{s});
                    }
                }
            });

            holder.img_extype.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old name is captured when the edit icon is tapped; it selects both the
                    // etypes_table row and the expense rows to rename.
                    final String s = types[position];
                    final Dialog dia = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                    dia.setContentView(R.layout.typeedit_exdialog);
                    final EditText edtup = (EditText) dia.findViewById(R.id.edt_up);
                    Button btn_okup = (Button) dia.findViewById(R.id.btn_okup);
                    ImageView img_close = (ImageView) dia.findViewById(R.id.close_aditype);
                    edtup.setText(s);
                    // Places the cursor after the existing text so the user can type at its end.
                    edtup.setSelection(s.length());
                    btn_okup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                            builder1.setMessage("Are you sure want to save the edited details...?");
                            builder1.setCancelable(false);
                            builder1.setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            // The input is validated only after the user confirms
                                            // with Yes, so invalid input still shows the
                                            // confirmation first.
                                            if (edtup.getText().toString().trim().length() == 0) {
                                                Toast.makeText(getActivity(), "Expense type Cannot be empty value", Toast.LENGTH_SHORT).show();
                                            } else {
                                                if (edtup.getText().toString().length() > 25) {
                                                    Toast.makeText(getActivity(), "The type should not exists more than 25 letters..!!!", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // Finds any existing type that already has the new
                                                    // upper-cased, trimmed name.
                                                    Cursor c1 = indb.rawQuery("select * from etypes_table where Type=?", new String[]{edtup.getText().toString().toUpperCase().trim()});
                                                    c1.moveToFirst();

                                                    // expenses that carry the old type name
                                                    Cursor c2 = indb.rawQuery("select eID from expense_table where Type=?", new String[]{s});
                                                    typetab_up.clear();
                                                    if (c2.getCount() != 0) {
                                                        for (int i = 0; i < c2.getCount(); i++) {
                                                            c2.moveToPosition(i);
                                                            typetab_up.add(c2.getInt(0));
                                                        }
                                                    }
                                                    // The text is compared with the old name as typed,
                                                    // before any case change. Example: old name FOOD,
                                                    // input "food": the lookup finds FOOD and "food"
                                                    // differs from "FOOD", so the edit is rejected as a
                                                    // duplicate. Input "FOOD" saves unchanged.
                                                    if (c1.getCount() != 0 && !edtup.getText().toString().equals(s)) {
                                                        Toast.makeText(context, "The expense type is already available", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        String uc = edtup.getText().toString().toUpperCase().trim();
                                                        // The type row is renamed first; the expense rows
                                                        // collected above are then renamed one by one by
                                                        // their eID.
                                                        indb.execSQL("update etypes_table set Type=? where Type=?", new Object[]{uc, s});
                                                        for (int i = 0; i < typetab_up.size(); i++) {
                                                            Integer valueid = typetab_up.get(i);
                                                            // Expense rows are matched by the eID values
                                                            // collected from expense_table before the type row
                                                            // was renamed.
                                                            indb.execSQL("update expense_table set Type=? where eID=?", new Object[]{uc, String.valueOf(valueid)});
                                                        }
                                                        Toast.makeText(getActivity(), "Edited successfully", Toast.LENGTH_SHORT).show();
                                                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                                        imm.hideSoftInputFromWindow(edtup.getWindowToken(), 0);
                                                        dia.dismiss();
                                                    }
                                                    c1.close();
                                                    c2.close();
                                                }
                                            }
                                        }
                                    });

                            // No closes the edit dialog as well as the confirmation, so the edit
                            // is abandoned rather than returned to.
                            builder1.setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(edtup.getWindowToken(), 0);
                                            dia.dismiss();
                                        }
                                    });
                            AlertDialog alert = builder1.create();
                            alert.show();
                        }
                    });

                    img_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edtup.getWindowToken(), 0);
                            dia.dismiss();
                        }
                    });
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(imm.SHOW_FORCED, 0);
                    dia.show();
                    // Every dismissal, whether after a successful save, No, or the close icon,
                    // calls retrive, so renamed names show up in a freshly built adapter.
                    dia.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            retrive();
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // Uses the array passed in at construction, which retrive fills to the row count of
            // etypes_table.
            return types.length;
        }

        /**
         * Looks up the four row views once per inflated row so binds do not repeat findViewById.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_extype, txt_id;
            ImageView img_extype;
            CheckBox cb_edlbe;

            public MyViewHolder(View convertView) {
                super(convertView);
                txt_extype = (TextView) convertView.findViewById(R.id.txt_extype);
                txt_id = (TextView) convertView.findViewById(R.id.txt_id);
                img_extype = (ImageView) convertView.findViewById(R.id.img_extype);
                cb_edlbe = (CheckBox) convertView.findViewById(R.id.cb_edlbe);
            }
        }
    }
}
