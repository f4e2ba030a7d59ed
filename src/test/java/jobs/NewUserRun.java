package jobs;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.base.fragment.FormatUtils;

/** AppRun plus what the receipts, fines and notifications tests share: a user with nothing yet, rows, pull-to-refresh. */
abstract class NewUserRun extends AppRun {

    /** Signs in a user the stand-in has just registered (no vehicles, operations or notifications). */
    protected FragmentActivity homeAsNewUser() throws Exception {
        server.addUser("375290000001", FormatUtils.encrypt("Secret123"), "Anna", "Ivanova");
        return home("375290000001");
    }

    /** The row view at a list position, laid out as the list shows it. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** What the pull gesture does: the layout calls its refresh listener. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
