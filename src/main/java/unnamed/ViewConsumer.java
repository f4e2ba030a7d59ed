/*
 * View action for ParkingView. The shared SHOW_MAIN_PROGRESS instance (id 0) calls
 * showMainProgress(), and SHOW_AUTO_SUGGEST_DIALOG (id 1) calls showAutoSuggestDialog().
 */
package unnamed;

import app.parking.details.ParkingView;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

public final class ViewConsumer<V> implements MvpBasePresenter.ViewAction<ParkingView> {
    /**
     * The two constants hold the only ids that run; any other id ends in a NullPointerException.
     */
    public static final ViewConsumer SHOW_MAIN_PROGRESS = new ViewConsumer<>(0);
    public static final ViewConsumer SHOW_AUTO_SUGGEST_DIALOG = new ViewConsumer<>(1);
    // Selects which view method this instance calls.
    public final int id;

    public ViewConsumer(int id) {
        this.id = id;
    }

    @Override
    public final void run(ParkingView view) {
        int i = this.id;
        if (i == 0) {
            ((ParkingView) view).showMainProgress();
        } else if (i == 1) {
            ((ParkingView) view).showAutoSuggestDialog();
        } else {
            throw null;
        }
    }
}
