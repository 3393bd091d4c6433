/*
 * Runs the inherited TypeReportTest checks under Robolectric with income settings: tab 1, the
 * report_incatgory fragment, the ReportsScreen.INCOME rows, seven view ids and the toast text for
 * when no income type is chosen.
 */
package brinoria.expensemanager;

import android.support.v4.app.Fragment;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brinoria.expensemanager.fragments.report_incatgory;

@RunWith(RobolectricTestRunner.class)
public class IncomeByTypeTest extends TypeReportTest {
    int tab() {
        return 1;
    }

    Class<? extends Fragment> page() {
        return report_incatgory.class;
    }

    Object[][] data() {
        return ReportsScreen.INCOME;
    }

    int[] ids() {
        return new int[]{R.id.spin_incat, R.id.filter, R.id.datepic1, R.id.datepic2, R.id.lin, R.id.btn_ok1, R.id.lin_cbx1};
    }

    String noTypeToast() {
        return "Please choose any income type";
    }
}
