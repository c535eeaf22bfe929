/*
 * Collects a star rating, a comment or both for one document and posts them to the server.
 * onCreateView shows the rating bar and comment box according to two session flags, prefills them
 * from the "ratingBar" and "review" arguments, and styles the controls through setButton. The send
 * handler checks input for whichever controls are enabled and posts a request tagged 6.
 * getVolleyRequestResponse then stores the on-screen values through GlobalData and returns to the
 * previous screen through MainActivity.
 */
package com.GarteVia.Fragment.DocumentModule;

import app.ui.helper.UiHelper;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.GarteVia.Bean.DefaultLanguage;
import com.GarteVia.MainActivity;
import com.GarteVia.R;
import com.GarteVia.Util.BoldTextView;
import com.GarteVia.Util.GlobalData;
import com.GarteVia.Util.MyUrls;
import com.GarteVia.Util.Param;
import com.GarteVia.Util.SQLiteDatabaseHandler;
import com.GarteVia.Util.SessionManager;
import com.GarteVia.Util.ToastC;
import com.GarteVia.Volly.VolleyInterface;
import com.GarteVia.Volly.VolleyRequest;
import com.GarteVia.Volly.VolleyRequestResponse;

import org.json.JSONObject;

public class DocumentFeedbackFragment extends Fragment implements VolleyInterface {

    public SessionManager sessionManager;
    public Button sendButton;
    public RatingBar ratingBar;
    public DefaultLanguage.DefaultLang language;
    public EditText messageInput;
    /**
     * Filled from the fragment arguments in onCreateView; comment holds the text last taken from
     * the input box on send.
     */
    public String comment = "", documentId = "", initialRating = "", review = "";
    public BoldTextView commentsText, rateSessionText;
    public LinearLayout commentBox;
    public RelativeLayout ratingBarLayout;
    public Bundle mArg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback_dialog, container, false);
        sessionManager = new SessionManager(getActivity());
        language = sessionManager.getMultiLangString();
        new SQLiteDatabaseHandler(getActivity());

        ratingBar = view.findViewById(R.id.rating);
        messageInput = view.findViewById(R.id.edtMessage);
        commentsText = view.findViewById(R.id.txt_comments);
        commentBox = view.findViewById(R.id.layout_commentBox);
        rateSessionText = view.findViewById(R.id.txt_ratesession);
        sendButton = view.findViewById(R.id.btnSend);
        ratingBarLayout = view.findViewById(R.id.layout_RatingBar);

        // Each flag counts as on only when it equals "1" ignoring case; any other value hides that
        // control.
        if (sessionManager.getEnable_Rating_Document().equalsIgnoreCase("1")) {
            ratingBarLayout.setVisibility(View.VISIBLE);
        } else {
            ratingBarLayout.setVisibility(View.GONE);
        }

        if (sessionManager.getEnable_Comment_Document().equalsIgnoreCase("1")) {
            commentBox.setVisibility(View.VISIBLE);
        } else {
            commentBox.setVisibility(View.GONE);
        }

        commentsText.setText(language.get1Comments());
        rateSessionText.setText(language.get1RateThisSession());
        sendButton.setText(language.get1Submit());
        mArg = getArguments();
        // The arguments bundle is read without a null check, so the fragment must be created with
        // "ratingBar", "review" and "doc_id" set.
        initialRating = mArg.getString("ratingBar");
        review = mArg.getString("review");
        if (!review.isEmpty()) {
            messageInput.setText(review);
        }

        documentId = mArg.getString("doc_id");
        // A missing or empty rating, or "0", shows zero stars; anything else is parsed as a float,
        // so "3.5" gives three and a half stars and a non-numeric string throws
        // NumberFormatException.
        if (initialRating != null && !initialRating.isEmpty()) {
            if (initialRating.equalsIgnoreCase("0")) {
                ratingBar.setRating(0);
            } else {
                ratingBar.setRating(Float.parseFloat(initialRating));
            }
        } else {
            ratingBar.setRating(0);
        }
        setButton();
        sendButton.setOnClickListener(v -> {
            messageInput.clearFocus();
            // Users who are not logged in get the login prompt instead of a submission.
            if (sessionManager.isLogin()) {
                // With both controls enabled, either one is enough: zero stars with a blank
                // comment is refused, but 4 stars with a blank comment is sent. When neither flag
                // is "1", pressing send does nothing.
                if (sessionManager.getEnable_Rating_Document().equalsIgnoreCase("1") && sessionManager.getEnable_Comment_Document().equalsIgnoreCase("1")) {
                    comment = messageInput.getText().toString();
                    float rating = ratingBar.getRating();
                    if (comment.trim().length() == 0 && rating == 0) {
                        Toast.makeText(getActivity(), "Please enter Comment or ratingBar", Toast.LENGTH_SHORT).show();
                    } else {
                        if (GlobalData.isNetworkAvailable(getActivity())) {
                            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.documentRate, Param.documentRate(documentId, sessionManager.getEventId(), rating, sessionManager.getUserId(), comment), 6, true, DocumentFeedbackFragment.this);
                        } else {
                            ToastC.show(getActivity(), getResources().getString(R.string.noInernet));
                        }
                    }
                } else if (sessionManager.getEnable_Comment_Document().equalsIgnoreCase("1")) {
                    // Comment only: the rating goes out as 0f whatever the hidden bar holds.
                    comment = messageInput.getText().toString();
                    if (comment.trim().length() == 0) {
                        Toast.makeText(getActivity(), "Please enter Comment", Toast.LENGTH_SHORT).show();
                    } else {
                        if (GlobalData.isNetworkAvailable(getActivity())) {
                            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.documentRate, Param.documentRate(documentId, sessionManager.getEventId(), 0f, sessionManager.getUserId(), comment), 6, true, DocumentFeedbackFragment.this);
                        } else {
                            ToastC.show(getActivity(), getResources().getString(R.string.noInernet));
                        }
                    }
                } else if (sessionManager.getEnable_Rating_Document().equalsIgnoreCase("1")) {
                    // Rating only: the comment goes out as an empty string.
                    float rating = ratingBar.getRating();
                    if (rating == 0) {
                        Toast.makeText(getActivity(), "Please enter Rating", Toast.LENGTH_SHORT).show();
                    } else {
                        if (GlobalData.isNetworkAvailable(getActivity())) {
                            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.documentRate, Param.documentRate(documentId, sessionManager.getEventId(), rating, sessionManager.getUserId(), ""), 6, true, DocumentFeedbackFragment.this);
                        } else {
                            ToastC.show(getActivity(), getResources().getString(R.string.noInernet));
                        }
                    }
                }
            } else {
                sessionManager.alertDailogLogin(getActivity());
            }

        });
        return view;
    }

    private void setButton() {
        // Builds a rounded rectangle with radius 80; the fundraising status chooses between the
        // fund colours and the normal top colours for the button background, the button text and
        // the rating bar tint.
        GradientDrawable buttonDrawable = UiHelper.createRoundedDrawable(GradientDrawable.RECTANGLE, 80.0F);
        if (sessionManager.getFundrising_status().equalsIgnoreCase("1")) {
            UiHelper.setFunTopBackColor(sessionManager, buttonDrawable);
            sendButton.setBackground(buttonDrawable);
            UiHelper.setButtonFunTextColor(sessionManager, sendButton);
            Drawable drawable = ratingBar.getProgressDrawable();
            // Tints the rating bar's progress drawable with the session colour, which must be in a
            // form Color.parseColor accepts.
            DrawableCompat.setTint(drawable, Color.parseColor(sessionManager.getFunTopBackColor()));
        } else {
            UiHelper.setTopBackColor(sessionManager, buttonDrawable);
            sendButton.setBackground(buttonDrawable);
            UiHelper.setButtonTopTextColor(sessionManager, sendButton);
            Drawable drawable = ratingBar.getProgressDrawable();
            DrawableCompat.setTint(drawable, Color.parseColor(sessionManager.getTopBackColor()));
        }
    }

    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse requestResponse) {
        // Only type 6, the rating request sent by the send button, is handled here.
        if (requestResponse.type == 6) {
            try {
                JSONObject jsonObject = new JSONObject(requestResponse.output);
                if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                    ToastC.show(getContext(), jsonObject.getString("message"));
                    // Stores what is on screen now rather than what was sent, with the rating as
                    // text such as "4.0", then goes back through MainActivity.
                    GlobalData.updateDocumentRating(getContext(), String.valueOf(ratingBar.getRating()), messageInput.getText().toString());
                    ((MainActivity) getActivity()).fragmentBackStackMaintain();
                } else if (jsonObject.getString("success").equalsIgnoreCase("false")) {
                    // A "success" value other than "true" or "false" shows nothing.
                    ToastC.show(getContext(), jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
