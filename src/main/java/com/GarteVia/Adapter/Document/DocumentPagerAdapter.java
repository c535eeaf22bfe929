/*
 * Supplies one DocumentWebView fragment per document to a ViewPager. Each fragment gets the
 * GlobalData image base URL joined with the document's file name, plus the bare file name.
 * FragmentStatePagerAdapter creates these fragments on demand and may drop their state when pages
 * move out of range.
 */
package com.GarteVia.Adapter.Document;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.GarteVia.Bean.DocumentModule.Document;
import com.GarteVia.Fragment.DocumentModule.DocumentWebView;
import com.GarteVia.Util.GlobalData;
import com.GarteVia.Util.SessionManager;

import java.util.ArrayList;

public class DocumentPagerAdapter extends FragmentStatePagerAdapter {
    public SessionManager sessionManager;
    public ArrayList<Document> documents;

    public DocumentPagerAdapter(FragmentManager fm, SessionManager sessionManager, ArrayList<Document> documents) {
        super(fm);
        this.sessionManager = sessionManager;
        this.documents = documents;
    }

    @Override
    public int getCount() {
        return documents.size();
    }

    @Override
    public Fragment getItem(int position) {
        return DocumentWebView.getInstance(GlobalData.getImageUrl(sessionManager) + documents.get(position).getDoc_file(), documents.get(position).getDoc_file());
    }

    /**
     * Replaces the list reference and notifies. Because getItemPosition is not overridden, pages
     * that were already created keep their old fragments.
     */
    public void updateList(ArrayList<Document> list) {
        this.documents = list;
        notifyDataSetChanged();
    }


}
