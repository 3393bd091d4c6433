/*
 * Runs the shared by-type report checks of TypeReportTest on the expense page: report tab 2,
 * fragment rcatby_ex, the ReportsScreen.EXPENSE rows, the expense view ids and its no-type toast.
 */
package brinoria.expensemanager;

import android.support.v4.app.Fragment;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brinoria.expensemanager.fragments.rcatby_ex;

@RunWith(RobolectricTestRunner.class)
public class ExpenseByTypeTest extends TypeReportTest {
    int tab() {
        return 2;
    }

    Class<? extends Fragment> page() {
        return rcatby_ex.class;
    }

    Object[][] data() {
        return ReportsScreen.EXPENSE;
    }

    int[] ids() {
        return new int[]{R.id.spin_excat, R.id.filterex, R.id.datepic11, R.id.datepic22, R.id.lin1, R.id.btn_ok, R.id.lin_cbx};
    }

    String noTypeToast() {
        return "Please choose any expense type";
    }
}
