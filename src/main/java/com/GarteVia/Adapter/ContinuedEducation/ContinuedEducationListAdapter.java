/*
 * Shows a RecyclerView list of continued-education sessions where the user can open a session,
 * answer its survey or download a CME certificate. onBindViewHolder fills each row from a Datum
 * and from SessionManager settings, choosing colors and which buttons show. A certificate click
 * stores the row id in datumId and posts a request through VolleyRequest, with this adapter as the
 * callback. getVolleyRequestResponse then reads the returned pdf link and hands it to the system
 * DownloadManager, naming the file with datumId. Survey and row clicks write session values, push
 * the current fragment number on GlobalData.Fragment_Stack and ask MainActivity to load a new
 * fragment.
 */
package com.GarteVia.Adapter.ContinuedEducation;

import app.ui.helper.UiHelper;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.GarteVia.Bean.ContinuedEducation.ContinuedEducationList;
import com.GarteVia.Bean.DefaultLanguage;
import com.GarteVia.MainActivity;
import com.GarteVia.R;
import com.GarteVia.Util.BoldTextView;
import com.GarteVia.Util.GlobalData;
import com.GarteVia.Util.MyUrls;
import com.GarteVia.Util.Param;
import com.GarteVia.Util.SessionManager;
import com.GarteVia.Util.ToastC;
import com.GarteVia.Volly.VolleyInterface;
import com.GarteVia.Volly.VolleyRequest;
import com.GarteVia.Volly.VolleyRequestResponse;

import java.util.List;

import org.json.JSONObject;

public class ContinuedEducationListAdapter extends RecyclerView.Adapter<ContinuedEducationListAdapter.ViewHolder> implements VolleyInterface {
    public final Activity activity;
    public final SessionManager sessionManager;
    /**
     * The caller's list is held, not copied, so getItemCount and onBindViewHolder read it directly
     * and changes show only after the adapter is notified.
     */
    public final List<ContinuedEducationList.Datum> datumArrayList;
    /**
     * Id of the row whose certificate was last requested; it is set on click before the request
     * and read when the response arrives. If a second click comes before the first reply, both
     * downloads use the second id in their file names.
     */
    public String datumId;
    public DefaultLanguage.DefaultLang defaultLang;

    public ContinuedEducationListAdapter(Activity activity, List<ContinuedEducationList.Datum> datumArrayList, DefaultLanguage.DefaultLang defaultLang) {
        this.activity = activity;
        this.datumArrayList = datumArrayList;
        sessionManager = new SessionManager(activity);
        this.defaultLang = defaultLang;
    }

    /**
     * Static entry point called from the row click listener; it only forwards to the instance's
     * generateCMECertificate.
     */
    public static void requestCertificate(ContinuedEducationListAdapter continuedEducationListAdapter, String id) {
        continuedEducationListAdapter.generateCMECertificate(id);
    }

    private void generateCMECertificate(String agendaId) {
        if (GlobalData.isNetworkAvailable(activity)) {
            // Posts the event id, user id and agenda id; passing this adapter makes
            // getVolleyRequestResponse receive the reply.
            new VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.generate_cme_certificate_session, Param.getCheckinPDFSpecific(sessionManager.getEventId(), sessionManager.getUserId(), agendaId), 0, true, this);
        } else {
            Toast.makeText(activity, activity.getString(R.string.noInernet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return datumArrayList.size();
    }

    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse volleyRequestResponse) {
        // Only responses with type 0 are handled; any other type is ignored.
        if (volleyRequestResponse.type == 0) {
            // Any JSON failure, including a reply without a "success" key (which makes getString
            // throw), lands in the catch below, so the user sees no toast at all.
            try {
                JSONObject jsonObject = new JSONObject(volleyRequestResponse.output);
                jsonObject.getString("success").equalsIgnoreCase("true");
                jsonObject.toString();
                // An empty or missing "pdf" value means there is no certificate.
                if (jsonObject.optString("pdf").isEmpty()) {
                    ToastC.show(activity, "Certificate Not Available");
                } else {
                    ToastC.show(activity, "Downloading...");
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(jsonObject.getString("pdf")));
                    request.setTitle(sessionManager.getFirstName() + " " + sessionManager.getLastName());
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // The file is saved under Downloads as event name + datumId +
                    // "_CMECertificate_" + user id + ".pdf"; for example event "Expo", datumId
                    // "12" and user "7" give Expo12_CMECertificate_7.pdf, with no separator
                    // between event name and id.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, sessionManager.getEventName() + datumId + "_CMECertificate_" + sessionManager.getUserId() + ".pdf");
                    // DownloadManager runs the download as a system service, so this callback
                    // returns right after enqueueing.
                    DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                    manager.enqueue(request);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ContinuedEducationList.Datum datum = datumArrayList.get(position);

        // A fundraising status of "1" selects UiHelper's "Fun" color variants, and any other value
        // uses the default ones. Both button backgrounds must be GradientDrawable in the row
        // layout, or the casts throw.
        if (sessionManager.getFundrising_status().equalsIgnoreCase("1")) {
            GradientDrawable answerQuestionsBackground = (GradientDrawable) holder.answerQuestionsView.getBackground();
            GradientDrawable generateCmeBackground = (GradientDrawable) holder.generateCmeView.getBackground();

            UiHelper.setFunTopBackColor(sessionManager,answerQuestionsBackground);
            UiHelper.setFunTopBackColor(sessionManager,generateCmeBackground);

            UiHelper.setBoldFunTopTextColor(sessionManager,holder.answerQuestionsView);
            UiHelper.setBoldFunTopTextColor(sessionManager,holder.generateCmeView);
        } else {
            GradientDrawable answerQuestionsBackground = (GradientDrawable) holder.answerQuestionsView.getBackground();
            GradientDrawable generateCmeBackground = (GradientDrawable) holder.generateCmeView.getBackground();

            UiHelper.setTopBackColor(sessionManager,answerQuestionsBackground);
            UiHelper.setTopBackColor(sessionManager,generateCmeBackground);

            UiHelper.setBoldTopTextColor(sessionManager,holder.answerQuestionsView);
            UiHelper.setBoldTopTextColor(sessionManager,holder.generateCmeView);
        }

        // The listener captures this row's datum, and each rebind replaces it with one for the new
        // item. datumId is set before the request so the later response can name the file.
        holder.generateCmeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datumId = datum.getId();
                requestCertificate(ContinuedEducationListAdapter.this, datum.getAgendaId());
            }
        });

        holder.generateCmeView.setText(defaultLang.get_15generateMyCmeCertificate());
        holder.titleView.setText(datum.getHeading());

        // Each optional field sets both VISIBLE and GONE because recycled rows keep whatever state
        // an earlier item left.
        if (!datum.getAwardPoint().equalsIgnoreCase("")) {
            holder.awardedPointLayout.setVisibility(View.VISIBLE);
            holder.pointsView.setText(datum.getAwardPoint());
        } else {
            holder.awardedPointLayout.setVisibility(View.GONE);
        }

        if (!datum.getTime().equalsIgnoreCase("")) {
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.timeView.setText(datum.getTime());
        } else {
            holder.timeLayout.setVisibility(View.GONE);
        }

        // The certificate button needs a survey, a multiple-session setting of "0" and an earn
        // point that is neither empty nor "0"; otherwise it is hidden.
        if (!datum.getSurveyId().isEmpty()) {
            if (sessionManager.getEducation_Multiple_session().equalsIgnoreCase("0")) {
                if (!datum.getEarn_point().equalsIgnoreCase("")) {
                    if (!datum.getEarn_point().equalsIgnoreCase("0")) {
                        holder.generateCmeView.setVisibility(View.VISIBLE);
                    } else {
                        holder.generateCmeView.setVisibility(View.GONE);
                    }
                } else {
                    holder.generateCmeView.setVisibility(View.GONE);
                }
            } else {
                holder.generateCmeView.setVisibility(View.GONE);
            }
            // Here the answer button depends only on the survey id; the right-tick check below can
            // hide it again.
            holder.answerQuestionsView.setVisibility(View.VISIBLE);
        } else {
            holder.generateCmeView.setVisibility(View.GONE);
            holder.answerQuestionsView.setVisibility(View.GONE);
        }

        // This runs after the survey block, so a right tick of "1" overrides it. For example,
        // survey "5", multiple-session "0" and earn point "10" show both buttons, but with right
        // tick "1" only the certificate button and the tick remain.
        if (datum.getRight_tick().equalsIgnoreCase("1")) {
            holder.rightTickView.setVisibility(View.VISIBLE);
            holder.answerQuestionsView.setVisibility(View.GONE);
        } else {
            holder.rightTickView.setVisibility(View.GONE);
        }

        holder.answerQuestionsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These session values are written before loadFragment is called, and the old
                // fragment number is pushed before CURRENT_FRAG is overwritten.
                sessionManager.setCategoryId(datum.getSurveyId());
                sessionManager.setIsSurveyFromQR(false);
                sessionManager.setIsSurveyFromContinued(true);
                GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                GlobalData.CURRENT_FRAG = 77;
                ((MainActivity) activity).loadFragment();
            }
        });

        holder.dataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row body stores the agenda id in the session and moves to fragment
                // number 13 in the same way.
                sessionManager.agenda_id(datum.getAgendaId());
                GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                GlobalData.CURRENT_FRAG = 13;
                ((MainActivity) activity).loadFragment();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = UiHelper.inflateView(parent ,R.layout.item_continued_education, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holds the row's views, looked up once per inflated row so that binding does not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public BoldTextView titleView;
        public LinearLayout awardedPointLayout, timeLayout, dataLayout;
        public BoldTextView timeView, pointsView;
        public BoldTextView generateCmeView, answerQuestionsView;
        public ImageView rightTickView;

        public ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.txt_title);
            timeView = view.findViewById(R.id.txt_time);
            pointsView = view.findViewById(R.id.txt_points);
            BoldTextView timeLabelView = view.findViewById(R.id.lbl_time);
            BoldTextView pointsLabelView = view.findViewById(R.id.lbl_points);
            awardedPointLayout = view.findViewById(R.id.linear_awarded_point);
            timeLayout = view.findViewById(R.id.linear_time);
            rightTickView = view.findViewById(R.id.iv_right);
            answerQuestionsView = view.findViewById(R.id.txt_answer_questions);
            generateCmeView = view.findViewById(R.id.txt_generate_CME);
            dataLayout = view.findViewById(R.id.linear_data);
        }
    }


}
