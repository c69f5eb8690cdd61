/*
 * Tests a property's detail screen from launch against a fresh local server. It covers the order
 * of the card titles, the address panel opening and closing with its map URL, and the contact bar
 * for a signed-out guest. Offers are tested both ways: signed out they are refused with a dialog,
 * and signed in they are listed, including an error case. One test calls the offers parser on
 * PropertyModel directly, with no screen involved. The last test runs under the zh-rCN qualifier
 * and checks the order of the translated cards and the alert shown before the residence card.
 */
package com.obvavan.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obvavan.mobile.domain.PropertyInformationPage;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.enums.UserNameType;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.widget.PropertyAddressView;
import com.obvavan.mobileapp.china.R;
import com.obvavan.stubs.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A property: its cards, address and contact bar, and its offers. */
@RunWith(RobolectricTestRunner.class)
public class PropertyDetailFragmentTest {

    /**
     * Each test instance gets its own driver; each test's first call launches the app again.
     */
    private final PropertyGuest guest = new PropertyGuest();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(8443);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The titles are read in adapter order from each PropertyInformationPage, so comparing the
     * list checks the order as well as the content.
     */
    private List<String> cards() {
        List<String> titles = new ArrayList<>();
        for (int row = 0; row < guest.list(R.id.fragpropertydetail_cards).getCount(); row++) {
            titles.add(((PropertyInformationPage) guest.list(R.id.fragpropertydetail_cards).getItemAtPosition(row)).mTitle);
        }
        return titles;
    }

    @Test
    public void showsCardsAddressAndContactBarAndSignedOutOffersAskToSignIn() {
        guest.openProperty("shanghai");
        assertEquals("Shanghai", guest.text(R.id.fragpropertydetail_hotel_title));
        // The map card is not listed.
        assertEquals(Arrays.asList("Photos and videos", "Offers", "Rooms and suites", "Hotel services"), cards());
        // The contact bar belongs to the detail screen, so it can be checked right after the
        // property opens.
        assertEquals("Email", guest.text(R.id.fragcontactbar_email_label));
        // The chat entry stays hidden until a guest signs in, and this test never signs in.
        assertFalse("chat needs a signed-in guest", guest.shows(R.id.fragcontactbar_chat));

        // The address view is kept in a local variable so the wait lambdas can poll its animation
        // flags and translation.
        PropertyAddressView address = guest.view(R.id.fragpropertydetail_address_view);
        // The first tap on More opens the panel. A translation of 0, with no animation running,
        // means it has reached its open position.
        guest.click(R.id.fragpropertydetail_more);
        assertTrue(PropertyGuest.runUntil(() -> !address.mIsAddressAnimating && address.getTranslationY() == 0));
        assertEquals("88 Binjiang Road Shanghai, Shanghai 200120 China", guest.text(R.id.fragpropertydetail_address_label));
        // A property in China is shown on the web map at its coordinates.
        assertEquals(guest.app.getString(R.string.lbs_web_api) + "31.2397,121.4998",
                shadowOf(guest.<android.webkit.WebView>view(R.id.fragpropertydetail_lbs_map_view)).getLastLoadedUrl());
        // The second tap closes the panel. The wait ends when the animation stops and
        // mIsAddressOpen turns false.
        guest.click(R.id.fragpropertydetail_more);
        assertTrue(PropertyGuest.runUntil(() -> !address.mIsAddressAnimating && !address.mIsAddressOpen));

        // Signed out, the Offers card opens an information dialog instead of the offers list.
        guest.openCard("Offers");
        assertEquals("Please sign in to see the offers of this hotel.", guest.text(R.id.dfraginformation_message));
        guest.click(R.id.dfraginformation_close);
        // Closing the dialog leaves no dialog behind, and the app then returns to the get-started
        // screen.
        assertNull(PropertyGuest.dialog());
        // Dismissing leaves the property screens altogether.
        assertTrue(PropertyGuest.runUntil(() -> guest.screen() instanceof GetStartedFragment));
    }

    @Test
    public void signedInTheOffersShowTitleAndTextAndCheckRatesOpensTheOffer() {
        // openAllProperties is used instead of openProperty so the profile can be loaded before
        // any property is opened.
        guest.openAllProperties();
        // Loading the profile through BrandCache signs the guest in without the UI. The assertion
        // stops the test if that load fails.
        assertTrue(BrandCache.getInstance().loadProfile(guest.app, "mei.chen@example.com", "harbour88", UserNameType.EMAIL));
        // One 503 is queued for the Tokyo offers file, so that screen shows its error text while
        // Shanghai's offers still load.
        server.failNext("/content/en/TYO/offers.json", 1, 503);
        guest.open("tokyo");
        guest.openCard("Offers");
        assertTrue(PropertyGuest.runUntil(() -> guest.shows(R.id.fragoffers_error)));
        assertEquals("There are no offers right now.", guest.text(R.id.fragoffers_error));
        // Back twice, to all hotels.
        guest.activity.getFragmentManager().popBackStackImmediate("PropertyDetailFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // After the pop, the guest is back on all hotels, so open() can search and tap again.
        guest.open("shanghai");
        guest.openCard("Offers");
        // The offers list gets its adapter only after loading, so the rows are read after this
        // wait.
        assertTrue(PropertyGuest.runUntil(() -> guest.list(R.id.fragoffers_offers).getAdapter() != null));
        // Offer items are neither Property nor String, so rows() inflates each row and reads its
        // itemoffer_title view.
        assertEquals(Arrays.asList("Stay longer", "Harbour dining"), guest.rows(R.id.fragoffers_offers, R.id.itemoffer_title));
        AdapterView<?> offers = guest.list(R.id.fragoffers_offers);
        // A null convertView makes the adapter build a fresh row, which the test inspects and
        // clicks like a shown one.
        View first = offers.getAdapter().getView(0, null, offers);
        // The description comes as escaped HTML and shows as text.
        assertEquals("Stay three nights and the third is on us, with breakfast for two each morning.",
                ((TextView) first.findViewById(R.id.itemoffer_description)).getText().toString().trim());
        // The offer button's label is "Check rates".
        assertEquals("Check rates", ((TextView) first.findViewById(R.id.itemoffer_button)).getText().toString());
        // Clicking the button opens a BrowserFragment, and the offer's URL is passed in its "url"
        // argument.
        first.findViewById(R.id.itemoffer_button).performClick();
        assertTrue(PropertyGuest.runUntil(() -> guest.screen() instanceof BrowserFragment));
        assertEquals(server.url("/content/en/SHA/offers/stay-longer.html"), guest.screen().getArguments().getString("url"));
    }

    @Test
    public void everyOfferNeedsItsTitleTextsAndUrlAndAFileWithoutOffersHasNone() {
        // The parser tests need no screen; they work on a plain PropertyModel.
        PropertyModel model = new PropertyModel();
        // A single offer with all four fields parses into one dynamic section whose page keeps the
        // offerUrl unchanged.
        assertEquals("https://o.example/a", model.parseLemonadePropertyOffers("{\"offerItems\":[{\"entityTitle\":\"A\",\"shortDescription\":\"a\","
                + "\"description\":\"d\",\"offerUrl\":\"https://o.example/a\"}]}").mPropertyDynamicSections.get(0).mDynamicPage.mOfferUrl);
        // With no offerItems key, the result's section list is null, not an empty list.
        assertNull(model.parseLemonadePropertyOffers("{\"title\":\"Offers\"}").mPropertyDynamicSections);
        // An offer without a description makes parsing throw a RuntimeException; of the required
        // fields, only the description is left out here.
        assertThrows(RuntimeException.class, () -> model.parseLemonadePropertyOffers(
                "{\"offerItems\":[{\"entityTitle\":\"A\",\"shortDescription\":\"a\",\"offerUrl\":\"https://o.example/a\"}]}"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void inChineseAPartlyTranslatedPropertyListsResidenceFirstAndWarnsBeforeIt() {
        // The search term is written in Chinese because the zh-rCN qualifier runs the app with
        // that locale.
        guest.openProperty("海南");
        assertEquals("三亚珊瑚湾度假酒店", guest.text(R.id.fragpropertydetail_hotel_name));
        // Three cards are expected, with the residence first, then rooms and villas, then photos
        // and videos.
        assertEquals(Arrays.asList("珊瑚湾公寓", "客房和别墅", "图片和视频"), cards());
        // For this partly translated property, opening the residence card first shows an alert
        // instead of the page.
        guest.openCard("珊瑚湾公寓");
        assertEquals("本酒店的部分内容仅提供英文版本。", guest.text(R.id.dfragalert_message));
        // Cancel closes the alert and keeps the guest on the detail screen, so the card can be
        // opened again.
        guest.click(R.id.dfragalert_cancel);
        assertNull(PropertyGuest.dialog());
        assertTrue(guest.screen() instanceof PropertyDetailFragment);
        guest.openCard("珊瑚湾公寓");
        // Continue moves on to the residential page. The wait also requires its section container
        // to show, meaning the content has loaded.
        guest.click(R.id.dfragalert_continue);
        assertTrue(PropertyGuest.runUntil(() -> guest.screen() instanceof ResidentialInformationFragment
                && guest.shows(R.id.fragresidential_information_section_container)));
        assertEquals("欢迎回家", guest.text(R.id.fragresidential_information_welcome_title));
    }
}
