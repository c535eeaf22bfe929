/*
 * Pages through agenda sessions in a ViewPager, one inflated card per session. instantiateItem
 * builds the card, fills in heading, date, time and type, and adds it to the container. The view
 * itself is the page key, which isViewFromObject compares by identity and destroyItem removes.
 * Tapping a card stores the session id, pushes the current fragment number and asks MainActivity
 * to load fragment 13.
 */
package com.GarteVia.Adapter.Document;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.GarteVia.Bean.Speaker.SpeakerAgendaSessionData;
import com.GarteVia.MainActivity;
import com.GarteVia.R;
import com.GarteVia.Util.BoldTextView;
import com.GarteVia.Util.GlobalData;
import com.GarteVia.Util.SessionManager;

import java.util.ArrayList;

public class DocumentAgendaAdapter extends PagerAdapter {


    /**
     * Must be a MainActivity, because pages cast it to Activity for inflating and to MainActivity
     * on click.
     */
    public Context context;
    public ArrayList<SpeakerAgendaSessionData> sessions;
    /**
     * These fields are overwritten by each instantiateItem call, so once several pages exist they
     * point only at the last page built. The click listener uses its local session instead.
     */
    public BoldTextView sessionNameView, sessionDateView, sessionTimeView, sessionTypeView;
    public LinearLayout speakerAgendaLayout;
    public SessionManager sessionManager;

    public DocumentAgendaAdapter(ArrayList<SpeakerAgendaSessionData> sessions, Context context) {
        this.sessions = sessions;
        this.context = context;
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getCount() {
        return sessions.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = ((Activity) context).getLayoutInflater().
                inflate(R.layout.document_agenda_list_adapter, container, false);


        SpeakerAgendaSessionData session = sessions.get(position);
        sessionNameView = view.findViewById(R.id.sessionName);
        sessionTimeView = view.findViewById(R.id.txt_sessionTime);
        sessionDateView = view.findViewById(R.id.txt_sessionDate);
        sessionTypeView = view.findViewById(R.id.txt_sessionType);
        BoldTextView sessionLocationView = view.findViewById(R.id.txt_sessionLocation);
        speakerAgendaLayout = view.findViewById(R.id.linear_speakerAgenda);

        sessionNameView.setText(session.getHeading());
        sessionTimeView.setText(session.getStart_time());
        sessionDateView.setText(session.getStart_date());

        // An empty type makes the label INVISIBLE rather than GONE, so the card keeps the label's
        // space.
        if (!session.getType().isEmpty()) {
            sessionTypeView.setVisibility(View.VISIBLE);
            sessionTypeView.setText(session.getType());
        } else sessionTypeView.setVisibility(View.INVISIBLE);

        speakerAgendaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionManager.agenda_id(session.getId());
                GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                GlobalData.CURRENT_FRAG = 13;
                ((MainActivity) context).loadFragment();
            }
        });

        view.setTag(session);
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
