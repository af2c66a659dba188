/*
 * Seeds the requests table with two rows, opens the requests section and checks that the status
 * list binds one row per stored request, in insertion order, with Calculator expected as Added and
 * Notes as Pending. The seeding helper writes straight to the database before MainActivity is
 * built, so the section reads the rows on its first load. SettingsTest reuses that helper to seed
 * a request it later clears.
 */
package com.kikkosart.activity.MATERIALUI;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.kikkosart.MATERIALUI.R;
import com.welmelio.dashboardui.function.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestStatusTest {

	/**
	 * Inserts through a fresh DatabaseHandler on the Robolectric application context, so the row
	 * is visible to any later DatabaseHandler in the same test; requested_on is a fixed string
	 * that no assertion reads.
	 */
	static void storeRequest(String appname, String activity) {
		ContentValues values = new ContentValues();
		values.put("appname", appname);
		values.put("activity", activity);
		values.put("requested_on", "2026-12-01");
		new DatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase()
				.insert(DatabaseHandler.TABLE_REQUESTS, null, values);
	}

	@Test
	public void requestsInAppfilterShowAddedOthersPending() {
		storeRequest("Calculator", "com.android.calculator2.Calculator");
		storeRequest("Notes", "com.example.notes.MainActivity");
		MainActivity main = Screens.open(Screens.REQUESTS);
		// The list is filled by a background load, so the wait asks for a bound holder at position
		// 1, which only exists once both rows are laid out.
		Screens.waitFor(() -> main.findViewById(R.id.status_list) != null
				&& ((RecyclerView) main.findViewById(R.id.status_list)).findViewHolderForAdapterPosition(1) != null);
		RecyclerView list = (RecyclerView) main.findViewById(R.id.status_list);
		assertEquals(2, list.getAdapter().getItemCount());
		// Position 0 is expected to be Calculator and position 1 Notes, the order in which they
		// were stored.
		View added = list.findViewHolderForAdapterPosition(0).itemView, pending = list.findViewHolderForAdapterPosition(1).itemView;
		assertEquals("Calculator", ((TextView) added.findViewById(R.id.request_name)).getText().toString());
		assertEquals("Added", ((TextView) added.findViewById(R.id.request_status)).getText().toString());
		assertEquals("Notes", ((TextView) pending.findViewById(R.id.request_name)).getText().toString());
		assertEquals("Pending", ((TextView) pending.findViewById(R.id.request_status)).getText().toString());
	}
}
