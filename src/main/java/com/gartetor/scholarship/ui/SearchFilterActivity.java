/*
 * Shows a filter panel with three spinners, for field, relation and language, each filled from a
 * string-array resource, next to a second-search box. onCreate sets the layout, then looks the
 * views up in initViews, then fills and wires the spinners in initSpinners; the lookups need the
 * content view and the adapters need the spinners, so that order must hold. All three spinners
 * report selections to one FilterSpinnerListener built with this activity.
 */
package com.gartetor.scholarship.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.chaoxing.core.BaseActivity;
import com.gartetor.scholarship.R;

public class SearchFilterActivity extends BaseActivity {

    private View filterView;
    private LinearLayout filterLayout;
    private EditText secondSearchEdit;

    /**
     * Package-private rather than private, so other classes in this package can read these
     * spinners.
     */
    Spinner allFieldSpinner;
    Spinner relationSpinner;
    Spinner languageSpinner;

    private LinearLayout secondSearchLayout;

    /**
     * Fixed spinner positions, counted from 0 as adapter positions are.
     */
    protected final int firstAllField = 0;
    protected final int secondAllField = 1;
    protected final int firstRelation = 0;
    protected final int secondRelation = 1;
    protected final int firstLanguage = 0;
    protected final int secondLanguage = 1;
    protected final int thirdLanguage = 2;
    protected final int fourthLanguage = 3;

    protected final int thirdAllField = 3;
    protected final int fourthAllField = 1;
    protected final int thirdRelation = 2;
    protected final int fifthLanguage = 3;
    protected final int sixthLanguage = 4;
    protected final int seventhLanguage = 5;
    protected final int eighthLanguage = 4;

    /**
     * Indexes for field, relation, language, sort and page size, numbered 0 to 4 in that order.
     */
    protected int allFieldIndex = 0;
    protected int relationIndex = 1;
    protected int languageIndex = 2;
    protected int sortIndex = 3;
    protected int pageSizeIndex = 4;

    /**
     * Every selection starts at position 0; the field selection takes it from allFieldIndex.
     */
    protected int selectedAllField = allFieldIndex;
    protected int selectedRelation = 0;
    protected int selectedLanguage = 0;
    protected int selectedSecondField = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews looks up the spinners set up below in this content view.
        setContentView(R.layout.search_filter_view);
        initViews();
        initSpinners();
    }

    private void initSpinners() {
        // Each spinner draws its closed value with spinner_item and its open list with the
        // platform dropdown row.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.all_field_bookch, R.layout.spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        allFieldSpinner.setAdapter(adapter);
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(
                this, R.array.by_relation, R.layout.spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        relationSpinner.setAdapter(adapter1);
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(
                this, R.array.by_language, R.layout.spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageSpinner.setAdapter(adapter2);

        allFieldSpinner.setOnItemSelectedListener(itemSelectedListener);
        relationSpinner.setOnItemSelectedListener(itemSelectedListener);
        languageSpinner.setOnItemSelectedListener(itemSelectedListener);
    }

    /**
     * Field initializers run before onCreate, so this listener already exists when initSpinners
     * attaches it.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener = new FilterSpinnerListener(this);

    final void setSpinnerSelection(Spinner spinner, int position) {

    }

    private void initViews() {
        // The layout already set as the content view.
        filterView = findViewById(android.R.id.content);
        filterLayout = (LinearLayout) filterView.findViewById(R.id.llFilterView);
        secondSearchEdit = (EditText) filterView.findViewById(R.id.etSecondSearch);
        // The three spinners share the id R.id.spinner, so each is found inside its own container
        // first; searching filterView directly would return only the first match.
        allFieldSpinner = (Spinner) filterView.
                findViewById(R.id.loAllField).findViewById(R.id.spinner);
        relationSpinner = (Spinner) filterView.
                findViewById(R.id.loRelation).findViewById(R.id.spinner);
        languageSpinner = (Spinner) filterView.
                findViewById(R.id.loLanguage).findViewById(R.id.spinner);
        secondSearchLayout = (LinearLayout) filterView.
                findViewById(R.id.llSecondSearch);
    }
}
