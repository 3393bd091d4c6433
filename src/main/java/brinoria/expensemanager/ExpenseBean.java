package brinoria.expensemanager;

/**
 * One income or expense row of report_bydate: the columns of its INCOME_VIEW / EXPENCE_VIEW union,
 * cat being "inc" or "exp".
 */
public class ExpenseBean {
    private final int id, iIdOrEId;
    private final String eDate, type, amount, remarks, cat;

    public ExpenseBean(int id, int iIdOrEId, String eDate, String type, String amount, String remarks, String cat) {
        this.id = id;
        this.iIdOrEId = iIdOrEId;
        this.eDate = eDate;
        this.type = type;
        this.amount = amount;
        this.remarks = remarks;
        this.cat = cat;
    }

    public String geteDate() {
        return eDate;
    }

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCat() {
        return cat;
    }
}
