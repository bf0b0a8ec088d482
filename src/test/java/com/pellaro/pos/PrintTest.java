/*
 * Tests printing a bill on a Bluetooth printer under Robolectric and then placing the order. setUp
 * pairs one printer with the default adapter, and each test connects the app to it. record then
 * reads the printer's side of the socket into printed on a background thread, and bill reads those
 * bytes back as text. The first test turns the Bluetooth popup off and uses the printer screen
 * with a saved bill number; the second connects through the device list and the connection service
 * from the popup. tearDown stops the reader and closes the app's socket.
 */
package com.pellaro.pos;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.pellaro.StandIn;
import com.pellaro.bluetooth.BlueToothConnectionService;
import com.pellaro.bluetooth.DeviceListActivity;
import com.pellaro.bluetooth.StickerOne;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.invoice.AddInvoice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Connect the paired Bluetooth printer from the bill popup, print the bill, then place the order. */
@RunWith(RobolectricTestRunner.class)
public class PrintTest {

    /**
     * The one paired printer. The device list shows it under its name, and the preference stores
     * it once it is chosen.
     */
    private static final String PRINTER = "00:11:22:AA:BB:CC";
    /**
     * Every byte the app sends to the printer. It is guarded by its own lock because the reader
     * thread writes to it while bill reads it.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Set by record; it stays null in a test that never starts recording.
     */
    private Thread reader;

    @Before
    public void setUp() throws Exception {
        Session.prepare("{\"is_pos\":true,\"has_print\":true,\"blutooth_printer\":true}");
        // Clearing the stored address means no printer is chosen yet, so connecting has to go
        // through the device list.
        com.milalor.util.PreferenceManager.setPreference(RuntimeEnvironment.getApplication(), "buletoothaddress", "");
        // The shop's tablet has Bluetooth on and the receipt printer paired.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(PRINTER);
        shadowOf(printer).setName("Receipt printer");
        // The bonded set holds only this printer, so it is the first and only item in the device
        // list.
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
    }

    @After
    public void tearDown() throws IOException {
        if (reader != null) {
            // The reader is only interrupted here; because it is a daemon thread, it cannot hold
            // the run open either way.
            reader.interrupt();
        }
        // The printer goes off: the app's socket is closed.
        BluetoothSocket socket = UILApplication.getBluetoothSocket(null);
        if (socket != null) {
            socket.close();
        }
    }

    @Test
    public void billNumberIsSetAndTheReceiptPrintedFromThePrinterScreen() throws Exception {
        // Without the Bluetooth popup the checkout's print opens the printer screen.
        Session.prepare("{\"is_pos\":true,\"has_print\":true}");
        MainActivity main = Session.login("9800000001", "admin123");
        Session.drawer(main, R.id.settings_nav);
        ((EditText) main.findViewById(R.id.billno_tv)).setText("41");
        // Saving 41 sets the bill number that both the preview and the receipt then show.
        main.findViewById(R.id.save_billno).performClick();
        assertEquals("Bill No saved ", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        AddInvoice invoice = Invoices.open(main, AddInvoice.class);
        Invoices.pickBySearch(invoice, "Tawa");
        // OK is pressed with the dialog's default quantity, which the order line below shows as 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_quantity_btn).performClick();
        Session.settle(300);
        MainActivity checkout = Invoices.submit(invoice);
        checkout.findViewById(R.id.print_btn).performClick();
        // Print starts the printer screen for a result, so the test builds that activity itself
        // from the recorded intent.
        ShadowActivity.IntentForResult start = shadowOf(checkout).getNextStartedActivityForResult();
        assertEquals(com.pellaro.epson.EpsonPrintActivity.class.getName(), start.intent.getComponent().getClassName());
        com.pellaro.epson.EpsonPrintActivity printer = Robolectric.buildActivity(com.pellaro.epson.EpsonPrintActivity.class, start.intent).setup().get();
        String preview = Invoices.text(printer.getWindow().getDecorView(), R.id.print_text_tv);
        assertTrue(preview, preview.contains("Bill No:41"));

        ((EditText) printer.findViewById(R.id.target_edt)).setText("BT:" + PRINTER);
        printer.findViewById(R.id.print_btn).performClick();
        Session.settle(1000);
        // The socket is fetched after the first settle, once printing has connected. Recording
        // starts then, and the second settle lets the print finish writing.
        record(shadowOf(UILApplication.getBluetoothSocket(null)).getOutputStreamSink());
        Session.settle(1000);
        assertEquals("Printed", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // bill waits briefly for the reader to copy what the app wrote.
        String receipt = bill();
        assertTrue(receipt, receipt.contains("Bill No:41"));

        int orders = StandIn.server().state().orders().size();
        ((EditText) printer.findViewById(R.id.mobile_edt)).setText("9876543210");
        printer.findViewById(R.id.place_order_btn).performClick();
        assertTrue(printer.isFinishing());
        // The printer screen finishes with a result, and passing it back to checkout is what leads
        // to the order being placed.
        shadowOf(checkout).receiveResult(start.intent, shadowOf(printer).getResultCode(), shadowOf(printer).getResultIntent());
        Session.settle(4000);
        List<Store.Order> all = StandIn.server().state().orders();
        assertEquals(orders + 1, all.size());
        // The tawa is product 109, quantity 1, at 899.0.
        assertEquals(Invoices.line(109, "1", "899.0"), Invoices.line(all.get(all.size() - 1).lines.get(0)));
    }

    @Test
    public void billIsPrintedOnThePairedPrinterAndTheOrderPlaced() throws Exception {
        MainActivity main = Session.login("9800000001", "admin123");
        AddInvoice invoice = Invoices.open(main, AddInvoice.class);
        Invoices.pickBySearch(invoice, "Saree");
        Dialog quantity = ShadowDialog.getLatestDialog();
        ((EditText) quantity.findViewById(R.id.quantity_edt)).setText("2");
        quantity.findViewById(R.id.ok_quantity_btn).performClick();
        Session.settle(300);
        MainActivity checkout = Invoices.submit(invoice);

        // Print opens the bill popup with the bill's preview.
        checkout.findViewById(R.id.print_btn).performClick();
        Session.settle(300);
        // With the Bluetooth feature from setUp, print opens this dialog instead of the printer
        // screen.
        StickerOne popup = (StickerOne) ShadowDialog.getLatestDialog();
        String preview = Invoices.text(popup.getWindow().getDecorView(), R.id.print_text_tv);
        assertTrue(preview, preview.contains("SA-BS-07"));

        // No printer chosen yet: the device list, then the connection service.
        popup.findViewById(R.id.connect_printer_btn).performClick();
        // With no stored address, connect opens the device list for a result.
        ShadowActivity.IntentForResult pick = shadowOf(checkout).getNextStartedActivityForResult();
        assertEquals(DeviceListActivity.class.getName(), pick.intent.getComponent().getClassName());
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, pick.intent).setup().get();
        ListView devices = list.findViewById(R.id.paired_devices);
        // Each entry shows the device name and address on two lines.
        assertEquals("Receipt printer\n" + PRINTER, devices.getAdapter().getItem(0));
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        assertTrue(list.isFinishing());
        // Passing the chosen device back to checkout starts the connection service. Robolectric
        // only records that start, so the test creates the service itself.
        shadowOf(checkout).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BlueToothConnectionService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(BlueToothConnectionService.class, service).create();
        Session.settle(500);
        BluetoothSocket socket = UILApplication.getBluetoothSocket(null);
        // The service saves the chosen address and leaves the app's shared socket connected.
        assertEquals(PRINTER, com.milalor.util.PreferenceManager.getPreference(RuntimeEnvironment.getApplication(), "buletoothaddress"));
        assertTrue(socket.isConnected());
        // Recording starts before print so that every byte written is kept.
        record(shadowOf(socket).getOutputStreamSink());

        popup.findViewById(R.id.print_btn).performClick();
        Session.settle(300);
        String bill = bill();
        assertTrue(bill, bill.contains("SA-BS-07"));
        assertTrue(bill, bill.contains("Sub Total :11998.00"));
        assertTrue(bill, bill.contains("Net Total =11998.00"));

        // Done takes the customer's mobile number and places the order.
        int orders = StandIn.server().state().orders().size();
        ((EditText) popup.findViewById(R.id.mobile_edt)).setText("9876543210");
        popup.findViewById(R.id.done_btn).performClick();
        Session.settle(4000);
        List<Store.Order> all = StandIn.server().state().orders();
        assertEquals(orders + 1, all.size());
        Store.Order order = all.get(all.size() - 1);
        assertEquals(Invoices.line(107, "2", "5999.0"), Invoices.line(order.lines.get(0)));
        // Done also closes the popup.
        assertTrue(!popup.isShowing());
    }

    /** The printer's side of the socket: keeps every byte the app writes. */
    private void record(final InputStream sink) {
        // Reads the sink until end of stream. Each chunk is appended under the printed lock, so
        // bill never reads a copy that is partly written.
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[1024];
                try {
                    int n;
                    while ((n = sink.read(buffer)) != -1) {
                        synchronized (printed) {
                            printed.write(buffer, 0, n);
                        }
                    }
                } catch (IOException e) {
                    // The writing side is gone.
                }
            }
        });
        // A daemon thread, so a read still blocked at the end does not keep the JVM alive.
        reader.setDaemon(true);
        reader.start();
    }

    private String bill() throws InterruptedException {
        // The fixed pause gives the reader time to copy what the app wrote; bytes that arrive
        // later are missed.
        Thread.sleep(200);
        synchronized (printed) {
            // Decoded as US-ASCII so the receipt's plain text can be searched; non-ASCII bytes
            // become replacement characters and never match.
            return new String(printed.toByteArray(), StandardCharsets.US_ASCII);
        }
    }
}
