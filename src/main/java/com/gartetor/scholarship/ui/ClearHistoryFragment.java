/*
 * Keeps an on-screen list of past search keywords for one type in step with SearchHistoryDao.
 * onCreateView finds the views, onAttach picks up the host callback, and onActivityCreated reads
 * the type back from the arguments, loads the stored history and wires the list, so the data
 * fields stay null until that step. Clearing, per-row delete and onResult each change both the
 * in-memory list and the dao.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.gartetor.util.Logger;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.dao.SearchHistoryDao;
import com.gartetor.scholarship.document.RecordIdentity;

import java.util.LinkedList;
import java.util.List;

/**
 * Shows the search history for one type; picking an entry hands its keyword to the host activity,
 * which must implement KeywordSelectListener.
 */
public class ClearHistoryFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback,
        KeywordDeleteListener {
    /**
     * The history type; it is also stored as the id of each record this fragment inserts, and
     * passed as a long when clearing.
     */
    private int type;
    private Button clearButton;
    private View contentView;
    private SearchHistoryAdapter historyAdapter;
    private SearchHistoryDao historyDao;
    /**
     * Shared with the adapter, so every change here must be followed by notifyDataSetChanged.
     */
    private List<RecordIdentity> historyItems;
    private FragmentActivity activity;
    private KeywordSelectListener callback;
    private ListView historyListView;

    /**
     * The type is also kept in the arguments, which a fragment recreated by the system gets back.
     */
    public static Fragment newInstance(int type) {
        return new ClearHistoryFragment(type);
    }

    /**
     * Used when the system recreates the fragment; type is then filled from the arguments in
     * onActivityCreated.
     */
    public ClearHistoryFragment() {
        super();
    }

    public ClearHistoryFragment(int type) {
        super();
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_clear_histroy, container, false);
        historyListView = (ListView) rootView.findViewById(R.id.lvSearchHistory);
        contentView = rootView.findViewById(R.id.llSearchHistory);
        clearButton = (Button) rootView.findViewById(R.id.btnClearHistory);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        type = getArguments().getInt("type");
        activity = getActivity();
        clearButton.setOnClickListener(this);

        historyDao = SearchHistoryDao.getInstance(getActivity().getApplicationContext());
        historyItems = new LinkedList<RecordIdentity>();
        loadHistory(historyItems);
        historyAdapter = new SearchHistoryAdapter(activity, historyItems);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(this);
        historyAdapter.setOnDeleteListener(this);
        if (historyItems.size() == 0) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnClearHistory) {
            // Empties the shown list and every stored record of this type, then hides the section.
            historyItems.clear();
            historyDao.clear((long) type);
            historyAdapter.notifyDataSetChanged();
            contentView.setVisibility(View.GONE);
        }
    }

    private void loadHistory(List<RecordIdentity> historyItems) {
        // A null reply from the dao counts as no history.
        List<RecordIdentity> items = historyDao.getHistory(type);
        if (items != null) {
            historyItems.addAll(items);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Without the interface the callback stays null, and row clicks then do nothing.
        if (activity instanceof KeywordSelectListener) {
            callback = (KeywordSelectListener) activity;
        } else {
            Logger.debug("activity must implements DoSearchCallback", callback);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecordIdentity record = historyItems.get(position);
        if (callback != null)
            callback.onKeywordSelected(record.getKey());
    }

    @Override
    public void onKeywordDelete(RecordIdentity record) {
        // Removal from the list matches by the record's equals, and the stored row is deleted by
        // its type id and key.
        if (historyItems != null) {
            historyItems.remove(record);
            historyAdapter.notifyDataSetChanged();
        }
        if (historyDao != null)
            historyDao.delete(record.getId(), record.getKey());
    }

    /**
     * Example: with [a, b, c] shown, onResult("c") finds index 2, raises that record's version by
     * one, stamps the current time and moves it to the front, giving [c, a, b], then updates it in
     * the dao. An unknown keyword is only inserted into the dao with version 1 and the current
     * time; the shown list does not gain it.
     */
    @Override
    public void onResult(String keyword) {
        int index = indexOfHistory(keyword, historyItems);
        if (index > -1 && index < historyItems.size()) {
            RecordIdentity identity = historyItems.remove(index);
            identity.setVersion(identity.getVersion() + 1);
            identity.setTime(System.currentTimeMillis());
            historyItems.add(0, identity);
            historyDao.update(identity);
        } else {
            RecordIdentity identity = new RecordIdentity();
            identity.setId(type);
            identity.setVersion(1);
            identity.setTime(System.currentTimeMillis());
            identity.setKey(keyword);

            historyDao.insert(identity);
        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scan comparing keys with equals; returns the first match's index, or -1 when none
     * matches.
     */
    private int indexOfHistory(String keyword, List<RecordIdentity> historyItems2) {
        int index = 0;
        for (RecordIdentity identity : historyItems2) {
            if (identity.getKey().equals(keyword)) {
                return index;
            }
            index++;
        }
        return -1;
    }

}
