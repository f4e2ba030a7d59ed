/*
 * Click listener for station screen buttons. Branch 0 asks the fragment's presenter to load the
 * coffee list for the fragment's own station. Branch 1 starts navigation to the location of the
 * station passed in. Any other branch value ends in a NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import by.st.dp.beans.service.station.Station;

import app.dispenser.CoffeeListPresenter;
import app.dispenser.StationFragment;
import app.util.NavigatorKt;

public final class StationLocationClickListener implements View.OnClickListener {
    // Selects which of the grouped actions runs.
    public final int branch;
    public final Object fragment;
    public final Object station;

    @Override
    public final void onClick(View view) {
        if (this.branch == 0) {
            // This branch ignores the station field and uses the fragment's getStation(), so the
            // two can differ.
            StationFragment stationFragment = (StationFragment) this.fragment;
            String className = StationFragment.className;
            ((CoffeeListPresenter) stationFragment.presenter).loadCoffeeList(stationFragment.getStation().getId());
            return;
        }
        if (this.branch != 1) {
            throw null;
        }
        // requireContext throws if the fragment is no longer attached when the click arrives.
        Context requireContext = ((StationFragment) this.fragment).requireContext();
        NavigatorKt.startNavigation(requireContext, ((Station) this.station).getLocation());
    }

    public StationLocationClickListener(int i, Object obj, Object obj2) {
        this.branch = i;
        this.fragment = obj;
        this.station = obj2;
    }
}
