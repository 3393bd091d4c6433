/*
 * Lists income type names with their ids in a RecyclerView, and lets each row's icon open a dialog
 * that renames that type in itypes_table of the Expense_manage database. The two constructor
 * arrays are read at the same index, and the database handle opened in onCreateViewHolder is
 * shared by every row's rename action.
 */
package brinoria.expensemanager;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class Customlistadapter_intype extends RecyclerView.Adapter<Customlistadapter_intype.MyViewHolder> {

    private LayoutInflater inflater; //to inflate custom layout
    /**
     * Only the most recently created holder; binding uses its own parameter.
     */
    MyViewHolder holder;
    /**
     * Must have at least as many entries as types, since getItemCount uses types.length and
     * binding reads id at the same position.
     */
    int[] id;
    SQLiteDatabase indb;
    Context context;
    String[] types;


    /**
     * Keeps references to the caller's arrays, so later changes to them show on the next bind.
     */
    public Customlistadapter_intype(Context context1, String[] type, int[] type_id) {
        context = context1;
        inflater = LayoutInflater.from(context1);
        id = type_id;
        types = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.customlist_intype, parent, false);
        holder = new MyViewHolder(view);
        // Opened on the first holder creation; later holders reuse the same handle.
        if (indb == null || !indb.isOpen()) {
            indb = context.openOrCreateDatabase("Expense_manage", Context.MODE_PRIVATE, null);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.txt_intype.setText(types[position]);
        holder.txt_id.setText(String.valueOf(id[position]));
        holder.img_intype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name captured at bind time is both the dialog's initial text and the WHERE
                // key of the update.
                final String s = types[position];
                final Dialog dia = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                dia.setContentView(R.layout.typeedit_dialog);
                Toast.makeText(v.getContext(), s + "", Toast.LENGTH_SHORT).show();
                final EditText edtup = (EditText) dia.findViewById(R.id.edt_up);
                Button btn_okup = (Button) dia.findViewById(R.id.btn_okup);
                ImageView img_close = (ImageView) dia.findViewById(R.id.close_aditype);
                edtup.setText(s);
                btn_okup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Renames every row whose Type equals the old name; the types array is not
                        // changed, so the row shows the old name until the adapter gets new data.
                        indb.execSQL("update itypes_table set Type=? where Type=?", new Object[]{edtup.getText().toString(), s});
                        dia.dismiss();
                    }
                });
                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dia.dismiss();
                    }
                });
                dia.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count comes from types alone.
        return types.length;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_intype, txt_id;
        ImageView img_intype;

        public MyViewHolder(View convertView) {
            super(convertView);
            txt_intype = (TextView) convertView.findViewById(R.id.txt_intype);
            txt_id = (TextView) convertView.findViewById(R.id.txt_id);
            img_intype = (ImageView) convertView.findViewById(R.id.img_intype);


        }
    }

}
