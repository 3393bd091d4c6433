/*
 * Shows the income types stored in the itypes_table of the private "Expense_manage" SQLite
 * database as a one-column list, and lets the user add, rename and tick them. One database handle
 * is opened when the view is created and closed when it is destroyed. The add dialog, the
 * adapter's checkboxes and the rename dialog all write through that handle. retrieve() rebuilds
 * the list from the table at creation, after each add, and whenever a rename dialog is dismissed.
 * Renaming a type also rewrites the Type column of the incometable rows that used the old name.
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

/**
 * Fragment state is shared by the add dialog, retrieve() and the inner adapter, which reads the
 * outer indb and calls retrieve() directly.
 */
public class Add_intype extends Fragment {
    /**
     * Single handle opened in onCreateView and closed in onDestroyView; every query in this class,
     * including the adapter's, goes through it.
     */
    SQLiteDatabase indb;
    RecyclerView inRecyclerView;
    Customlistadapter_intype adapter;
    /**
     * Parallel arrays filled by retrieve(): types[i] and id[i] come from the same table row.
     */
    String[] types;
    int[] id;
    FragmentActivity context;
    /**
     * h holds the iID given to the next inserted type; as a field it starts at 0 and keeps its
     * value between adds.
     */
    int h, pos, count;
    ArrayList<Integer> typelist = new ArrayList<Integer>();
    FloatingActionButton fab_add;

    /**
     * iIDs of incometable rows found under the type being renamed; cleared before each rename so
     * earlier ids are not reused.
     */
    ArrayList<Integer> typetab_up = new ArrayList<Integer>();
    Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_add_intype, container, false);
        context = getActivity();
        indb = getActivity().openOrCreateDatabase("Expense_manage", Context.MODE_PRIVATE, null);
        fab_add = (FloatingActionButton) v.findViewById(R.id.fab_add);
        inRecyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);
        // Must run after indb and inRecyclerView are assigned above, since it queries the one and
        // fills the other.
        retrieve();

        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dia = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                dia.setContentView(R.layout.addnew_itype);
                final EditText edt = (EditText) dia.findViewById(R.id.edt);
                Button btn_ok = (Button) dia.findViewById(R.id.btn_ok);
                ImageView img_close = (ImageView) dia.findViewById(R.id.close_aditype);
                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(getContext().INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
                        dia.dismiss();
                    }
                });
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Emptiness is tested on the trimmed text but the 25-character limit on
                        // the raw text, so "  SALARY  " passes with length 10, while 24 letters
                        // plus two trailing spaces are rejected.
                        if (edt.getText().toString().trim().length() != 0) {
                            if (edt.getText().toString().length() <= 25) {
                              // c is read only for the last stored id; c1 checks for a duplicate
                              // using the same upper-cased, trimmed form that is stored, so
                              // "salary " matches an existing "SALARY".
                              Cursor  c = indb.rawQuery("select * from itypes_table", null);
                                Cursor c1 = indb.rawQuery("select * from itypes_table where Type=?", new String[]{edt.getText().toString().toUpperCase().trim()});
                                c1.moveToFirst();
                                if (c1.getCount() == 0) {
                                    // the new type gets the id after the last stored one
                                    if (c.getCount() != 0) {
                                        // The last row the cursor returns gives the base: if its
                                        // iID is 4, the new type gets 5. On an empty table h keeps
                                        // its current value.
                                        c.moveToLast();
                                        h = c.getInt(c.getColumnIndex("iID")) + 1;

                                    }

                                    // New types are saved upper-cased with changed='1', so their
                                    // checkbox shows ticked once retrieve() rebuilds the list.
                                    indb.execSQL("insert into itypes_table (iID,Type,changed) values (?,?,'1')", new Object[]{String.valueOf(h), edt
                                            .getText().toString().toUpperCase().trim()});
                                    retrieve();
                                    Toast.makeText(getActivity(), "The new income type is added successfully", Toast.LENGTH_SHORT).show();
                                    InputMethodManager imm = (InputMethodManager) context.getSystemService(getContext().INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
                                    dia.dismiss();
                                } else {
                                    Toast.makeText(context, "The income type is already available", Toast.LENGTH_SHORT).show();
                                }
                                // Both cursors are opened, and closed here, only after both length
                                // checks pass; a duplicate keeps the dialog open.
                                c.close();
                                c1.close();
                            } else {
                                Toast.makeText(getActivity(), "The type should not exists more than 25 letters..!!!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Income type Cannot be empty", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // The keyboard is forced open before the dialog appears; each path that closes the
                // dialog hides it again.
                InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                dia.show();
            }

        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the handle the adapter also uses.
        indb.close();
    }

    /**
     * Reads every itypes_table row into fresh types and id arrays and attaches a new adapter over
     * them. On an empty table it only shows a toast, so the arrays and the adapter already shown
     * stay as they were (none on the first call).
     */
    public void retrieve() {

        Cursor c1 = indb.rawQuery("select * from itypes_table", null);

        if (c1.getCount() != 0) {
            types = new String[c1.getCount()];
            id = new int[c1.getCount()];

            for (int i = 0; i < c1.getCount(); i++) {

                c1.moveToPosition(i);
                types[i] = c1.getString(c1.getColumnIndex("Type"));
                id[i] = c1.getInt(c1.getColumnIndex("iID"));
                // The adapter holds the same arrays that the loop is still filling, so after the
                // last pass it shows every row.
                adapter = new Customlistadapter_intype(context, types, id);
                inRecyclerView.setLayoutManager(new GridLayoutManager(inRecyclerView.getContext(), 1));
                inRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(getActivity(), "No value", Toast.LENGTH_SHORT).show();
        }
        c1.close();
    }

    /**
     * Binds each type to a row with its name, its id, a checkbox mirroring the changed column and
     * an edit icon that opens the rename dialog.
     */
    public class Customlistadapter_intype extends RecyclerView.Adapter<Customlistadapter_intype.MyViewHolder> {
        Context context;
        SQLiteDatabase indb;
        private LayoutInflater inflater;
        String[] types;
        int[] id;
        Customlistadapter_intype.MyViewHolder holder;

        /**
         * Keeps the arrays by reference; getItemCount and binding index them by adapter position.
         */
        public Customlistadapter_intype(Context context, String[] types, int[] id) {

            this.context = context;
            inflater = LayoutInflater.from(context);

            this.id = id;
            this.types = types;
        }

        @Override
        public Customlistadapter_intype.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.customlist_intype, parent, false);
            holder = new Customlistadapter_intype.MyViewHolder(view);
            // Each view holder creation takes the handle on the database file the fragment
            // uses.
            indb = Add_intype.this.indb;

            return holder;
        }

        /**
         * Each bind reads the database once to set the checkbox, then installs the tick and edit
         * handlers for this position.
         */
        @Override
        public void onBindViewHolder(final Customlistadapter_intype.MyViewHolder holder, final int position) {

            holder.txt_intype.setText(types[position]);
            holder.txt_id.setText(String.valueOf(id[position]));
            holder.cb_edlbe.setTag((types[position]));

            // A box is ticked when its tag, the type name, matches a row flagged changed='1'.
            // The box is unticked first, with the old listener removed, so a reused row starts clear.
            holder.cb_edlbe.setOnCheckedChangeListener(null);
            holder.cb_edlbe.setChecked(false);
            // Rows are matched by Type name, held in the checkbox tag, not by id. A box is ticked
            // if any flagged row has that name.
            Cursor c = indb.rawQuery("select * from itypes_table where changed='1'", null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                String ss = c.getString(c.getColumnIndex("Type"));
                if (holder.cb_edlbe.getTag().toString().equals(ss)) {
                    holder.cb_edlbe.setChecked(true);
                }
            }
            c.close();
            // Attached only after the state read from the database is set, so that
            // setChecked(true) writes nothing back.
            holder.cb_edlbe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The update matches by Type, so every row with that name gets the new flag.
                    if (isChecked == true) {
                        String s = types[position];
                        indb.execSQL("update itypes_table set changed='1' where Type=?", new Object[]{s});

                    } else {
                        String s = types[position];
                        indb.execSQL("update itypes_table set changed='0' where Type=?", new Object[]{s});


                    }
                }
            });
            // Opens a rename dialog prefilled with the current name, with the cursor placed at its
            // end.
            holder.img_intype.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // s is the old name, read at click time from the array this adapter was built
                    // with.
                    final String s = types[position];
                    final Dialog dia = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                    dia.setContentView(R.layout.typeedit_dialog);
                    final EditText edtup = (EditText) dia.findViewById(R.id.edt_up);
                    Button btn_okup = (Button) dia.findViewById(R.id.btn_okup);
                    ImageView img_close = (ImageView) dia.findViewById(R.id.close_aditype);
                    edtup.setText(s);
                    edtup.setSelection(s.length());
                    btn_okup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Saving asks for confirmation first. Choosing Yes with invalid input
                            // only shows a toast and leaves the rename dialog open.
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                            builder1.setMessage("Are you sure want to save the edited details...?");
                            builder1.setCancelable(false);

                            builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    if (edtup.getText().toString().trim().length() != 0) {
                                        // Same rule as adding: trimmed text non-empty, raw text at
                                        // most 25 characters.
                                        if (edtup.getText().toString().length() <= 25) {

                                            // Looks for an existing type with the upper-cased,
                                            // trimmed new name.
                                            Cursor c1 = indb.rawQuery("select * from itypes_table where Type=?", new String[]{edtup.getText().toString().toUpperCase().trim()});
                                            c1.moveToFirst();
                                            // ids of the income entries that use the type being renamed
                                            final Cursor c2 = indb.rawQuery("select iID from incometable where Type=?", new String[]{s});
                                            typetab_up.clear();
                                            if (c2.getCount() != 0) {
                                                for (int i = 0; i < c2.getCount(); i++) {
                                                    c2.moveToPosition(i);
                                                    typetab_up.add(c2.getInt(0));
                                                }

                                            }
                                            c2.close();

                                            // A match is rejected unless the raw input equals s
                                            // exactly. Editing "SALARY" to "salary" finds the
                                            // SALARY row, and "salary" differs from "SALARY", so
                                            // it reports "already available". Leaving "SALARY"
                                            // untouched saves it unchanged.
                                            if (c1.getCount() != 0 && !edtup.getText().toString().equals(s)) {
                                                Toast.makeText(context, "The income type is already available", Toast.LENGTH_SHORT).show();
                                            } else {
                                                String uc = edtup.getText().toString().toUpperCase().trim();
                                                // The type row is renamed by its old name, then each
                                                // collected income row is updated by its iID.
                                                indb.execSQL("update itypes_table set Type=? where Type=?", new Object[]{uc, s});

                                                for (int i = 0; i < typetab_up.size(); i++) {
                                                    Integer valueid = typetab_up.get(i);
                                                    indb.execSQL("update incometable set Type=? where iID=?", new Object[]{uc, String.valueOf(valueid)});
                                                }

                                                Toast.makeText(getActivity(), "Edited successfully", Toast.LENGTH_SHORT).show();
                                                InputMethodManager imm = (InputMethodManager) context.getSystemService(getContext().INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(edtup.getWindowToken(), 0);
                                                dia.dismiss();


                                            }
                                            c1.close();


                                        } else {
                                            Toast.makeText(getActivity(), "The type should not exits more than 25 letters..!!!", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        Toast.makeText(getActivity(), "Cannot save an empty value", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            // No closes the rename dialog without saving; the dismiss listener
                            // still reloads the list.
                            builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    InputMethodManager imm = (InputMethodManager) context.getSystemService(getContext().INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(edtup.getWindowToken(), 0);
                                    dia.dismiss();
                                }
                            });
                            AlertDialog alert11 = builder1.create();
                            alert11.show();
                        }
                    });

                    img_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(getContext().INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edtup.getWindowToken(), 0);
                            dia.dismiss();
                        }
                    });
                    InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    dia.show();
                    // Runs on every dismissal (save, No or close icon), so the list is rebuilt
                    // from the table each time the rename dialog goes away.
                    dia.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            retrieve();
                        }
                    });


                }
            });
        }


        /**
         * Row count follows the types array this adapter was built with.
         */
        @Override
        public int getItemCount() {
            return types.length;

        }

        /**
         * Looks up the four row views once per inflated row so binding can reuse them.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_intype, txt_id;
            ImageView img_intype;
            CheckBox cb_edlbe;

            public MyViewHolder(View convertView) {
                super(convertView);
                txt_intype = (TextView) convertView.findViewById(R.id.txt_intype);
                txt_id = (TextView) convertView.findViewById(R.id.txt_id);
                img_intype = (ImageView) convertView.findViewById(R.id.img_intype);
                cb_edlbe = (CheckBox) convertView.findViewById(R.id.cb_edlbe);
            }
        }
    }
}
