package brinoria.expensemanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

/**
 * The exported files of the monthly view and the reports: the CSV turned into an .xls as
 * Summary's converter does, and a written file viewed or shared.
 */
final class ReportFiles {

    static final String PDF = "application/pdf";
    static final String XLS = "application/vnd.ms-excel";

    private ReportFiles() {
    }

    /**
     * One sheet, a row per CSV line, a cell per comma-separated field, with quotes and a leading
     * "=" dropped. A field that is neither quoted nor starts with "=" is a number cell when it
     * parses as one, as in Summary's converter.
     */
    static void convert(File csv, File xls) throws IOException {
        HSSFWorkbook hwb = new HSSFWorkbook();
        HSSFSheet sheet = hwb.createSheet("new sheet");
        BufferedReader in = new BufferedReader(new FileReader(csv));
        String line;
        for (int k = 0; (line = in.readLine()) != null; k++) {
            HSSFRow row = sheet.createRow(k);
            String[] fields = line.split(",");
            for (int p = 0; p < fields.length; p++) {
                String data = fields[p].replaceAll("\"", "");
                if (fields[p].startsWith("=")) {
                    data = data.replaceAll("=", "");
                } else if (!fields[p].startsWith("\"")) {
                    try {
                        double number = Double.parseDouble(data);
                        row.createCell(p).setCellValue(number);
                        continue;
                    } catch (NumberFormatException e) {
                        // not a number: a text cell
                    }
                }
                row.createCell(p).setCellValue(data);
            }
        }
        in.close();
        FileOutputStream fileOut = new FileOutputStream(xls);
        try {
            hwb.write(fileOut);
        } finally {
            fileOut.close();
        }
    }

    static void view(Activity activity, File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "No apps to show", Toast.LENGTH_SHORT).show();
        }
    }

    static void share(Activity activity, File file, String type, String title) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        try {
            activity.startActivity(Intent.createChooser(share, title));
        } catch (Exception ex) {
            Toast.makeText(activity, "Error: Cannot open or share created report.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Converts csv into xls in the background, deletes csv, then views or shares xls once it is
     * written.
     */
    static class ExcelTask extends AsyncTask<Void, Void, Boolean> {
        private final Activity activity;
        private final ProgressDialog dialog;
        private final File csv, xls;
        private final boolean share;

        ExcelTask(Activity activity, File csv, File xls, boolean share) {
            this.activity = activity;
            this.dialog = new ProgressDialog(activity);
            this.csv = csv;
            this.xls = xls;
            this.share = share;
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Exporting to excel...");
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... args) {
            try {
                convert(csv, xls);
                csv.delete();
                return true;
            } catch (IOException ex) {
                ex.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (!success) {
                Toast.makeText(activity, "Error: Cannot export to excel.", Toast.LENGTH_SHORT).show();
            } else if (share) {
                share(activity, xls, XLS, "Share xl file");
            } else {
                view(activity, xls, XLS);
            }
        }
    }
}
