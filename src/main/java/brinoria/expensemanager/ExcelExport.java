package brinoria.expensemanager;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

/**
 * Turns an exported CSV into a one-sheet .xls as Summary's converter does: a row per line, a text
 * cell per comma-separated field, with quotes and a leading "=" dropped.
 */
final class ExcelExport {

    private ExcelExport() {
    }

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
                }
                row.createCell(p).setCellValue(data);
            }
        }
        in.close();
        FileOutputStream fileOut = new FileOutputStream(xls);
        hwb.write(fileOut);
        fileOut.close();
    }
}
