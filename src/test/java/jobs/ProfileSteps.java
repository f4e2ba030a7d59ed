package jobs;

import android.app.Dialog;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import by.st.drivepay.R;
import org.robolectric.shadows.ShadowDialog;

/** Steps the profile and card jobs share: signing in as a given user, opening Profile, list rows. */
abstract class ProfileSteps extends AppRun {
    /** Opens Profile from the drawer and waits until it shows the loaded profile. */
    protected static void openProfile(FragmentActivity home) throws InterruptedException {
        openFromDrawer(home, R.string.home_navbar_row_profile);
        awaitProfile(home);
    }

    protected static void awaitProfile(FragmentActivity home) throws InterruptedException {
        waitUntil(() -> home.findViewById(R.id.vFullName) != null
                && ((by.st.dp.views.TextField) home.findViewById(R.id.vFullName)).getValue().length() > 0
                && !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) home.findViewById(R.id.vProfileRefresh)).isRefreshing());
    }

    /** The view of a list's row, laid out as the screen would (the host draws no frames). */
    protected static View row(RecyclerView list, int position) {
        int width = list.getWidth() > 0 ? list.getWidth() : 1080;
        int height = list.getHeight() > 0 ? list.getHeight() : 1920;
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, height);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("no row " + position);
        return holder.itemView;
    }

    /** Opens the means of payment from Profile and waits for the list to hold the given number of rows. */
    protected static RecyclerView openCards(FragmentActivity home, int rows) throws InterruptedException {
        home.findViewById(R.id.vCurrentCardLayout).performClick();
        return awaitCards(home, rows);
    }

    protected static RecyclerView awaitCards(FragmentActivity home, int rows) throws InterruptedException {
        waitUntil(() -> home.findViewById(R.id.vCards) != null
                && ((RecyclerView) home.findViewById(R.id.vCards)).getAdapter().getItemCount() == rows
                && !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) home.findViewById(R.id.vCardsRefresh)).isRefreshing());
        return home.findViewById(R.id.vCards);
    }

    /** The list row whose card number or name holds the text. */
    protected static View cardRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            for (int id : new int[] {R.id.cardNumber, R.id.name}) {
                android.widget.TextView view = row.findViewById(id);
                if (view != null && view.getText().toString().contains(text)) return row;
            }
        }
        throw new AssertionError("no card row with " + text);
    }

    /** Waits for a showing dialog that holds the given view. */
    protected static Dialog dialogWith(int viewId) throws InterruptedException {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }
}
