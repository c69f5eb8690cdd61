/*
 * Drives the guest panel of MainIceActivity under Robolectric against one StandInServer that
 * serves all four tests. Each test starts the home screen for a session id and opens a panel
 * button through openFromProfile. It then waits with fragment() until a fragment with the expected
 * tag exists and reports itself loaded, and reads that fragment's list adapters and detail views.
 * The checkout test also reads back what the server recorded under SaveCheckoutRequest. The
 * history test first submits two requests through GuestHome so that the list has rows to show.
 */
package com.tornelia.icedroidplus.core.fragments;

import static com.tornelia.icedroidplus.core.fragments.GuestHome.shown;
import static com.tornelia.icedroidplus.core.fragments.GuestHome.tapRow;
import static com.tornelia.icedroidplus.core.fragments.GuestHome.text;
import static com.tornelia.icedroidplus.core.fragments.GuestHome.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;

import com.obvavan.stubs.StandInServer;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.activities.MainIceActivity;
import com.tornelia.icedroidplus.core.domain.OrderInfo;
import com.tornelia.icedroidplus.core.global.domain.Message;
import com.tornelia.icedroidplus.core.global.domain.Money;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The guest's panel on the public guest services' home screen (a phone): messages, folio and
 * express checkout, and the order history, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileFragmentTest {

    /**
     * One instance for the whole class, started before the first test and stopped after the last,
     * so whatever it records carries over from one test to the next.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Opens the guest's panel from the home screen and taps one of its buttons. */
    private static void openFromProfile(MainIceActivity home, int button) throws Exception {
        home.findViewById(R.id.profile).performClick();
        // Waiting for the Messages button shows the panel is open before the requested button,
        // which lives in the same panel, is looked up and clicked.
        shown(home.findViewById(R.id.ProfileFragmentLayout_Messages));
        home.findViewById(button).performClick();
    }

    /**
     * Polls until the fragment manager holds a fragment under TAG and LOADED also returns true,
     * then returns it cast to whatever type the caller assigns. A wrong target type fails only at
     * that assignment, with a ClassCastException. The tag check comes first in the &&, so LOADED
     * is only asked once the fragment exists.
     */
    private static <T> T fragment(final MainIceActivity home, final String tag, final Callable<Boolean> loaded) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return home.getFragmentManager().findFragmentByTag(tag) != null && loaded.call();
            }
        });
        @SuppressWarnings("unchecked")
        T fragment = (T) home.getFragmentManager().findFragmentByTag(tag);
        return fragment;
    }

    @Test
    public void messagesListTheGuestsMessagesNewestFirstAndOpenOne() throws Exception {
        final MainIceActivity home = GuestHome.start(server, "SID-1204");
        openFromProfile(home, R.id.ProfileFragmentLayout_Messages);
        final MessagesFragment messages = fragment(home, "MessagesFragment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GuestHome.isShown(home, "MessagesFragment", R.id.MessagesFragmentLayout_MessagesList);
            }
        });
        // Row 0 holds the newest message, so the maintenance notice must come before the welcome
        // message.
        assertEquals(2, messages.messageList.getCount());
        assertEquals("Pool maintenance", ((Message) messages.messageList.getItemAtPosition(0)).title);
        assertEquals("Welcome to Harbour View", ((Message) messages.messageList.getItemAtPosition(1)).title);
        assertEquals("2", text(messages.messagesCount));

        // Row 1 is the older welcome message. Opening it should drop the count label from 2 to 1,
        // read again from the list fragment at the end.
        tapRow(messages.messageList, 1);
        // The detail counts as loaded as soon as it exists, hence the fixed idle before its title
        // and body are read.
        MessagesDetailFragment detail = fragment(home, "MessagesDetailFragment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        GuestHome.idle(100);
        assertEquals("Welcome to Harbour View", text(detail.rootView.findViewById(R.id.MessagesDetailFragmentLayout_Title)));
        assertTrue(text(detail.rootView.findViewById(R.id.MessagesDetailFragmentLayout_Content)).startsWith("Your club access"));
        assertEquals("1", text(messages.messagesCount));
    }

    @Test
    public void folioTotalsItsChargesAndExpressCheckoutIsSentOnTheCheckoutDay() throws Exception {
        // Jing Chen leaves today after three nights: three room nights, a massage and the minibar
        final MainIceActivity home = GuestHome.start(server, "SID-1610");
        openFromProfile(home, R.id.ProfileFragmentLayout_Folio);
        final FolioFragment folio = fragment(home, "FolioFragment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GuestHome.isShown(home, "FolioFragment", R.id.foliofragmentlayout_expresscheckout);
            }
        });
        assertEquals(5, folio.chargesList.getCount());
        // Worked through: each night is 1280.00 + 76.80 = 1356.80, and three nights make 4070.40.
        // The massage is 680.00 + 68.00 + 40.80 = 788.80 and the minibar 96.00 + 5.76 = 101.76,
        // together 4960.96. The sum keeps scale 2 because BigDecimal.add takes the larger scale,
        // which the equals-based assertion below needs.
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < folio.chargesList.getCount(); i++) {
            sum = sum.add(((OrderInfo) folio.chargesList.getItemAtPosition(i)).totalAmount);
        }
        // 3 x (1280.00 + 6% tax) + (680.00 + 10% service + 6% tax) + (96.00 + 6% tax)
        assertEquals(new BigDecimal("4960.96"), sum);
        assertEquals(new Money(sum).format(), text(folio.totalView));
        // 68.00 is the 10 % service on the 680.00 massage, the one charge in the formula above
        // that carries service.
        assertEquals(new BigDecimal("68.00"), folio.serviceCharge.value);

        // The massage, opened: its amounts one per line
        int massage = 0;
        while (!"Spa massage".equals(((OrderInfo) folio.chargesList.getItemAtPosition(massage)).itemName)) {
            massage++;
        }
        tapRow(folio.chargesList, massage);
        FolioDetailFragment detail = fragment(home, "FolioDetailFragment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        GuestHome.idle(100);
        assertEquals("Spa massage", text(detail.rootView.findViewById(R.id.foliodetailfragment_title)));
        // Tax 40.80 is 6 % of the 680.00 subtotal alone, not of subtotal plus gratuity, and 680.00
        // + 68.00 + 40.80 gives the 788.80 total.
        assertEquals("Subtotal 680.00 \nGratuity 68.00 \nTax 40.80 \nTotal Price 788.80",
                text(detail.rootView.findViewById(R.id.foliodetailfragment_content)));

        folio.expressCheckoutButton.performClick();
        // The email prompt is a plain Dialog, so it is fetched as the latest dialog Robolectric
        // saw rather than through the fragment manager.
        Dialog email = ShadowDialog.getLatestDialog();
        ((EditText) email.findViewById(R.id.emailenterlayout_input)).setText("chen.jing@example.com");
        email.findViewById(R.id.emailenterlayout_submit).performClick();
        // The checkout is sent in the background, so the test polls the server's
        // SaveCheckoutRequest list to know it arrived.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.ice().saved("SaveCheckoutRequest").isEmpty();
            }
        });
        // Index 0 is enough because this is the one test in the class that sends a checkout.
        Map<String, String> checkout = server.ice().saved("SaveCheckoutRequest").get(0);
        assertEquals("G-6101", checkout.get("GuestId"));
        assertEquals("1610", checkout.get("RoomID"));
        assertEquals("chen.jing@example.com", checkout.get("CheckoutEmail"));
        // compareTo rather than equals, because BigDecimal.equals also compares scale: a sent
        // 4960.960 would fail equals while being the same amount.
        assertEquals(0, new BigDecimal("4960.96").compareTo(new BigDecimal(checkout.get("Total"))));
        assertEquals(0, new BigDecimal("68.00").compareTo(new BigDecimal(checkout.get("ServiceCharge"))));
    }

    @Test
    public void expressCheckoutStaysHiddenBeforeTheCheckoutDay() throws Exception {
        final MainIceActivity home = GuestHome.start(server, "SID-1204");
        openFromProfile(home, R.id.ProfileFragmentLayout_Folio);
        // The express-checkout button never appears for this guest, so readiness is judged by the
        // settings request having reached the server. The idle that follows leaves time for its
        // reply to be applied before the button is checked.
        FolioFragment folio = fragment(home, "FolioFragment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requestCount("/ics/WSSystemFunction.asmx/GetSettingValueByKey") > 0;
            }
        });
        GuestHome.idle(300);
        assertTrue(folio.chargesList.getCount() >= 2);
        assertFalse(folio.expressCheckoutButton.isShown());
    }

    @Test
    public void orderHistoryListsWhatWasRequestedNewestFirstAndOpensOne() throws Exception {
        final MainIceActivity home = GuestHome.start(server, "SID-1204");
        // Both requests are submitted before the panel opens, so the history has exactly two rows
        // to wait for. The wake-up call goes first, which makes valet the newest.
        RequestDialogFragment wakeUp = GuestHome.openRequest(home, "Wake-up Call", "M-WAKEUP");
        GuestHome.signIn(wakeUp, "Wei", "1204", "HV1204");
        GuestHome.submit(home, wakeUp);
        RequestDialogFragment valet = GuestHome.openRequest(home, "Valet Parking", "M-VALET");
        GuestHome.signIn(valet, "Wei", "1204", "HV1204");
        // The ticket typed here comes back as the detail's content line.
        valet.ticketField.setText("B-207");
        GuestHome.submit(home, valet);

        openFromProfile(home, R.id.ProfileFragmentLayout_Requests);
        final RequestFragment requests = fragment(home, "RequestFragment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GuestHome.isShown(home, "RequestFragment", R.id.requestsfragment_requests);
            }
        });
        // The fragment can show before its list has filled, so the row count is waited for
        // separately.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requests.requestList.getCount() == 2;
            }
        });
        // Row 0 is the valet request, the newer of the two, since the history lists newest first.
        tapRow(requests.requestList, 0);
        RequestDetailFragment detail = fragment(home, "RequestDetailFragment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        GuestHome.idle(100);
        assertEquals("Valet parking", text(detail.rootView.findViewById(R.id.requestsdetailfragment_title)));
        assertEquals("Scheduled", text(detail.rootView.findViewById(R.id.requestsdetailfragment_status)));
        assertEquals("Ticket: B-207", text(detail.rootView.findViewById(R.id.requestsdetailfragment_content)));
    }
}
