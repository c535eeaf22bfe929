/*
 * Robolectric tests of document paging and feedback against server answers. They cover the pager
 * over a folder's documents with its previous and next bar, the offline cache path, and the
 * feedback form's posting, validation, stored values and login and network checks.
 */
package com.GarteVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.view.View;
import android.webkit.WebView;

import com.GarteVia.Fragment.DocumentModule.DocumentDetailNewFragment;
import com.GarteVia.Fragment.DocumentModule.DocumentFeedbackFragment;
import com.GarteVia.Util.GlobalData;
import com.GarteVia.Util.SQLiteDatabaseHandler;
import com.GarteVia.Util.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;


public class DocumentsTest extends Harness {

    /**
     * The folder goes in through the session before start, and only document_id goes in as an
     * argument. Because && binds tighter than ||, the wait ends when the folder_view request was
     * seen and pages exist, or when any toast has appeared.
     */
    private DocumentDetailNewFragment pager(String folder, String documentId) throws InterruptedException {
        session("Folder_id", folder);
        start(0);
        DocumentDetailNewFragment fragment = open(new DocumentDetailNewFragment(), "document_id", documentId);
        waitFor(() -> !received("folder_view").isEmpty() && fragment.viewPager.getAdapter().getCount() > 0 || toast() != null);
        idle();
        return fragment;
    }

    @Test
    public void pagesTheFolderDocumentsFromTheGivenOneWithTheBarHidingAtTheEnds() throws Exception {
        DocumentDetailNewFragment fragment = pager("7", "103");

        // Folder 7 holds three documents and 103 is the second, so paging opens at index 1 with
        // both arrows shown.
        assertEquals(3, fragment.viewPager.getAdapter().getCount());
        assertEquals(1, fragment.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, fragment.previousLayout.getVisibility());
        assertEquals(View.VISIBLE, fragment.nextLayout.getVisibility());
        // Child fragment 1 is the current page; its view is the WebView that loaded the file under
        // the user-files URL.
        WebView page = (WebView) fragment.getChildFragmentManager().getFragments().get(1).getView();
        assertEquals(GlobalData.getImageUrl(fragment.sessionManager) + "floor_plan.pdf", shadowOf(page).getLastLoadedUrl());

        fragment.nextLayout.performClick();
        idle();
        assertEquals(2, fragment.viewPager.getCurrentItem());
        assertEquals(View.GONE, fragment.nextLayout.getVisibility());
        // Two previous clicks from index 2 reach 0, where previous hides and next shows again.
        fragment.previousLayout.performClick();
        fragment.previousLayout.performClick();
        idle();
        assertEquals(0, fragment.viewPager.getCurrentItem());
        assertEquals(View.GONE, fragment.previousLayout.getVisibility());
        assertEquals(View.VISIBLE, fragment.nextLayout.getVisibility());
    }

    @Test
    public void oneDocumentHidesTheBarAndAnUnknownFolderToastsTheServerMessage() throws Exception {
        assertEquals(View.GONE, pager("8", "201").positionLayout.getVisibility());
        // The first activity is torn down and cleared before the second pager call.
        controller.pause().stop().destroy();
        controller = null;

        // An unknown folder with an empty document_id ends the wait through the toast branch and
        // leaves zero pages.
        DocumentDetailNewFragment unknown = pager("99", "");
        assertEquals("No documents found for this folder", toast());
        assertEquals(0, unknown.viewPager.getAdapter().getCount());
    }

    @Test
    public void offlineShowsTheCachedList() throws Exception {
        // Seeds the cache row that getAttendeeListingData looks up under the key DocumentList;
        // event 12 and user 5 must match the session's values for the lookup to find it.
        ContentValues values = new ContentValues();
        values.put("EventId", "12");
        values.put("UserId", "5");
        values.put("ListingKey", "DocumentList");
        values.put("ListingData", "{\"folder_list\":[{\"doc_id\":\"1\",\"doc_type\":\"1\",\"title\":\"A\",\"document_file\":\"a.pdf\",\"docicon\":\"\",\"count\":\"0\"},"
                + "{\"doc_id\":\"2\",\"doc_type\":\"2\",\"title\":\"B\",\"document_file\":\"b\",\"docicon\":\"\",\"count\":\"3\"}]}");
        new SQLiteDatabaseHandler(app).getWritableDatabase().insert("AttendeeListing", null, values);
        offline();
        start(0);

        // Asserted straight after open, with no wait, since no request is made while offline.
        DocumentDetailNewFragment fragment = open(new DocumentDetailNewFragment(), "document_id", "2");

        // Document 2 is the second of the two cached rows, so it opens at index 1 with next
        // hidden.
        assertEquals(2, fragment.viewPager.getAdapter().getCount());
        assertEquals(1, fragment.viewPager.getCurrentItem());
        assertEquals(View.GONE, fragment.nextLayout.getVisibility());
        assertTrue(received("folder_view").isEmpty());
    }

    /**
     * Opens the form for document 101 with the rating and review passed as arguments, the same way
     * the stored feedback is handed back in.
     */
    private DocumentFeedbackFragment feedback(String rating, String review) {
        return open(new DocumentFeedbackFragment(), "doc_id", "101", "ratingBar", rating, "review", review);
    }

    @Test
    public void feedbackPostsStoresTheValuesAndGoesBack() throws Exception {
        start(0);
        // Set so the test can check the form returns to this screen after sending.
        GlobalData.CURRENT_FRAG = 40;
        DocumentFeedbackFragment fragment = feedback("", "");
        fragment.ratingBar.setRating(4);
        fragment.messageInput.setText("Clear slides");

        fragment.sendButton.performClick();
        waitFor(() -> "Thank you for rating this document".equals(toast()));
        idle();

        // Rating 4 goes over the wire as "4.0" via Param.documentRate.
        assertEquals("4.0", received("rate").get(0).get("rating"));
        assertEquals("Clear slides", received("rate").get(0).get("comment"));
        assertEquals("4.0", GlobalData.documentRating);
        assertEquals("Clear slides", GlobalData.documentReview);
        assertEquals(40, GlobalData.CURRENT_FRAG);
        assertFalse(fragment.isAdded());

        // Reopening with the GlobalData values must show them prefilled.
        DocumentFeedbackFragment reopened = feedback(GlobalData.documentRating, GlobalData.documentReview);
        assertEquals(4f, reopened.ratingBar.getRating(), 0f);
        assertEquals("Clear slides", reopened.messageInput.getText().toString());
    }

    @Test
    public void feedbackShowsAndChecksTheInputsItsFlagsEnable() throws Exception {
        start(0);
        // Each case gives the rating flag, the comment flag and the toast expected for a zero
        // rating with a blank comment; three spaces count as no comment.
        String[][] cases = {{"1", "1", "Please enter Comment or ratingBar"}, {"0", "1", "Please enter Comment"}, {"1", "0", "Please enter Rating"}};
        for (String[] flags : cases) {
            session("Enable_Rating_Document", flags[0]);
            session("Enable_Comment_Document", flags[1]);
            DocumentFeedbackFragment fragment = feedback("0", "");
            assertEquals(flags[0].equals("1") ? View.VISIBLE : View.GONE, fragment.ratingBarLayout.getVisibility());
            assertEquals(flags[1].equals("1") ? View.VISIBLE : View.GONE, fragment.commentBox.getVisibility());
            fragment.messageInput.setText("   ");
            fragment.sendButton.performClick();
            assertEquals(flags[2], toast());
        }
        idle();
        assertTrue(received("rate").isEmpty());
    }

    @Test
    public void feedbackOfflineToastsAndLoggedOutAsksToLogIn() throws Exception {
        start(0);
        offline();
        DocumentFeedbackFragment fragment = feedback("2.0", "Good");
        assertEquals(2f, fragment.ratingBar.getRating(), 0f);
        fragment.sendButton.performClick();
        assertEquals(app.getString(R.string.noInernet), toast());

        // Clears isLogin directly in the session file; the next click must show the login alert
        // instead of sending anything.
        app.getSharedPreferences(SessionManager.PREF_NAME, 0).edit().putBoolean("isLogin", false).commit();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        fragment.sendButton.performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        idle();
        assertTrue(received("rate").isEmpty());
    }
}
