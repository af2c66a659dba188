/*
 * Builds the social links list from three parallel resource arrays (headers, descriptions and
 * icons) and shows it in a RecyclerView through SocialAdapter. All of this work happens once, in
 * onActivityCreated.
 */
package com.welmelio.dashboardui.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmelio.dashboardui.adapter.SocialAdapter;
import com.welmelio.dashboardui.constructor.SocialItems;
import com.kikkosart.MATERIALUI.R;

import java.util.ArrayList;

public class FragmentSocial extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_social, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ArrayList<SocialItems> socialitems = new ArrayList<SocialItems>();

        RecyclerView social_list = (RecyclerView) getView().findViewById(R.id.social_list);
        social_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        social_list.setItemAnimator(new DefaultItemAnimator());

        String[] social_header = getActivity().getResources().getStringArray(R.array.social_header);
        String[] social_desc = getActivity().getResources().getStringArray(R.array.social_desc);
        TypedArray social_icon = getActivity().getResources().obtainTypedArray(R.array.social_icon);

        // The header array sets the item count, so the description and icon arrays need at least
        // as many entries. A missing icon entry gives resId -1.
        for(int i=0; i<social_header.length; i++){
            int resId = social_icon.getResourceId(i, -1);
            SocialItems data = new SocialItems(social_header[i], social_desc[i], resId);
            socialitems.add(data);
        }
        // Returns the TypedArray for reuse. This must come after the loop, because the array
        // cannot be read once it is recycled.
        social_icon.recycle();

        SocialAdapter adapter = new SocialAdapter(getActivity(), R.layout.social_item_list, socialitems);
        social_list.setAdapter(adapter);
    }
}
