/*
 * Builds the add-entry form from a layout and fills the type spinner from the rows of the type
 * table whose changed column is '1'. It also opens its own database handle, which onDestroyView
 * closes. Tapping the amount field opens a calculator dialog whose OK writes the result back into
 * the field, and tapping the date opens a date picker capped at today. Subclasses pass only table
 * and column names, so save builds one ContentValues row. Its id is one above the table's highest
 * id, and its date columns are named from prefix plus day, month and year.
 */
package brinoria.expensemanager.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Stack;

import brinoria.expensemanager.KeypadAdapter;
import brinoria.expensemanager.KeypadButton;
import brinoria.expensemanager.R;

/**
 * The add-entry form that Income and expense share: type, amount through the calculator, date,
 * remarks and, for expenses, the payment mode. Save inserts one row with the next free id.
 */
abstract class AddEntry extends Fragment {

    /**
     * These table and column names are set once by each subclass and go straight into SQL strings
     * and ContentValues keys.
     */
    final String label, table, idColumn, typeTable, prefix, imageColumn;
    final boolean withPaymode;

    SQLiteDatabase indb;
    Spinner spin_type, spin_paymode;
    EditText edt_amount, edt_date, edt_remarks;
    /**
     * The chosen date. month is zero-based, as Calendar gives it, so it is shown and stored plus
     * one.
     */
    int day, month, year;

    Dialog dialog, alertDialog;
    TextView userInputText, mStackText;
    /**
     * mInputStack holds the text of the expression line. mOperationStack holds the operands and
     * operators still to be evaluated, at most [left, op, right, next op].
     */
    Stack<String> mInputStack, mOperationStack;
    String mDecimalSeperator;
    /**
     * resetInput means an operator was just pressed, so the next digit starts a new number.
     * hasFinalResult means the display holds a CALCULATE result, which the next digit replaces.
     */
    boolean resetInput, hasFinalResult;

    AddEntry(String label, String table, String idColumn, String typeTable, String prefix, String imageColumn, boolean withPaymode) {
        this.label = label;
        this.table = table;
        this.idColumn = idColumn;
        this.typeTable = typeTable;
        this.prefix = prefix;
        this.imageColumn = imageColumn;
        this.withPaymode = withPaymode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_addentry, container, false);
        indb = getActivity().openOrCreateDatabase("Expense_manage", getActivity().MODE_PRIVATE, null);
        spin_type = (Spinner) v.findViewById(R.id.spin_type);
        spin_paymode = (Spinner) v.findViewById(R.id.spin_paymode);
        edt_amount = (EditText) v.findViewById(R.id.edt_amount);
        edt_date = (EditText) v.findViewById(R.id.edt_date);
        edt_remarks = (EditText) v.findViewById(R.id.edt_remarks);

        ArrayList<String> types = new ArrayList<>();
        // Only types with changed='1' are offered. If none match, the spinner stays empty, and
        // save reports this.
        Cursor c = indb.rawQuery("select Type from " + typeTable + " where changed='1'", null);
        while (c.moveToNext()) {
            types.add(c.getString(0));
        }
        c.close();
        spin_type.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, types));
        if (withPaymode) {
            // The same list as the edit dialog's payment modes.
            String[] modes = {"Cash", "Credit card", "Debit card", "Online banking", "Cheque/DD", "Auto debit dues"};
            spin_paymode.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, modes));
            spin_paymode.setVisibility(View.VISIBLE);
        }

        Calendar cal = Calendar.getInstance();
        // The form starts on today; setDate keeps the three fields and the day-first text in step.
        setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        edt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog picker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int y, int m, int d) {
                        setDate(y, m, d);
                    }
                }, year, month, day);
                // Dates after now cannot be picked.
                picker.getDatePicker().setMaxDate(System.currentTimeMillis());
                picker.show();
            }
        });

        // One calculator dialog is made per view and reused; cal_incom resets its stacks and flags
        // each time it opens.
        dialog = new Dialog(getActivity(), R.style.Theme_AppCompat_Dialog_Alert);
        dialog.setContentView(R.layout.main);
        userInputText = (TextView) dialog.findViewById(R.id.txtInput);
        edt_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = edt_amount.getText().toString();
                // An empty amount starts the calculator at 0, which the first digit key then
                // replaces instead of appending to.
                userInputText.setText(amount.equals("") ? "0" : amount);
                cal_incom();
            }
        });

        ((Button) v.findViewById(R.id.btn_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        indb.close();
    }

    void setDate(int y, int m, int d) {
        year = y;
        month = m;
        day = d;
        // The text is day first with a one-based month, so d=5 and m=0 give text starting 05-01-.
        edt_date.setText(String.format(Locale.US, "%02d-%02d-%04d", d, m + 1, y));
    }

    void save() {
        String amount = edt_amount.getText().toString();
        // The checks run in this order, and only the first one that fails is reported.
        if (amount.length() == 0) {
            alert("Please enter the Amount");
        } else if (amount.equals("0")) {
            alert("Amount can not be zero..!");
        } else if (Double.isInfinite(parseAmount(amount))) {
            alert("Please enter a valid Amount");
        } else if (spin_type.getSelectedItem() == null) {
            alert("Please add a " + label.toLowerCase() + " type first");
        } else {
            // The new id is one above the largest id present, read just before the insert.
            Cursor c = indb.rawQuery("select max(" + idColumn + ") from " + table, null);
            c.moveToFirst();
            int id = c.getInt(0) + 1;
            c.close();
            String remarks = edt_remarks.getText().toString().trim();
            ContentValues values = new ContentValues();
            values.put(idColumn, id);
            // eDate is stored as yyyy-MM-dd, so it sorts as text in date order. Day, one-based
            // month and year also go into separate columns named from prefix, for example iday,
            // imonth and iyear for Income.
            values.put("eDate", String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
            values.put("Type", spin_type.getSelectedItem().toString());
            // Amount is stored as the typed text, not as the parsed number.
            values.put("Amount", amount);
            if (withPaymode) {
                values.put("paymode", spin_paymode.getSelectedItem().toString());
            }
            // Blank remarks are stored as NA.
            values.put("Remarks", remarks.length() == 0 ? "NA" : remarks);
            values.put(prefix + "day", day);
            values.put(prefix + "month", month + 1);
            values.put(prefix + "year", year);
            // A new entry starts with an empty image blob.
            values.put(imageColumn, new byte[0]);
            indb.insert(table, null, values);
            Toast.makeText(getActivity(), label + " added successfully", Toast.LENGTH_SHORT).show();
            // Only amount and remarks are cleared; type, payment mode and date keep their values
            // for the next entry.
            edt_amount.setText("");
            edt_remarks.setText("");
        }
    }

    /**
     * Returns NaN for text that is not a number, so callers test the result instead of catching an
     * exception.
     */
    private double parseAmount(String amount) {
        try {
            return Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    void alert(String message) {
        // A new full-screen translucent dialog is built for each message.
        alertDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        alertDialog.setContentView(R.layout.entry_alert);
        ((TextView) alertDialog.findViewById(R.id.title)).setText(message);
        alertDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    // The calculator, as the list screens run it: OK writes its result into the amount field.
    void cal_incom() {
        mDecimalSeperator = Character.toString(((DecimalFormat) NumberFormat.getInstance()).getDecimalFormatSymbols().getDecimalSeparator());
        // Each opening starts with empty stacks and cleared flags, so a previous calculation does
        // not carry over.
        mInputStack = new Stack<String>();
        mOperationStack = new Stack<String>();
        resetInput = false;
        hasFinalResult = false;
        GridView mKeypadGrid = (GridView) dialog.findViewById(R.id.grdButtons);
        ((TextView) dialog.findViewById(R.id.txtMemory)).setText("");
        mStackText = (TextView) dialog.findViewById(R.id.txtStack);
        mStackText.setText("");
        // A fresh adapter is made on each opening. Its button listener routes every key to
        // ProcessKeypadInput, while grid item clicks do nothing.
        KeypadAdapter mKeypadAdapter = new KeypadAdapter(getActivity());
        mKeypadGrid.setAdapter(mKeypadAdapter);
        mKeypadAdapter.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProcessKeypadInput((KeypadButton) v.getTag());
            }
        });
        mKeypadGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            }
        });
        dialog.show();
    }

    void ProcessKeypadInput(KeypadButton keypadButton) {
        String text = keypadButton.getText().toString();
        String currentInput = userInputText.getText().toString();
        int currentInputLen = currentInput.length();
        String result;
        switch (keypadButton) {
            case OK:
                // With an operation pending, the current input completes it and it is evaluated
                // first; otherwise the display is taken as it is.
                if (mOperationStack.size() != 0) {
                    mOperationStack.add(currentInput);
                    result = evaluateResult(true);
                    if (result != null) {
                        clearStacks();
                        userInputText.setText(result);
                    }
                }
                // Whatever the display shows, evaluated or not, becomes the amount text that save
                // later checks.
                edt_amount.setText(userInputText.getText().toString());
                dialog.dismiss();
                break;
            case CALCULATE:
                // Equals with nothing pending does nothing.
                if (mOperationStack.size() == 0) break;
                mOperationStack.add(currentInput);
                result = evaluateResult(true);
                if (result != null) {
                    clearStacks();
                    userInputText.setText(result);
                    resetInput = false;
                    hasFinalResult = true;
                }
                break;
            case DECIMAL_SEP:
                // After an operator or a result, the separator starts a new number 0.; otherwise
                // it is appended once per number.
                if (hasFinalResult || resetInput) {
                    userInputText.setText("0.");
                    hasFinalResult = false;
                    resetInput = false;
                } else if (!currentInput.contains(".")) {
                    userInputText.append(".");
                }
                break;
            case DIV:
            case PLUS:
            case MINUS:
            case MULTIPLY:
                // Two operators in a row replace the earlier one by popping it from both stacks: 5
                // + followed by - leaves [5, -].
                if (resetInput && !mOperationStack.isEmpty()) {
                    try {
                        mInputStack.pop();
                    } catch (Exception ex) {
                    }
                    mOperationStack.pop();
                } else {
                    // A negative operand is shown in parentheses in the expression line, so -3
                    // shows as (-3).
                    mInputStack.add(currentInput.charAt(0) == '-' ? "(" + currentInput + ")" : currentInput);
                    mOperationStack.add(currentInput);
                }
                mInputStack.add(text);
                mOperationStack.add(text);
                dumpInputStack();
                // With four entries the pending operation is folded into a running total. For
                // example, 2 + 3 then * shows 5 and leaves [5, *] on the stack.
                result = evaluateResult(false);
                if (result != null) {
                    userInputText.setText(result);
                }
                resetInput = true;
                break;
            case C:
                userInputText.setText("0");
                clearStacks();
                break;
            case BACKSPACE:
                // Backspace is ignored just after an operator. Deleting from a one-character input
                // shows 0.
                if (!resetInput) {
                    int endIndex = (currentInputLen - 1);
                    if (endIndex < 1) {
                        userInputText.setText("0");
                    } else {
                        userInputText.setText(currentInput.subSequence(0, endIndex));
                    }
                }
                break;
            default:
                if (Character.isDigit(text.charAt(0))) {
                    // A digit replaces a lone 0, the operand before a just-pressed operator, or a
                    // result; otherwise it is appended.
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

    void clearStacks() {
        mInputStack.clear();
        mOperationStack.clear();
        mStackText.setText("");
    }

    void dumpInputStack() {
        Iterator<String> it = mInputStack.iterator();
        StringBuilder sb = new StringBuilder();
        while (it.hasNext()) {
            sb.append(it.next());
        }
        mStackText.setText(sb.toString());
    }

    // A running total needs [left, op, right, next op]; a result asked for needs [left, op, right].
    String evaluateResult(boolean requestedByUser) {
        // Any other stack size returns null and leaves the stack as it was.
        if (!requestedByUser && mOperationStack.size() != 4 ||
                requestedByUser && mOperationStack.size() != 3) return null;
        String operator = mOperationStack.get(1);
        String tmp = requestedByUser ? null : mOperationStack.get(3);
        // No exception is thrown here: 1/0 gives Infinity, which doubleToString shows as Infinity,
        // and 0/0 gives NaN, which becomes null, so the stack and display stay unchanged.
        double leftVal = Double.parseDouble(mOperationStack.get(0));
        double rightVal = Double.parseDouble(mOperationStack.get(2));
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
        String resultStr = doubleToString(result);
        if (resultStr != null) {
            // Only a result that is a number replaces the stack. For a running total it is
            // followed by the next operator, ready for the next operand.
            mOperationStack.clear();
            if (!requestedByUser) {
                mOperationStack.add(resultStr);
                mOperationStack.add(tmp);
            }
        }
        return resultStr;
    }

    String doubleToString(double value) {
        if (Double.isNaN(value)) {
            return null;
        }
        // Whole values lose the fraction, so 5.0 shows as 5 while 2.5 stays 2.5.
        long longVal = (long) value;
        return (longVal == value) ? Long.toString(longVal) : Double.toString(value);
    }
}
