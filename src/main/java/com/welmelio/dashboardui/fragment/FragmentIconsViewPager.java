/*
 * Hosts two icon pages in a ViewPager with a title indicator, plus an action-bar SearchView that
 * filters whichever page is showing. The page listener and the query listener share two fields:
 * position, the selected page, and search, the last query text. Both send the query to the static
 * adapter field of that page's fragment class, so a query typed on one page is applied again when
 * the user swipes to the other. Selecting a page invalidates the options menu, which rebuilds the
 * SearchView and restores the stored query into it. onPause saves the current query into the
 * activity's intent under "search_query" and empties the view.
 */
package com.welmelio.dashboardui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.welmelio.dashboardui.fragment.icons.FragmentIconsApps;
import com.welmelio.dashboardui.fragment.icons.FragmentIconsNewlyAdded;
import com.welmelio.dashboardui.function.Function;
import com.kikkosart.MATERIALUI.R;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

public class FragmentIconsViewPager extends Fragment {

    /**
     * Index of the selected page: 0 for newly added, 1 for apps. It starts at 0, matching the
     * pager's first page.
     */
    private int position;
    private InputMethodManager input;
    /**
     * Replaced each time onCreateOptionsMenu runs.
     */
    public SearchView searchView;
    /**
     * Last text seen by onQueryTextChange. It stays null until the user types, and the menu code
     * handles that by catching the exception.
     */
    String search;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu is called and the search item appears.
        setHasOptionsMenu(true);

        View root = inflater.inflate(R.layout.fragment_icons_viewpager, container, false);

        PageIndicator titlePageIndicator = (TitlePageIndicator)root.findViewById(R.id.indicator);
        final ViewPager pager = (ViewPager)root.findViewById(R.id.pager);

        pager.setAdapter(new PagerIconsAdapter(getChildFragmentManager()));
        titlePageIndicator.setViewPager(pager);

        titlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Stored before the menu is invalidated so that the rebuilt search view and
                    // later queries act on the new page.
                    FragmentIconsViewPager.this.position = position;
                    getActivity().supportInvalidateOptionsMenu();
                    input = (InputMethodManager)getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // Closes the keyboard left open by the search. If the menu has not built
                    // searchView yet, this throws and the outer catch skips the filtering below.
                    input.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

                    // Applies the stored query again to the page just selected, because each page
                    // filters only through its own adapter. A page whose adapter is still null
                    // throws, and the exception is logged.
                    switch (FragmentIconsViewPager.this.position) {
                        case 0:
                            try {
                                FragmentIconsNewlyAdded.adapter.filter(search);
                            }catch(Exception e){
                                Log.d("FragmentIconsViewPager", Log.getStackTraceString(e));
                            }
                            break;
                        case 1:
                            try{
                                FragmentIconsApps.adapter.filter(search);
                            }catch(Exception e){
                                Log.d("FragmentIconsViewPager", Log.getStackTraceString(e));
                            }
                            break;
                    }
                }catch(NullPointerException e){
                    Log.d("FragmentIconsViewPager", Log.getStackTraceString(e));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return root;
    }


    private class PagerIconsAdapter extends FragmentStatePagerAdapter {
        final String[] titles = new String[]{"NEWLY ADDED", "APPS"};

        public PagerIconsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Index 0 gives NEWLY ADDED and 1 gives APPS, the same order getItem uses.
            return titles[position % titles.length];
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 returns null, but getCount limits the pager to those
            // two.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = FragmentIconsNewlyAdded.newInstance(0);
                    break;
                case 1:
                    fragment = FragmentIconsApps.newInstance(3);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows the titles array, so adding a page means adding both a title
            // and a case in getItem.
            return titles.length;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        MenuItemCompat.setShowAsAction(searchItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        searchItem.setVisible(true);

        // Each call gets a fresh view here, so the hint, colours, listener and query must all be
        // set again every time.
        searchView = (SearchView)MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint("Icon Name");

        Function function = new Function();
        function.changeSearchViewTextColor(searchView, "#ffffff", "#99ffffff");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only drops focus; the filtering itself happens on every keystroke in
                // onQueryTextChange.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Saved so that swiping to the other page can apply the same filter there.
                search = newText;
                switch (FragmentIconsViewPager.this.position) {
                    case 0:
                        try {
                            FragmentIconsNewlyAdded.adapter.filter(newText);
                        }catch(Exception e){
                            Log.d("FragmentIconsViewPager", Log.getStackTraceString(e));
                        }
                        break;
                    case 1:
                        try{
                            FragmentIconsApps.adapter.filter(newText);
                        }catch(Exception e){
                            Log.d("FragmentIconsViewPager", Log.getStackTraceString(e));
                        }
                        break;
                }
                return true;
            }
        });
        try{
            // Restores a non-empty query after the menu is rebuilt, for example after a page
            // change. setIconified(false) expands the view so the text shows, and clearFocus keeps
            // the keyboard closed. When search is null the length call throws, and the catch
            // leaves the view collapsed.
            if(search.length()>0) {
                searchView.setIconified(false);
                searchView.setQuery(search, false);
                searchView.clearFocus();
            }
        }catch(NullPointerException e){
            Log.d("FragmentIconsViewPager", Log.getStackTraceString(e));
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_search:
                // Expands the search view when its icon is tapped; any other item returns false so
                // the activity can handle it.
                searchView.setIconified(false);
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onPause() {
        try{
            // Reads the query before clearing it. The catch covers a pause that happens before the
            // menu has created searchView.
            getActivity().getIntent().putExtra("search_query", searchView.getQuery().toString());
            searchView.setQuery("", false);
            searchView.clearFocus();
        }catch(NullPointerException e){
            Log.d("FragmentIconsViewPager", Log.getStackTraceString(e));
        }
        super.onPause();
    }
}
