/*
 * Lists notification titles and shades each row by its read flag: a row whose read value is 1 gets
 * a white background, and any other value gets the #B2DFDB tint.
 */
package brinoria.expensemanager;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class notify_adapter extends ArrayAdapter<String> {
    private final Activity context;
    /**
     * read and title are parallel arrays indexed by position. title sets the row count, so read
     * must be at least as long as title.
     */
    private final int[] read;
    private final String[] title;

    public notify_adapter(Activity context, int[] read, String[] title) {
        super(context, R.layout.notify_item, title);
        this.context = context;
        this.read = read;
        this.title = title;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.notify_item, null, true);
        TextView textView1 = (TextView) rowView.findViewById(R.id.textView1);
        textView1.setText(title[position]);
        if(read[position] == 1){
            textView1.setBackgroundColor(Color.parseColor("#ffffff"));
        }else{
            textView1.setBackgroundColor(Color.parseColor("#B2DFDB"));
        }

        return rowView;

    }
}
