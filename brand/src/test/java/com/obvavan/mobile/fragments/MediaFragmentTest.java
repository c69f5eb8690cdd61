/*
 * Tests a property's gallery. Before each test the server is started and the guest opens the
 * Shanghai property. The first test reads the gallery rows and taps one. It then checks that the
 * full-screen pager shows that image, zoom-enabled, and that paging on ends back at the first
 * image. The second test loads a MediaViewModel directly from a media file with more items, to
 * reach a video page the China list never offers. It then fails the media request once and checks
 * the error text shown on the card.
 */
package com.obvavan.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.obvavan.mobile.activities.MediaDisplayActivity;
import com.obvavan.mobile.domain.PropertyGalleryImage;
import com.obvavan.mobile.viewmodels.MediaViewModel;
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

/** Photos and videos: the gallery list and its full-screen pages (zoomable image, video). */
@RunWith(RobolectricTestRunner.class)
public class MediaFragmentTest {

    /**
     * PropertyGuest launches the app and walks it to a property; its helpers assert along the way,
     * so a broken setup fails early.
     */
    private final PropertyGuest guest = new PropertyGuest();
    private StandInServer server;

    @Before
    public void openShanghai() throws Exception {
        server = StandInServer.start(8443);
        guest.openProperty("shanghai");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private boolean imageShown(String file) {
        // With a null parent, shownPage searches the activity's fragments for the
        // ZoomableImageFragment whose user-visible hint is set, which is the pager's current page.
        // It throws if there is none.
        ZoomableImageFragment page = guest.shownPage(null, ZoomableImageFragment.class);
        // Both conditions must hold: the URL must match the server path and the view must already
        // hold an image. The check therefore passes only once the picture has loaded, not just
        // when the page has been selected.
        return page.mImageUrl.equals(server.url("/content/images/" + file)) && page.mImage.hasImage();
    }

    @Test
    public void theGalleryListsTheImagesAndOpensTheTappedOneFullScreenToZoomAndPage() {
        guest.openCard("Photos and videos");
        // The list's adapter is set only after the gallery data arrives, so the rows are read
        // after this wait.
        assertTrue(PropertyGuest.runUntil(() -> guest.list(R.id.fragmedia_media).getAdapter() != null));
        List<String> titles = new ArrayList<>();
        for (int row = 0; row < guest.list(R.id.fragmedia_media).getCount(); row++) {
            // Each row's item is a PropertyGalleryImage, and the test collects its mImageName to
            // check both the order and the content.
            titles.add(((PropertyGalleryImage) guest.list(R.id.fragmedia_media).getItemAtPosition(row)).mImageName);
        }
        // The China app lists no videos.
        assertEquals(Arrays.asList("Lobby", "Rooftop pool", "Harbour bar"), titles);

        // Row 1 is "Rooftop pool", so the pager is expected to open on SHA-pool.png.
        guest.tapRow(R.id.fragmedia_media, 1);
        guest.runUntilStarted(MediaDisplayActivity.class);
        assertTrue(PropertyGuest.runUntil(() -> imageShown("SHA-pool.png")));
        assertTrue(guest.shownPage(null, ZoomableImageFragment.class).mImage.isZoomEnabled());
        ViewPager pager = guest.view(R.id.mediadisplay_pager);
        // From the pool page, one step forward gives the bar, which is the last of the three
        // images.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        assertTrue(PropertyGuest.runUntil(() -> imageShown("SHA-bar.png")));
        // After the last image comes the first.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        assertTrue(PropertyGuest.runUntil(() -> imageShown("SHA-lobby.png")));
    }

    @Test
    public void aVideoPageShowsThePlayerWithTheVideosIdAndAFailedLoadShowsNoData() {
        // Flavours that list videos open them as the China app opens images.
        MediaViewModel media = new MediaViewModel();
        // This media file lists four items, one more than the three images the China gallery
        // showed, and the fourth is a video.
        media.mContentUrl = server.url("/content/en/SHA/media.json");
        // load returns what runUntil returns. The error callback leaves the flag unset, so a
        // failed load comes back false instead of throwing.
        assertTrue(guest.load(media));
        assertEquals(4, media.getAdapter(guest.activity, false).getCount());
        // Index 3 is the fourth item, the video, so the display activity opens on a
        // YoutubeFragment page.
        media.displayMedia(guest.activity, 3);
        guest.runUntilStarted(MediaDisplayActivity.class);
        // The player view's first child is a TextView whose text is expected to name the video's
        // id. The wait covers the player view not being created yet.
        assertTrue(PropertyGuest.runUntil(() -> guest.shownPage(null, YoutubeFragment.class).mPlayerView != null && "YouTube hvsha-bund-day"
                .equals(((TextView) guest.shownPage(null, YoutubeFragment.class).mPlayerView.getChildAt(0)).getText().toString())));

        // A single 500 response is queued for the media file. Reopening the property loads the
        // gallery again, the request hits that failure, and the card shows its error text.
        server.failNext("/content/en/SHA/media.json", 1, 500);
        guest.openProperty("shanghai");
        guest.openCard("Photos and videos");
        assertTrue(PropertyGuest.runUntil(() -> guest.shows(R.id.fragmedia_error)));
        assertEquals("Photos and videos are not available right now.", guest.text(R.id.fragmedia_error));
    }
}
