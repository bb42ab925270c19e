/*
 * Holds its own copy of a contact list and narrows it to the contacts whose nick contains the
 * query, then shows their nicks in a list built in code over an empty-state text. setData and
 * filter may each be called before or after the view exists: each stores its input and runs the
 * filter again, and onCreateView applies the last query again, so the same matches show either
 * way. matches and the adapter's names are filled in the same order, so a tapped row's position
 * indexes matches directly.
 */
package com.fenmemex.jiaxiaoshu.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.db.SchoolAllPeopleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts whose shown name holds the text searched (ignoring case and the text's outer
 * spaces; blank text matches none), over the contact list; a tap hands one to the listener.
 */
public class SearchConnectListFragment extends Fragment {
    public interface OnItemClickListener {
        void onItemClick(SchoolAllPeopleBean bean);
    }

    /**
     * The caller's list is copied in, so later changes to it reach the search only through another
     * setData.
     */
    private final List<SchoolAllPeopleBean> all = new ArrayList<SchoolAllPeopleBean>();
    private final List<SchoolAllPeopleBean> matches = new ArrayList<SchoolAllPeopleBean>();
    /**
     * Kept trimmed and lower-cased; it starts empty, so a new fragment shows no matches until
     * filter gets some text.
     */
    private String query = "";
    private ListView list;
    private OnItemClickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundResource(R.color.white);
        list = new ListView(inflater.getContext());
        TextView empty = new TextView(inflater.getContext());
        empty.setText("没有找到相关联系人");
        empty.setGravity(Gravity.CENTER);
        view.addView(list);
        view.addView(empty);
        // The list hides itself and shows this text whenever the adapter has no rows, including
        // before any search.
        list.setEmptyView(empty);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                if (listener != null) {
                    // Safe to index by position because each filter fills matches and the
                    // adapter's names together and then sets a new adapter, so the two never drift
                    // apart.
                    listener.onItemClick(matches.get(position));
                }
            }
        });
        filter(query);
        return view;
    }

    public void setData(List<SchoolAllPeopleBean> data) {
        all.clear();
        all.addAll(data);
        filter(query);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void filter(String text) {
        // The default locale does the lower-casing. For example " Li " becomes "li" and matches a
        // nick "Lily", while a blank or all-space query matches nothing.
        query = text.trim().toLowerCase();
        matches.clear();
        List<String> names = new ArrayList<String>();
        for (SchoolAllPeopleBean bean : all) {
            // A contact with a null nick never matches and so never appears in the list.
            if (!query.isEmpty() && bean.getNick() != null && bean.getNick().toLowerCase().contains(query)) {
                matches.add(bean);
                names.add(bean.getNick());
            }
        }
        // Before onCreateView the list is null: the matches are still worked out and stored, and
        // onCreateView shows them later.
        if (list != null) {
            list.setAdapter(new ArrayAdapter<String>(list.getContext(), R.layout.row_contact, R.id.name, names));
        }
    }
}
