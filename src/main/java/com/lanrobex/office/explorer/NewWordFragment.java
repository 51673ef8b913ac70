/*
 * Shows the document templates from a TemplateCatalog as an icon grid in the shared new-document
 * layout. The same list backs both the adapter and the item click listener, so a tapped grid
 * position maps to the template drawn there.
 */
package com.lanrobex.office.explorer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lanrobex.office.explorer.adapter.IconListAdapter;
import com.lanrobex.office.explorer.cloudsync.TemplateCatalog;

import java.util.ArrayList;

public class NewWordFragment extends Fragment {
			@Override
			public View onCreateView(LayoutInflater inflater,
					ViewGroup container, Bundle savedInstanceState) {
				super.onCreateView(inflater, container, savedInstanceState);
				View view = inflater.inflate(LayoutIds2.new_doc_icons, container, false);
				GridView gridView = (GridView) view.findViewById(IdRes.icon_grid);
				TemplateCatalog catalog = new TemplateCatalog();
	
				// The catalog result is cast to ArrayList so the same list object can go to both
				// the adapter and the listener.
				ArrayList templateList = (ArrayList) catalog.getDocxTemplates();
				gridView.setAdapter(new IconListAdapter(getActivity(),
						templateList));
				gridView.setOnItemClickListener(new WordItemClickListener(this,
						templateList));
				return view;
			}
	
			/**
			 * Ends the whole host activity, not just this fragment.
			 */
			protected void closeActivity() {
				getActivity().finish();
			}
		}
