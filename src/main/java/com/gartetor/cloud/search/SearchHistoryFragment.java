/*
 * Shows the saved search keywords of one type, loaded from SearchHistoryDao into an in-memory list
 * that backs SearchHistoryAdapter. Tapping a row passes its keyword to the host's SearchListener.
 * The clear button empties both the list and the store for that type. saveKeyword records a search
 * by moving a known keyword to the front or by inserting a new record.
 */
package com.gartetor.cloud.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.gartetor.bookstore.R;
import com.gartetor.cloud.data.SearchHistoryDao;
import com.gartetor.cloud.data.SearchHistoryRecord;
import com.gartetor.util.Logger;

import java.util.LinkedList;
import java.util.List;

public class SearchHistoryFragment extends Fragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private int type;
    private View historyContainer;
    private ListView historyList;
    private Button clearButton;
    /**
     * Package-visible so DeleteClickListener can delete records through it; it stays null until
     * onActivityCreated.
     */
    SearchHistoryDao historyManager;
    private List<SearchHistoryRecord> historyItems;
    private SearchHistoryAdapter historyAdapter;

    private SearchListener callback;

    public SearchHistoryFragment() {
        super();
    }

    public SearchHistoryFragment(int type) {
        this.type = type;
        // Kept in the arguments too, which a fragment recreated by the system gets back.
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    public static Fragment newInstance(int type) {
        return new SearchHistoryFragment(type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_clear_histroy, container, false);

        historyList = (ListView) view
                .findViewById(R.id.lvSearchHistory);
        historyContainer = view.findViewById(R.id.llSearchHistory);
        clearButton = (Button) view.findViewById(R.id.btnClearHistory);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        type = getArguments().getInt("type");

        clearButton.setOnClickListener(this);
        // historyManager and type must both be set before loadHistory, which queries the store
        // with them.
        historyManager = SearchHistoryDao.getInstance(getActivity().getApplicationContext());
        historyItems = new LinkedList<SearchHistoryRecord>();
        loadHistory(historyItems);

        historyAdapter = new SearchHistoryAdapter(this, getActivity(),
                historyItems);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(this);
        if (historyItems.size() == 0) {
            historyContainer.setVisibility(View.GONE);
        } else {
            historyContainer.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnClearHistory) {
            historyItems.clear();
            // The type is cast to long for clearHistory. The in-memory list is emptied first so
            // the refresh shows no rows.
            historyManager.clearHistory((long) type);
            historyAdapter.notifyDataSetChanged();
            historyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the stored records of the current type into the given list; a null result leaves it
     * unchanged. The returned list is cleared after copying, so only the caller's list keeps the
     * records.
     */
    private void loadHistory(List<SearchHistoryRecord> historyItems) {
        List<SearchHistoryRecord> items = historyManager.getHistory(type);
        if (items != null) {
            historyItems.addAll(items);
            items.clear();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement SearchListener is only logged; callback then stays null
        // and row taps do nothing.
        if (activity instanceof SearchListener) {
            callback = (SearchListener) activity;
        } else {
            Logger.debug("activity must implements DoSearchCallback", callback);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        SearchHistoryRecord item = historyItems.get(position);
        if (callback != null) {
            callback.onSearchSubmitted(item.getKeyword());
        }
    }

    /**
     * Records a search. A keyword already in the list is taken out, given count plus one and the
     * current time, put back at index 0 and updated in the store; for example, with the list
     * [java, kotlin], saving "kotlin" gives [kotlin, java]. An unknown keyword becomes a new
     * record with count 1 and is inserted into the store. Either way, the adapter is told to
     * refresh.
     */
    public void saveKeyword(String keyword) {
        int index = indexOfKeyword(keyword, historyItems);
        if (index > -1 && index < historyItems.size()) {
            SearchHistoryRecord item = historyItems.remove(index);
            item.setCount(item.getCount() + 1);
            item.setTime(System.currentTimeMillis());
            historyItems.add(0, item);
            historyManager.updateHistory(item);

        } else {
            SearchHistoryRecord item = new SearchHistoryRecord();
            item.setType(type);
            item.setCount(1);
            item.setTime(System.currentTimeMillis());
            item.setKeyword(keyword);

            historyManager.insertHistory(item);
        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the index of the first record whose keyword equals the given one exactly, case
     * included, or -1 if none matches.
     */
    private int indexOfKeyword(String keyword, List<SearchHistoryRecord> list) {
        int index = 0;
        for (SearchHistoryRecord item : list) {
            if (item.getKeyword().equals(keyword)) {
                return index;
            }
            index++;
        }

        return -1;
    }
}
