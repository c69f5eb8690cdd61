package com.tornelia.icedroidplus.core.fragments;

import static com.tornelia.icedroidplus.core.fragments.GuestHome.text;
import static com.tornelia.icedroidplus.core.fragments.GuestHome.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obvavan.stubs.StandInServer;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.activities.BrowserIceActivity;
import com.tornelia.icedroidplus.core.activities.MainIceActivity;
import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.utility.listeners.MainMenuItemClickListener;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The comment card from the home menu, and sharing a page from the guest services' browser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentCardAndShareTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void commentCardNeedsOneAnswerAndIsStored() throws Exception {
        final MainIceActivity home = GuestHome.start(server, "SID-1204");
        GenericMenu menu = new GenericMenu();
        menu.menuAction = "Comment Card";
        // With a null stack listener the menu action runs as the home menu would run it, but
        // without the phone fragment stack.
        new MainMenuItemClickListener(home, (BaseIceFragment.PhoneFragmentStackListener) null).performMenuAction(menu);
        // Waits for the dialog's content view, not only the fragment, because the questions arrive
        // asynchronously.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GuestHome.isShown(home, "CommentCardDialogFragment", R.id.commentcarddialog_content);
            }
        });
        CommentCardDialogFragment card = (CommentCardDialogFragment) home.getFragmentManager().findFragmentByTag("CommentCardDialogFragment");
        assertEquals("How was your stay?", text(card.titleView));
        ListView questions = card.questionsList;
        assertEquals(4, questions.getCount());

        // Submitting with no answers shows the error and leaves the dialog open.
        card.submitButton.performClick();
        assertTrue(card.errorView.isShown());

        // Four stars for the service, and a comment
        View service = questions.getAdapter().getView(1, null, questions);
        service.findViewById(R.id.commentcardrating_star3).performClick();
        // Position 3 is the free-form question; its text field is filled the same way.
        View comment = questions.getAdapter().getView(3, null, questions);
        ((EditText) comment.findViewById(R.id.commentcardfreeform_answer)).setText("Quiet room & kind staff");
        card.submitButton.performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.getFragmentManager().findFragmentByTag("CommentCardDialogFragment") == null;
            }
        });

        Map<String, String> stored = server.account().commentCards().get(0);
        assertEquals("G-5521", stored.get("GuestID"));
        // Questions left unanswered are still sent, with an empty string.
        assertEquals("", stored.get("Q-ROOM"));
        assertEquals("4", stored.get("Q-SERVICE"));
        // The comment is HTML-escaped before storage, so "&" arrives as "&amp;".
        assertEquals("Quiet room &amp; kind staff", stored.get("Q-COMMENT"));
    }

    @Test
    public void sharingAPageSendsTheEmailRequestToAValidAddressOnly() throws Exception {
        GuestHome.start(server, "SID-1204");
        // The browser activity is built straight from an intent carrying the page address in the
        // "url" extra, with no menu navigation.
        final BrowserIceActivity browser = Robolectric.buildActivity(BrowserIceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BrowserIceActivity.class).putExtra("url", "https://example.com/spa")).setup().get();
        browser.findViewById(R.id.browseractivity_share).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return browser.getFragmentManager().findFragmentByTag("ShareDialogFragment") != null;
            }
        });
        final ShareDialogFragment share = (ShareDialogFragment) browser.getFragmentManager().findFragmentByTag("ShareDialogFragment");
        // An address without a top-level domain is refused with the error text, and no e-mail is
        // sent.
        share.emailField.setText("friend@example");
        share.rootView.findViewById(R.id.sharedialog_send).performClick();
        assertEquals("Invalid e-mail address", text(share.emailError));

        // The accepted address is sent with its case unchanged.
        share.emailField.setText("Friend@Example.com");
        share.commentField.setText("Look <here>");
        share.rootView.findViewById(R.id.sharedialog_send).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.account().emails().isEmpty();
            }
        });
        // The dialog has closed by the time the e-mail request is recorded.
        assertNull(browser.getFragmentManager().findFragmentByTag("ShareDialogFragment"));
        JsonObject email = server.account().emails().get(0);
        assertEquals("Friend@Example.com", email.get("emailaddress").getAsString());
        // The subject is built from the signed-in guest's name.
        assertEquals("Li Wei has shared content with you!", email.get("subject").getAsString());
        // The body is the escaped comment, two line breaks, then the page address.
        assertEquals("Look &lt;here&gt;<br><br>https://example.com/spa", email.get("body").getAsString());
    }
}
