/*
 * Runs the pasted-bid workflow on the WhatsApp entry screen. Action 1 parses the pasted text into
 * bids, a claimed total and a market name, and stores them on the activity. If the parsed and
 * claimed totals match, the total is positive and a market was found, it builds the receipt text
 * and opens a preview sheet. The sheet's three buttons get new listeners with actions 2, 3 and 4,
 * which read that stored state: 2 queues a GameSubmitRequest, 3 draws and opens a one-page PDF
 * slip, and 4 starts a PrinterTask thread after a Bluetooth permission check. Action 0 goes back.
 */
package app.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.WhatsAppEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Click handler invoked from WhatsAppEntryActivity: the header back button
 * (action 0), the paste/preview button (action 1), the place-bids button
 * (action 2), the PDF button (action 3) and the thermal-print button
 * (action 4).
 */
public final class WhatsAppClickListener implements View.OnClickListener {

    /**
     * Values other than 0 to 3 all take the print path.
     */
    public final int action;
    public final WhatsAppEntryActivity activity;

    public WhatsAppClickListener(WhatsAppEntryActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        WhatsAppEntryActivity activity = this.activity;

        switch (action) {
            case 0:
                activity.onBackPressed();
                return;

            case 1:
                // Trimming happens before the empty check, so whitespace-only text is rejected
                // with the paste toast.
                String inputData = activity.numberField.getText().toString().trim();
                if (TextUtils.isEmpty(inputData)) {
                    Toast.makeText(activity, "Paste text first!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // OC Status detect
                if (activity.optionGroup.getCheckedRadioButtonId() == R.id.btnClose) {
                    activity.session = "Close";
                } else {
                    activity.session = "Open";
                }

                // All parse state is reset first, so a second preview never adds to the totals or
                // bids of an earlier paste.
                activity.marketName = "Unknown";
                activity.parsedTotal = 0;
                activity.claimedTotal = 0;
                activity.bidsJson = new JSONArray();
                StringBuilder summary = new StringBuilder();

                StringBuilder numberLineBuilder = new StringBuilder();
                // The same header string is reused in the receipt text, so the preview and receipt
                // columns line up; %-10s pads the number to ten characters.
                String headerLine = String.format("%-10s | %-6s | %-6s\n", "NUMBER", "TYPE", "AMT");
                summary.append(headerLine);
                summary.append("--------------------------------\n");

                String[] lines = inputData.split("\n");

                for (String line : lines) {
                    line = line.trim();
                    // Any line containing "-" or "=" is skipped before bid parsing, so "45*100" is
                    // read but "45-100" is not.
                    if (line.isEmpty() || line.contains("-") || line.contains("=")) {
                        continue;
                    }

                    // A bid line is "number*amount", such as "45*100", which adds 100 to
                    // parsedTotal. A line whose amount is not an integer adds nothing.
                    if (line.contains("*")) {
                        try {
                            String[] parts = line.split("\\*");
                            // Only the first two pieces of the split are used: "12*50*3" gives
                            // number 12 and amount 50. "45*" has no second piece and falls into
                            // the catch.
                            String num = parts[0].trim();
                            int amt = Integer.parseInt(parts[1].trim());
                            activity.parsedTotal += amt;

                            String gameType = "Single";
                            // The type depends only on digit count: 2 digits give Jodi, 3 give
                            // Panna, and any other length, including 1 or 4, gives Single.
                            if (num.length() == 2) {
                                gameType = "Jodi";
                            } else if (num.length() == 3) {
                                gameType = "Panna";
                            }

                            String currentLine = String.format("%-10s | %-6s | Rs %d\n", num, gameType, amt);
                            summary.append(currentLine);
                            // Each row goes into both the summary and bidLines; the PDF step later
                            // splits bidLines on "|" to recover the three columns.
                            numberLineBuilder.append(currentLine);

                            JSONObject bidObj = new JSONObject();
                            bidObj.put("number", num);
                            bidObj.put("amount", amt);
                            activity.bidsJson.put(bidObj);
                        } catch (Exception e) {
                        }
                    } else if (TextUtils.isDigitsOnly(line)) {
                        // A digits-only line is the total the user claims. If there are several,
                        // the last one wins. One beyond int range (a phone number) is no total.
                        try {
                            activity.claimedTotal = Integer.parseInt(line);
                        } catch (NumberFormatException e) {
                        }
                    } else if (line.length() > 2) {
                        String marketName = line.toUpperCase()
                                .replace("OPEN", "")
                                .replace("CLOSE", "")
                                .trim();
                        if (!marketName.isEmpty()) {
                            activity.marketName = marketName;
                        }
                    }
                }

                activity.bidLines = numberLineBuilder.toString();

                summary.append("--------------------------------\n");
                summary.append("TOTAL: Rs ").append(activity.parsedTotal)
                        .append(" | User: Rs ").append(activity.claimedTotal);

                // The preview opens only when all three checks pass. Bids of 100 and 50 with a
                // "150" line pass, while a claimed "200" shows the mismatch toast. A market
                // literally named Unknown is rejected too, because of the case-insensitive
                // comparison.
                if (activity.parsedTotal == activity.claimedTotal && activity.parsedTotal > 0 && !activity.marketName.equalsIgnoreCase("UNKNOWN")) {

                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault());
                    String currentDateTime = sdf.format(new Date());

                    // receiptText is built only when the check passes and is kept on the activity;
                    // the other branches of this listener do not read it.
                    activity.receiptText = "--------------------------------\n" +
                            "      EXAMPLE GAMES      \n" +
                            "--------------------------------\n" +
                            "Date   : " + currentDateTime + "\n" +
                            "Market : " + activity.marketName + "\n" +
                            "Session: " + activity.session + "\n" +
                            "--------------------------------\n" +
                            headerLine +
                            "--------------------------------\n" +
                            activity.bidLines +
                            "--------------------------------\n" +
                            " TOTAL AMOUNT: Rs " + activity.parsedTotal + "\n" +
                            "--------------------------------\n" +
                            " Agent  : Amit Sharma\n" +
                            " Support: +91 9000000001\n" +
                            "          +91 9000000002\n" +
                            "--------------------------------\n" +
                            "      Thanks for playing!       \n\n\n";

                    BottomSheetDialog dialog = new BottomSheetDialog(activity, 0);
                    activity.previewDialog = dialog;

                    View view = activity.getLayoutInflater().inflate(R.layout.dialog_bid_options, null);
                    activity.previewDialog.setContentView(view);

                    TextView tvPreview = view.findViewById(R.id.tvConfirmMessage);
                    Button postButton = view.findViewById(R.id.btnPostApi);
                    Button btnPdf = view.findViewById(R.id.btnPdf);
                    Button btnPrint = view.findViewById(R.id.btnPrint);

                    // The preview shows the full summary, including the claimed "User" figure that
                    // the receipt text leaves out.
                    tvPreview.setText("Market: " + activity.marketName + " (" + activity.session + ")\n\n" + summary);

                    // Post to API
                    postButton.setOnClickListener(new WhatsAppClickListener(activity, 2));

                    // PDF Action
                    btnPdf.setOnClickListener(new WhatsAppClickListener(activity, 3));

                    // Print Action
                    btnPrint.setOnClickListener(new WhatsAppClickListener(activity, 4));

                    activity.previewDialog.show();

                } else {
                    Toast.makeText(activity, "ERROR: Total Mismatch or Invalid Market Name!", Toast.LENGTH_LONG).show();
                }
                return;

            case 2:
                // The progress dialog is shown here and is not dismissed anywhere in this
                // listener.
                activity.progressDialog.setMessage("Placing Bids...");
                activity.progressDialog.show();

                // This constructor fixes kind 3 and the bids URL; the same WhatsAppCallback class
                // serves as both the success and the error listener.
                GameSubmitRequest stringRequest = new GameSubmitRequest(activity,
                        new WhatsAppCallback(activity), new WhatsAppCallback(activity));
                network.RequestQueueHolder.getQueue(activity).add(stringRequest);
                return;

            case 3:
                try {
                    PdfDocument document = new PdfDocument();
                    // The slip is one page, 450 wide and at least 850 high. Rows step 25 from y=275 and
                    // the footer sits at y+110, so the page grows past 18 rows to keep it inside.
                    int pageWidth = 450, pageHeight = 850;
                    // bidLines ends in a newline, and split drops the trailing empty piece, so the
                    // count equals the number of rows. With 20 rows the page is 400 + 500 = 900
                    // high, and the footer at 275 + 500 + 110 = 885 stays above the border at 890.
                    pageHeight = Math.max(pageHeight, 400 + 25 * activity.bidLines.split("\n").length);

                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
                    PdfDocument.Page page = document.startPage(pageInfo);
                    Canvas canvas = page.getCanvas();
                    Paint paint = new Paint();

                    // 1. MAIN BORDER (Whole slip ko ghera dega)
                    canvas.drawColor(Color.WHITE);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(3);
                    paint.setColor(Color.BLACK);
                    // The border is drawn inset 10 from every edge of the page, so its bottom
                    // follows the computed page height.
                    canvas.drawRect(10, 10, pageWidth - 10, pageHeight - 10, paint);

                    // 2. HEADER BAR
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.parseColor("#FF9800"));
                    canvas.drawRect(15, 15, pageWidth - 15, 80, paint);

                    paint.setColor(Color.WHITE);
                    paint.setTextSize(26);
                    paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                    paint.setTextAlign(Paint.Align.CENTER);
                    // pageWidth / 2 is integer division, giving 225, which serves as the centre x
                    // with CENTER alignment.
                    canvas.drawText("EXAMPLE GAMES", pageWidth / 2, 55, paint);

                    // 3. DATE & AGENT BOX
                    paint.setColor(Color.BLACK);
                    paint.setTextSize(14);
                    paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                    paint.setTextAlign(Paint.Align.LEFT);

                    String currentDate = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault()).format(new Date());
                    canvas.drawText("Receipt Date: " + currentDate, 30, 110, paint);
                    canvas.drawText("Agent Name: Amit Kumar Sharma", 30, 130, paint);

                    // 4. MARKET INFO (Inner Box)
                    paint.setColor(Color.parseColor("#EEEEEE")); // Light background for info
                    canvas.drawRect(30, 150, pageWidth - 30, 210, paint);
                    paint.setColor(Color.BLACK);
                    paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                    canvas.drawText("MARKET : " + activity.marketName, 45, 175, paint);
                    canvas.drawText("SESSION : " + activity.session, 45, 195, paint);

                    // 5. BETS TABLE HEADER
                    paint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
                    canvas.drawText("NUMBER", 45, 240, paint);
                    canvas.drawText("TYPE", 200, 240, paint);
                    canvas.drawText("AMOUNT", 320, 240, paint);
                    paint.setStrokeWidth(1.5f);
                    canvas.drawLine(30, 250, pageWidth - 30, 250, paint);

                    // 6. BETS DATA ROWS
                    int y = 275;
                    paint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));
                    String[] bets = activity.bidLines.split("\n");
                    for (String row : bets) {
                        if (row.trim().isEmpty()) continue;
                        // Splitting "45         | Jodi   | Rs 100" on "|" and trimming gives "45",
                        // "Jodi" and "Rs 100". Rows with fewer than three cells are skipped and do
                        // not advance y.
                        String[] cells = row.split("\\|");
                        if (cells.length >= 3) {
                            canvas.drawText(cells[0].trim(), 45, y, paint);
                            canvas.drawText(cells[1].trim(), 200, y, paint);
                            canvas.drawText(cells[2].trim(), 320, y, paint);
                            y += 25;
                        }
                    }

                    // 7. TOTAL BOX
                    canvas.drawLine(30, y, pageWidth - 30, y, paint);
                    paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

                    // Total Background
                    paint.setColor(Color.parseColor("#E8F5E9"));
                    // The total box and footer are placed relative to y, so they always follow the
                    // last drawn row.
                    canvas.drawRect(30, y + 10, pageWidth - 30, y + 50, paint);

                    paint.setColor(Color.BLACK);
                    paint.setTextSize(18);
                    canvas.drawText("TOTAL AMOUNT: Rs " + activity.parsedTotal, 45, y + 36, paint);

                    // 8. FOOTER
                    paint.setTextSize(12);
                    paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText("Authorized Agent of Example Tech Solutions", pageWidth / 2, y + 90, paint);
                    canvas.drawText("Support: +91 9000000003 | 9000000001", pageWidth / 2, y + 110, paint);

                    document.finishPage(page);

                    // The file goes to the app-specific Downloads directory with a millisecond
                    // timestamp in its name, so each press writes a new file.
                    File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "VIP_Invoice_" + System.currentTimeMillis() + ".pdf");
                    FileOutputStream out = new FileOutputStream(file);
                    document.writeTo(out);
                    out.close();
                    document.close();

                    // Open PDF
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The authority is the package name plus ".provider", which must match a
                    // FileProvider declared for the app; otherwise getUriForFile throws and the
                    // catch shows a toast.
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                    intent.setDataAndType(uri, "application/pdf");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // If no app can view PDFs, startActivity throws ActivityNotFoundException,
                    // which the catch also turns into a toast.
                    activity.startActivity(intent);

                } catch (Exception e) {
                    // A failure in drawing, writing or opening the file is shown as a short toast
                    // with the exception's message.
                    Toast.makeText(activity, "PDF Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return;

            default:
                // Pehle confirm karein ki Permission hai ya nahi
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.BLUETOOTH_CONNECT)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Agar permission nahi hai toh yahi se maangein
                        ActivityCompat.requestPermissions(activity,
                                new String[]{android.Manifest.permission.BLUETOOTH_CONNECT}, 100);
                        return;
                    }
                }

                // Agar permission hai, tabhi Thread start karein
                new Thread(new PrinterTask(activity, 0)).start();
                return;
        }
    }
}
