package brinoria.expensemanager.fragments;

/**
 * The add-expense form that Mainactivityfrg shows for "data" = "b": one row, with its payment
 * mode, into expense_table.
 */
public class expense extends AddEntry {

    public expense() {
        super("Expense", "expense_table", "eID", "etypes_table", "e", "eximage", true);
    }
}
