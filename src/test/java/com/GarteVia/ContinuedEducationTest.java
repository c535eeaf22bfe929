/*
 * Robolectric tests of the continued-education list and the agenda pager. Each test builds an
 * adapter from fixed JSON rows and attaches it under the activity's frame. It then checks
 * visibilities, colours, downloads, stored session values and screen codes, using the start, idle,
 * session, received, toast and stored helpers from Harness.
 */
package com.GarteVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.GarteVia.Adapter.ContinuedEducation.ContinuedEducationListAdapter;
import com.GarteVia.Adapter.Document.DocumentAgendaAdapter;
import com.GarteVia.Bean.ContinuedEducation.ContinuedEducationList;
import com.GarteVia.Bean.Speaker.SpeakerAgendaSessionData;
import com.GarteVia.Util.BoldTextView;
import com.GarteVia.Util.GlobalData;
import com.GarteVia.Util.MyUrls;
import com.GarteVia.Util.SessionManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;

public class ContinuedEducationTest extends Harness {
    /**
     * Five rows chosen to cover the visibility cases checked below. Panel and Quiz lack award
     * points and time, Lunch has no survey_id, Workshop already has right_tick 1, and Quiz earns
     * "0".
     */
    private static final String ROWS = "["
            + "{\"id\":\"1\",\"agenda_id\":\"301\",\"Heading\":\"Keynote\",\"award_point\":\"5\",\"time\":\"09:00\",\"survey_id\":\"71\",\"earn_point\":\"5\",\"right_tick\":\"0\"},"
            + "{\"id\":\"2\",\"agenda_id\":\"302\",\"Heading\":\"Panel\",\"award_point\":\"\",\"time\":\"\",\"survey_id\":\"72\",\"earn_point\":\"\",\"right_tick\":\"0\"},"
            + "{\"id\":\"3\",\"agenda_id\":\"303\",\"Heading\":\"Lunch\",\"award_point\":\"2\",\"time\":\"12:00\",\"survey_id\":\"\",\"earn_point\":\"2\",\"right_tick\":\"0\"},"
            + "{\"id\":\"4\",\"agenda_id\":\"304\",\"Heading\":\"Workshop\",\"award_point\":\"3\",\"time\":\"14:00\",\"survey_id\":\"74\",\"earn_point\":\"3\",\"right_tick\":\"1\"},"
            + "{\"id\":\"5\",\"agenda_id\":\"305\",\"Heading\":\"Quiz\",\"award_point\":\"\",\"time\":\"\",\"survey_id\":\"75\",\"earn_point\":\"0\",\"right_tick\":\"0\"}]";

    /**
     * Builds the list on a fresh activity with the session's labels. The RecyclerView is 5000 px
     * tall so all five rows get laid out, because findViewHolderForAdapterPosition gives null for
     * a row that is not.
     */
    private RecyclerView list() {
        MainActivity activity = start(0);
        List<ContinuedEducationList.Datum> rows = Arrays.asList(new Gson().fromJson(ROWS, ContinuedEducationList.Datum[].class));
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new ContinuedEducationListAdapter(activity, rows, new SessionManager(activity).getMultiLangString()));
        ((ViewGroup) activity.findViewById(R.id.frame)).addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, 5000);
        idle();
        return recyclerView;
    }

    /**
     * Gives null for a position that has no bound holder.
     */
    private static ContinuedEducationListAdapter.ViewHolder row(RecyclerView list, int position) {
        return (ContinuedEducationListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void rowsShowPointsTimeTickAndButtonsByTheirRules() {
        RecyclerView list = list();
        // Each row gives the expected visibility of points, time, tick, certificate and answer.
        // For example, Workshop (right_tick 1) shows the tick and certificate but no answer
        // button, while Lunch (no survey_id) shows neither button.
        int[][] visible = { // points, time, tick, certificate, answer
                {View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE},
                {View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE},
                {View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE},
                {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE},
                {View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE}};
        for (int i = 0; i < visible.length; i++) {
            ContinuedEducationListAdapter.ViewHolder row = row(list, i);
            // Comparing the arrays as strings makes a failure print the whole row of visibilities
            // at once.
            assertEquals(Arrays.toString(visible[i]), Arrays.toString(new int[]{row.awardedPointLayout.getVisibility(), row.timeLayout.getVisibility(),
                    row.rightTickView.getVisibility(), row.generateCmeView.getVisibility(), row.answerQuestionsView.getVisibility()}));
        }
        assertEquals("Keynote", row(list, 0).titleView.getText().toString());
        assertEquals("5", row(list, 0).pointsView.getText().toString());
        assertEquals("Generate my CME certificate", row(list, 0).generateCmeView.getText().toString());
        assertColours(row(list, 0).generateCmeView, "#1565C0", "#FFFFFF");
        // Rebinding row 0's holder with the Quiz data (earn_point "0") must hide the certificate
        // button it showed before, so each bind has to set visibility rather than keep the
        // recycled state.
        list.getAdapter().onBindViewHolder(row(list, 0), 4);
        assertEquals(View.GONE, row(list, 0).generateCmeView.getVisibility());

        // With both flags set to "1", the certificate button is hidden even on Keynote, and the
        // answer button switches to the other colour pair.
        session("Education_Multiple_session", "1");
        session("Fundrising_status", "1");
        list.getAdapter().notifyDataSetChanged();
        idle();
        assertEquals(View.GONE, row(list, 0).generateCmeView.getVisibility());
        assertColours(row(list, 0).answerQuestionsView, "#EF6C00", "#000000");
    }

    /**
     * The background must be a GradientDrawable, or the cast fails; its fill and the text colour
     * are compared as parsed colour ints.
     */
    private static void assertColours(BoldTextView button, String back, String text) {
        assertEquals(Color.parseColor(back), ((GradientDrawable) button.getBackground()).getColor().getDefaultColor());
        assertEquals(Color.parseColor(text), button.getCurrentTextColor());
    }

    @Test
    public void certificateButtonDownloadsTheServersPdfOrSaysItIsNotAvailable() throws Exception {
        RecyclerView list = list();
        // The shadow records DownloadManager requests instead of downloading anything.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));

        row(list, 0).generateCmeView.performClick();
        // waitFor polls because the certificate call goes to the server before the download is
        // queued; Keynote's file path ends in its agenda_id, 301.
        waitFor(() -> downloads.getRequestCount() == 1);
        assertEquals(MyUrls.BASE_URL + "certificates/CME_5_301.pdf",
                shadowOf(downloads.getRequest(0)).getUri().toString());
        assertTrue(shadowOf(downloads.getRequest(0)).getDestination().toString().endsWith("/Download/Expo1_CMECertificate_5.pdf"));

        // Workshop's click ends in the toast, with no second download request.
        row(list, 3).generateCmeView.performClick();
        waitFor(() -> "Certificate Not Available".equals(toast()));
        assertEquals(1, downloads.getRequestCount());

        // Offline, the click shows noInernet at once, with no wait, and posts nothing, so the two
        // generate_certificate_session requests are the two online clicks.
        offline();
        row(list, 0).generateCmeView.performClick();
        assertEquals(app.getString(R.string.noInernet), toast());
        assertEquals(2, received("generate_certificate_session").size());
    }

    @Test
    public void rowsAndAgendaPagesOpenTheirScreensPushingTheCurrentOne() {
        RecyclerView list = list();
        // Set by hand so the value that gets pushed is known.
        GlobalData.CURRENT_FRAG = 20;
        // The answer button stores Panel's survey_id 72 as CategoryId and marks the survey as
        // coming from continued education, not from a QR code. It then moves to screen 77 and
        // pushes 20.
        row(list, 1).answerQuestionsView.performClick();
        assertEquals("72", stored("CategoryId"));
        assertEquals("false", stored("IsSurveyFromQR"));
        assertEquals("true", stored("IsSurveyFromContinued"));
        assertEquals(77, GlobalData.CURRENT_FRAG);
        assertEquals(20, (int) GlobalData.Fragment_Stack.peek());

        // A row's body stores its agenda_id and opens screen 13, pushing 77.
        row(list, 2).dataLayout.performClick();
        assertEquals("303", stored("Agenda_Id"));
        assertEquals(13, GlobalData.CURRENT_FRAG);
        assertEquals(77, (int) GlobalData.Fragment_Stack.peek());

        // Two sessions; the second has empty Types, to check that the type label goes INVISIBLE,
        // which keeps its space, rather than GONE.
        ArrayList<SpeakerAgendaSessionData> sessions = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{\"Id\":\"401\",\"Heading\":\"Opening\",\"Start_date\":\"2026-12-20\",\"Start_time\":\"09:00\",\"Types\":\"Talk\"},"
                        + "{\"Id\":\"402\",\"Heading\":\"Closing\",\"Start_date\":\"2026-12-21\",\"Start_time\":\"17:00\",\"Types\":\"\"}]",
                SpeakerAgendaSessionData[].class)));
        ViewPager pager = new ViewPager(controller.get());
        pager.setAdapter(new DocumentAgendaAdapter(sessions, controller.get()));
        ((ViewGroup) controller.get().findViewById(R.id.frame)).addView(pager);
        idle();
        // Pages are found by their session object as tag, so the lookup does not depend on page
        // order.
        View first = pager.findViewWithTag(sessions.get(0));
        View second = pager.findViewWithTag(sessions.get(1));
        assertEquals("Opening", ((BoldTextView) first.findViewById(R.id.sessionName)).getText().toString());
        assertEquals("09:00", ((BoldTextView) first.findViewById(R.id.txt_sessionTime)).getText().toString());
        assertEquals("2026-12-20", ((BoldTextView) first.findViewById(R.id.txt_sessionDate)).getText().toString());
        assertEquals("Talk", ((BoldTextView) first.findViewById(R.id.txt_sessionType)).getText().toString());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.txt_sessionType).getVisibility());

        // Going from screen 13 to screen 13 still pushes 13, so the same code sits on top of the
        // stack and in CURRENT_FRAG.
        second.findViewById(R.id.linear_speakerAgenda).performClick();
        assertEquals("402", stored("Agenda_Id"));
        assertEquals(13, (int) GlobalData.Fragment_Stack.peek());
        assertEquals(13, GlobalData.CURRENT_FRAG);
    }
}
