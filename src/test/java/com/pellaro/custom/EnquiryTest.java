/*
 * Fills the enquiry and appointment form, which both the drawer and the home screen's booking
 * button open, and checks what the server records. The tests cover an empty or five-digit mobile
 * number that is refused with nothing sent, the fields of a sent enquiry, an appointment's type, a
 * photo that must not carry over from an enquiry to the next appointment, and the time sent for
 * the noon slot. Each test counts the server's enquiries first, so the newest record is always the
 * last in the list. setUp switches shared ClientConfig flags on, and tearDown puts them back,
 * including the age field one test hides.
 */
package com.pellaro.custom;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;

import com.pellaro.StandIn;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.fragment.EnquiryAndBookingFragment;
import com.pellaro.pos.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Product enquiry from the drawer, appointment from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class EnquiryTest {

    @Before
    public void setUp() throws Exception {
        // The feature JSON is empty; the flags below are set directly on ClientConfig instead.
        Session.prepare("{}");
        // The merchant's config offers the enquiry form and appointment booking.
        ClientConfig.hasDepartments = false;
        ClientConfig.showEnquiryForm = true;
        ClientConfig.showAppointmentBooking = true;
    }

    @org.junit.After
    public void tearDown() {
        ClientConfig.showEnquiryForm = false;
        ClientConfig.showAppointmentBooking = false;
        // showEnquiryFormAge goes back to true because the first test sets it false partway
        // through.
        ClientConfig.showEnquiryFormAge = true;
        Session.restore();
    }

    @Test
    public void enquiryIsSentAndAMissingMobileIsRefused() {
        MainActivity main = Session.login("9800000002", "cust123");
        // before is taken after login, so only this test's records count.
        int before = StandIn.server().state().enquiries().size();
        // Set before the drawer opens the form, which then must hide the age field.
        ClientConfig.showEnquiryFormAge = false;
        Session.drawer(main, R.id.enquiry_nav);
        EnquiryAndBookingFragment form = Session.next(EnquiryAndBookingFragment.class);
        // The form shows the fields the merchant's config turns on, and not the age it turns off.
        assertTrue(form.findViewById(R.id.udname).isShown());
        assertFalse(form.findViewById(R.id.udage).isShown());

        type(form, R.id.udname, "Meera Shah");
        type(form, R.id.udproductname, "Silk saree in green");
        // An empty mobile number is refused: the snackbar text is read through Session.snackbar,
        // and the server's count must not change.
        type(form, R.id.udmobile, "");
        form.findViewById(R.id.confirm).performClick();
        Session.settle(500);
        assertEquals("Invalid Mobile Number", Session.snackbar(form));
        assertEquals(before, StandIn.server().state().enquiries().size());

        type(form, R.id.udmobile, "9876543210");
        form.findViewById(R.id.confirm).performClick();
        Session.settle(1500);
        assertEquals("Enquiry sent Successfully.", ShadowToast.getTextOfLatestToast());
        // A sent enquiry closes the form.
        assertTrue(form.isFinishing());
        List<Map<String, String>> enquiries = StandIn.server().state().enquiries();
        assertEquals(before + 1, enquiries.size());
        Map<String, String> enquiry = enquiries.get(enquiries.size() - 1);
        assertEquals("Enquiry", enquiry.get("enquiryFormType"));
        assertEquals("Meera Shah", enquiry.get("customerName"));
        assertEquals("9876543210", enquiry.get("contactNo"));
        assertEquals("Silk saree in green", enquiry.get("productName"));
        // The logged-in customer's id, "2", goes with the enquiry.
        assertEquals("2", enquiry.get("userId"));
    }

    @Test
    public void appointmentIsBookedFromHome() {
        MainActivity main = Session.login("9800000002", "cust123");
        int before = StandIn.server().state().enquiries().size();
        main.findViewById(R.id.bookAppointment).performClick();
        Session.settle(300);
        EnquiryAndBookingFragment form = Session.next(EnquiryAndBookingFragment.class);

        type(form, R.id.udname, "Meera Shah");
        // Five digits are refused just as an empty number is.
        type(form, R.id.udmobile, "98765");
        form.findViewById(R.id.confirm).performClick();
        Session.settle(500);
        assertEquals("Invalid Mobile Number", Session.snackbar(form));

        type(form, R.id.udmobile, "9876543210");
        type(form, R.id.udproductname, "Bridal fitting");
        form.findViewById(R.id.confirm).performClick();
        Session.settle(1500);
        assertEquals("Appointment Booked Successfully.", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> enquiries = StandIn.server().state().enquiries();
        assertEquals(before + 1, enquiries.size());
        Map<String, String> appointment = enquiries.get(enquiries.size() - 1);
        assertEquals("Appointment", appointment.get("enquiryFormType"));
        assertEquals("9876543210", appointment.get("contactNo"));
        // The customer name is only checked to be non-empty.
        assertFalse(appointment.get("customerName").isEmpty());
    }

    /** The photo of an enquiry stays with that enquiry: the appointment booked next carries none. */
    @Test
    public void appointmentAfterAnEnquiryWithAPhotoCarriesNoPhoto() throws Exception {
        // The enquiry's photo pick resolves through Gallery to this 4x4 file.
        AlbumTest.Gallery.holds("enquiry-photo.png", 4);
        MainActivity main = Session.login("9800000002", "cust123");
        Session.drawer(main, R.id.enquiry_nav);
        EnquiryAndBookingFragment form = Session.next(EnquiryAndBookingFragment.class);
        type(form, R.id.udname, "Meera Shah");
        type(form, R.id.udproductname, "A saree like the photo");
        type(form, R.id.udmobile, "9876543210");
        form.findViewById(R.id.gallery).performClick();
        // The gallery button starts a pick for a result on the form, answered with a /7 image URI.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7")));
        form.findViewById(R.id.confirm).performClick();
        Session.settle(2000);
        List<Map<String, String>> enquiries = StandIn.server().state().enquiries();
        // The enquiry record must carry a non-empty imageUrl before the appointment is booked.
        assertFalse(enquiries.get(enquiries.size() - 1).get("imageUrl").isEmpty());

        main.findViewById(R.id.bookAppointment).performClick();
        Session.settle(300);
        form = Session.next(EnquiryAndBookingFragment.class);
        type(form, R.id.udname, "Meera Shah");
        type(form, R.id.udmobile, "9876543210");
        type(form, R.id.udproductname, "Bridal fitting");
        form.findViewById(R.id.confirm).performClick();
        Session.settle(2000);
        enquiries = StandIn.server().state().enquiries();
        Map<String, String> appointment = enquiries.get(enquiries.size() - 1);
        assertEquals("Appointment", appointment.get("enquiryFormType"));
        // getOrDefault treats an absent imageUrl the same as an empty one, so either passes.
        assertEquals("", appointment.getOrDefault("imageUrl", ""));
    }

    /** The 12 PM slot is sent as noon of the day picked, not midnight after it. */
    @Test
    public void theNoonSlotIsSentAsNoon() {
        MainActivity main = Session.login("9800000002", "cust123");
        // validateEnquiryFormAvlTime is on only around the form steps. The finally block turns it
        // off even if a step throws, so later tests see it off.
        ClientConfig.validateEnquiryFormAvlTime = true;
        try {
            Session.drawer(main, R.id.enquiry_nav);
            EnquiryAndBookingFragment form = Session.next(EnquiryAndBookingFragment.class);
            type(form, R.id.udname, "Meera Shah");
            type(form, R.id.udproductname, "Silk saree in green");
            type(form, R.id.udmobile, "9876543210");
            // "12 PM - 03 PM"
            ((Spinner) form.findViewById(R.id.udselectSlot)).setSelection(2);
            form.findViewById(R.id.confirm).performClick();
            Session.settle(1500);
        } finally {
            ClientConfig.validateEnquiryFormAvlTime = false;
        }
        List<Map<String, String>> enquiries = StandIn.server().state().enquiries();
        // The sent millis are read back in the default time zone, and the day of year and the hour
        // are compared as one string. On day 151 the expected value is "151 12"; a send at the
        // midnight after would give "152 0".
        Calendar sent = Calendar.getInstance();
        sent.setTimeInMillis(Long.parseLong(enquiries.get(enquiries.size() - 1).get("availabilityTimeInLong")));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) + " 12",
                sent.get(Calendar.DAY_OF_YEAR) + " " + sent.get(Calendar.HOUR_OF_DAY));
    }

    /**
     * Sets the field's text directly, with no key events. The cast assumes the id names an
     * EditText.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
