/*
 * Runnable with three jobs for printing a receipt over Bluetooth. Job 0 connects an RFCOMM socket
 * to a bonded device using the activity's serial-port UUID, writes receiptText as UTF-8 and closes
 * the socket. It then posts a new PrinterTask back through runOnUiThread, job 1 for success or job
 * 2 for failure, and those jobs only show a toast. Because connect() blocks, job 0 would freeze
 * the screen if run on the UI thread.
 */
package app.listeners;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.widget.Toast;

import com.quasatix.matka.activityclass.WhatsAppEntryActivity;

import java.util.Iterator;
import java.util.Set;

public final class PrinterTask implements Runnable {

    public final int job;
    public final WhatsAppEntryActivity activity;

    public PrinterTask(WhatsAppEntryActivity activity, int job) {
        this.job = job;
        this.activity = activity;
    }

    @Override
    public final void run() {

        WhatsAppEntryActivity activity = this.activity;

        switch (job) {

            case 0:
                // Sends the pending text to the first paired Bluetooth device
                try {

                    // A null adapter or any exception thrown here, including a permission failure,
                    // goes to the catch and shows the error toast.
                    Set<BluetoothDevice> paired = activity.bluetoothAdapter.getBondedDevices();

                    // With no bonded devices nothing is sent and no toast of either kind is shown.
                    if (!paired.isEmpty()) {

                        Iterator<BluetoothDevice> it = paired.iterator();

                        BluetoothDevice device;

                        // Only the first device returned by the set's iterator is tried. The set
                        // has no defined order, so with several paired devices the choice is not
                        // fixed.
                        device = it.next();

                        BluetoothSocket socket;

                        socket = device.createRfcommSocketToServiceRecord(
                                WhatsAppEntryActivity.serialPortUuid);

                        // connect() blocks until the link is up or fails. The socket is closed
                        // whether or not the print went through.
                        try {
                            socket.connect();

                            socket.getOutputStream()
                                    .write(activity.receiptText.getBytes("UTF-8"));
                        } finally {
                            socket.close();
                        }

                        // Reached only when connect and write both succeed. An exception from
                        // either skips this line and, once the socket is closed, lands in the
                        // catch.
                        activity.runOnUiThread(new PrinterTask(activity, 1));
                    }

                }

                catch (Exception e) {

                    activity.runOnUiThread(new PrinterTask(activity, 2));
                }

                break;

            case 1:
                Toast.makeText(activity, "Print Success!", Toast.LENGTH_SHORT).show();
                break;

            default:
                Toast.makeText(activity, "Printer Error! Connect Printer.", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
