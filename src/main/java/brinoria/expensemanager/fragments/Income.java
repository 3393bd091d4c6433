package brinoria.expensemanager.fragments;

/**
 * The add-income form that Mainactivityfrg shows for "data" = "a": one row into incometable.
 */
public class Income extends AddEntry {

    public Income() {
        super("Income", "incometable", "iID", "itypes_table", "i", "inimage", false);
    }
}
