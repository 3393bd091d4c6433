package brinoria.expensemanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The currency database behind Setting: table currencycode(id_c, country, code, currency_name),
 * filled on first use from assets/currencycode.csv (country,code,currency_name a line). id_c is
 * the 0-based line position; line 0 is the "none" row with an empty code.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private final Context context;

    public DataBaseHelper(Context context) {
        super(context, "currency.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE currencycode (id_c INTEGER PRIMARY KEY, country TEXT, code TEXT, currency_name TEXT)");
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("currencycode.csv"), "UTF-8"));
            String line;
            int id = 0;
            while ((line = in.readLine()) != null) {
                String[] f = line.split(",", -1);
                db.execSQL("insert into currencycode (id_c,country,code,currency_name) values (?,?,?,?)", new Object[]{id++, f[0], f[1], f[2]});
            }
            in.close();
        } catch (IOException e) {
            throw new RuntimeException("currencycode.csv is missing from assets", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor getQry(String sql) {
        return getReadableDatabase().rawQuery(sql, null);
    }
}
