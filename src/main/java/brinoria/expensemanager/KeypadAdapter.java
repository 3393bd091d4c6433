/*
 * Supplies the calculator grid with one Button per KeypadButton constant, in declaration order.
 * Each button carries its constant as its tag and shares one click listener, so the listener reads
 * the tag to learn which key was pressed. Colours follow the key's category.
 */
package brinoria.expensemanager;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

/**
 * Grid adapter of the calculator keys: one Button per KeypadButton, tagged with its key and
 * coloured by its category.
 */
public class KeypadAdapter extends BaseAdapter {

    private final Context context;
    private final KeypadButton[] buttons = KeypadButton.values();
    /**
     * Read in every getView, so it should be set before the grid builds its cells; cells built
     * before it is set have no listener until they are rebuilt.
     */
    private View.OnClickListener onButtonClick;

    public KeypadAdapter(Context context) {
        this.context = context;
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        onButtonClick = listener;
    }

    @Override
    public int getCount() {
        return buttons.length;
    }

    @Override
    public Object getItem(int position) {
        return buttons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled Button is reused, then fully relabelled, retagged and recoloured below, so
        // nothing from its previous key survives.
        Button btn = convertView instanceof Button ? (Button) convertView : new Button(context);
        KeypadButton key = buttons[position];
        btn.setText(key.getText());
        btn.setTag(key);
        btn.setOnClickListener(onButtonClick);
        switch (key.getCategory()) {
            case NUMBER:
                btn.setBackgroundColor(Color.parseColor("#ECEFF1"));
                btn.setTextColor(Color.BLACK);
                break;
            case OPERATOR:
                btn.setBackgroundColor(Color.parseColor("#B2DFDB"));
                btn.setTextColor(Color.BLACK);
                break;
            case CLEAR:
                btn.setBackgroundColor(Color.parseColor("#FFCDD2"));
                btn.setTextColor(Color.BLACK);
                break;
            case RESULT:
                btn.setBackgroundColor(Color.parseColor("#00796B"));
                btn.setTextColor(Color.WHITE);
                break;
            // Among the shown keys, only DECIMAL_SEP, whose category is OTHER, falls here.
            default:
                btn.setBackgroundColor(Color.parseColor("#CFD8DC"));
                btn.setTextColor(Color.BLACK);
                break;
        }
        return btn;
    }
}
