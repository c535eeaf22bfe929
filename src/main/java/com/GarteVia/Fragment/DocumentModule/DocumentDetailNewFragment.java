/*
 * Shows a swipeable pager of event documents and opens it at the document whose id arrives in the
 * fragment arguments. onCreateView reads that id, and initView wires the pager and starts
 * getDocumentList. With a network, getDocumentList posts a request whose reply reaches
 * getVolleyRequestResponse; without one, it parses the cached listing through loadData. Both paths
 * rebuild the documents list, hand it to the adapter, jump to the matching index and call
 * buttonHide so the previous/next bar fits the position. currentPosition is shared by the page
 * listener and the two buttons, which step the pager one page from it.
 */
package com.GarteVia.Fragment.DocumentModule;

import app.ui.helper.UiHelper;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.GarteVia.Adapter.Document.DocumentPagerAdapter;
import com.GarteVia.Bean.DocumentModule.Document;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DocumentDetailNewFragment extends Fragment implements VolleyInterface {

    public ViewPager viewPager;
    public SessionManager sessionManager;
    public SQLiteDatabaseHandler databaseHandler;

    /**
     * Replaced with a new list on each load; the adapter only sees the new contents when
     * updateList is called.
     */
    public ArrayList<Document> documents;
    /**
     * Key under which the offline document listing is cached in the local database, read back in
     * getDocumentList.
     */
    public String documentListKey = "DocumentList";
    public DocumentPagerAdapter pagerAdapter;
    public Bundle mArg;

    /**
     * Id of the document to open first, taken from the "document_id" argument and matched
     * case-insensitively against the loaded doc ids.
     */
    public String documentId = "";
    /**
     * Index of the page on screen; the next/previous buttons step from it and the page listener
     * updates it.
     */
    public int currentPosition = 0;
    public LinearLayout previousLayout, nextLayout;
    public ImageView nextImage, previousImage;
    public BoldTextView previousText, nextText;
    public RelativeLayout positionLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_document_detail_new, container, false);
        sessionManager = new SessionManager(getActivity());
        databaseHandler = new SQLiteDatabaseHandler(getActivity());
        sessionManager.getMultiLangString();
        // Clears the title and locks the drawer through a cast to MainActivity, so this fragment
        // must be hosted by that activity.
        getActivity().setTitle("");
        ((MainActivity) getActivity()).setDrawerState(false);
        mArg = getArguments();
        if (mArg != null) {
            mArg.getString("document_file");
            documentId = mArg.getString("document_id");
        }
        initView(view);
        // The session colour string must be in a form Color.parseColor accepts, or this throws
        // IllegalArgumentException.
        positionLayout.setBackgroundColor(Color.parseColor(sessionManager.getTopBackColor()));
        UiHelper.setBoldTopTextColor(sessionManager, nextText);
        UiHelper.setBoldTopTextColor(sessionManager, previousText);
        UiHelper.setImageTopTextFilter(sessionManager, nextImage);
        UiHelper.setImageTopTextFilter(sessionManager, previousImage);
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ViewPager keeps the index inside the page range, so stepping past the first or
                // last page stays put; buttonHide normally hides the button there anyway.
                viewPager.setCurrentItem(currentPosition + 1);
            }
        });
        previousLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(currentPosition - 1);
            }
        });
        return view;
    }

    public void initView(View view) {
        viewPager = view.findViewById(R.id.document_viewpager);
        LinearLayout linearViewPager = view.findViewById(R.id.linear_viewPager);
        previousText = view.findViewById(R.id.txt_Previous);
        nextText = view.findViewById(R.id.txt_next);
        nextImage = view.findViewById(R.id.img_next);
        previousImage = view.findViewById(R.id.img_previous);
        positionLayout = view.findViewById(R.id.linear_positionset);
        previousLayout = view.findViewById(R.id.linear_previous);
        nextLayout = view.findViewById(R.id.linear_next);
        documents = new ArrayList<>();
        // The adapter starts on an empty list and is filled later through updateList once a
        // listing arrives.
        pagerAdapter = new DocumentPagerAdapter(getChildFragmentManager(), sessionManager, documents);
        viewPager.setAdapter(pagerAdapter);
        // Loading starts before the page listener below is attached, so loadData sets the
        // navigation bar by calling buttonHide itself.
        getDocumentList();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With a single document both buttons are hidden and currentPosition is left as it
                // was; otherwise the bar is updated and the new index stored.
                if (documents.size() == 1) {
                    previousLayout.setVisibility(View.GONE);
                    nextLayout.setVisibility(View.GONE);
                } else {
                    buttonHide(position);
                    currentPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void getDocumentList() {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            // A fresh list is started here, and getVolleyRequestResponse appends into it when the
            // reply tagged 1 arrives.
            documents = new ArrayList<>();
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.get_documentList, Param.getDocument_folderView(sessionManager.getToken(), sessionManager.getEventId(), sessionManager.getEventType(), sessionManager.getFolder_id(), ""), 1, false, DocumentDetailNewFragment.this);
        } else {
            // Offline, the listing cached under documentListKey for this event and user is used; a
            // missing row or unparseable JSON leaves the pager empty.
            Cursor cursor = databaseHandler.getAttendeeListingData(sessionManager.getEventId(), sessionManager.getUserId(), documentListKey);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    try {
                        JSONObject jsonObject = new JSONObject(cursor.getString(cursor.getColumnIndex("ListingData")));
                        loadData(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            cursor.close();
        }
    }

    /**
     * Parses a cached listing, keeping every entry whatever its doc_type and taking its count,
     * unlike the network path.
     */
    private void loadData(JSONObject data) {
        try {
            JSONArray folder_list = data.getJSONArray("folder_list");
            documents = new ArrayList<>();
            for (int i = 0; i < folder_list.length(); i++) {
                JSONObject item = folder_list.getJSONObject(i);
                documents.add(new Document(item.getString("doc_id"), item.getString("doc_type"), item.getString("title"), item.getString("document_file"), item.getString("docicon"), item.getString("count")));
            }
            if (documents.size() > 0) {
                // Matching starts at index 1; if no later entry matches, currentPosition keeps its
                // previous value (0 on a first load), and with duplicate ids the last match wins.
                for (int k = 1; k < documents.size(); k++) {
                    if (documentId.equalsIgnoreCase(documents.get(k).getDoc_id())) {
                        currentPosition = k;
                    }
                }
                // A single document hides the whole navigation bar, not just the buttons.
                if (documents.size() == 1) {
                    positionLayout.setVisibility(View.GONE);
                } else {
                    buttonHide(currentPosition);
                }
                pagerAdapter.updateList(documents);
                viewPager.setCurrentItem(currentPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse requestResponse) {
        // Only type 1, the listing request sent by getDocumentList, is handled here.
        if (requestResponse.type == 1) {
            try {
                JSONObject jsonObject = new JSONObject(requestResponse.output);
                if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    JSONArray folderList = jsonData.getJSONArray("folder_list");
                    for (int i = 0; i < folderList.length(); i++) {
                        JSONObject item = folderList.getJSONObject(i);
                        String doc_type = item.getString("doc_type");
                        // Only entries with doc_type "1" are kept, each with an empty count.
                        if (doc_type.equalsIgnoreCase("1")) {
                            String doc_id = item.getString("doc_id");
                            String title = item.getString("title");
                            String file = item.getString("document_file");
                            String docicon = item.getString("docicon");
                            documents.add(new Document(doc_id, doc_type, title, file, docicon, ""));
                        }
                    }
                    if (documents.size() > 0) {
                        // The last matching entry wins; for example, ids a, b, c with documentId
                        // "B" give currentPosition 1, because the comparison ignores case.
                        for (int k = 0; k < documents.size(); k++) {
                            if (documentId.equalsIgnoreCase(documents.get(k).getDoc_id())) {
                                currentPosition = k;
                            }
                        }
                        pagerAdapter.updateList(documents);
                        viewPager.setCurrentItem(currentPosition);
                        if (documents.size() == 1) {
                            positionLayout.setVisibility(View.GONE);
                        } else {
                            buttonHide(viewPager.getCurrentItem());
                        }
                        // Reads the index back from the pager after setCurrentItem, so
                        // currentPosition matches the page actually shown.
                        currentPosition = viewPager.getCurrentItem();
                    }
                } else {
                    // A reply whose "success" is not "true" only shows the server's message and
                    // leaves the pager unchanged.
                    ToastC.show(getActivity(), jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Index 0 hides previous, the last index hides next, and any other index shows both; for
     * example, with 3 documents index 2 leaves only previous. Callers handle the one-document case
     * themselves, because index 0 would otherwise still show next.
     */
    public void buttonHide(int index) {
        if (index == 0) {
            previousLayout.setVisibility(View.GONE);
            nextLayout.setVisibility(View.VISIBLE);
        } else if (index == (documents.size() - 1)) {
            previousLayout.setVisibility(View.VISIBLE);
            nextLayout.setVisibility(View.GONE);
        } else {
            previousLayout.setVisibility(View.VISIBLE);
            nextLayout.setVisibility(View.VISIBLE);
        }
    }
}
