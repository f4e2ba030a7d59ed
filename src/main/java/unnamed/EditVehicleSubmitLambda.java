/*
 * No-argument action for the vehicle edit screen. With id 0 it validates the presenter's
 * editVehicle, shows any validation errors, and, only when there are none, sends an
 * EditVehicleBody through the VehicleEditor repository with handlers bound to the current view.
 * With id 1 it calls close() on an EditVehicleView target.
 */
package unnamed;

import by.st.dp.beans.vehicle.EditVehicleBody;

import app.analytics.VehicleEditor;
import app.vehicle.edit.EditVehiclePresenterImpl;
import app.vehicle.edit.EditVehicleView;
import app.vehicle.edit.ErrorHandler;
import app.vehicle.edit.ListLoadedHandler;
import app.vehicle.edit.VehicleValidationError;
import app.vehicle.edit.model.EditableVehicle;

import java.lang.ref.WeakReference;
import java.util.HashSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class EditVehicleSubmitLambda extends Lambda implements Function0 {
    // Selects which of the two actions this instance runs.
    public final int id;
    public final Object target;

    public EditVehicleSubmitLambda(int id, Object target) {
        super(0);
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        EditVehicleView view = null;
        boolean blank = false;
        int i = this.id;
        if (i == 0) {
            EditVehiclePresenterImpl editVehiclePresenterImpl = ((EditVehiclePresenterImpl.SubmitAction) this.target).presenter;
            WeakReference<EditVehicleView> weakReference = editVehiclePresenterImpl.view;
            if (weakReference != null) {
                view = weakReference.get();
            }
            // With no live view, nothing is validated or sent.
            if (view == null) {
                return unit;
            }
            EditVehicleView view2 = view;
            EditableVehicle editVehicle = editVehiclePresenterImpl.editVehicle;
            HashSet errors = new HashSet();
            String name = editVehicle.name;
            // A null name, or a name made only of whitespace such as "  ", counts as empty.
            if (name == null || StringsKt.isBlank(name)) {
                blank = true;
            }
            boolean isNameEmpty = blank;
            if (isNameEmpty) {
                errors.add(VehicleValidationError.NAME_IS_EMPTY);
            }
            // A tank size of 0 or below, for example -5.0f, is rejected; any positive value
            // passes.
            if (editVehicle.tankSize <= 0.0f) {
                errors.add(VehicleValidationError.TANK_SIZE_INCORRECT);
            }
            // The weak reference is read again here, and showValidationErrors receives the set
            // even when it is empty.
            WeakReference<EditVehicleView> weakReference2 = editVehiclePresenterImpl.view;
            EditVehicleView view3 = weakReference2 == null ? null : (EditVehicleView) weakReference2.get();
            if (view3 != null) {
                view3.showValidationErrors(errors);
            }
            // The save starts only when the set is empty, so an empty name or a bad tank size
            // stops the request at this point.
            if (errors.isEmpty()) {
                view2.showSaving();
                EditableVehicle editVehicle2 = editVehiclePresenterImpl.editVehicle;
                // meanOfPayment is optional; without one, the body carries a null alias token.
                EditVehicleBody body = new EditVehicleBody(editVehicle2.name, editVehicle2.plateNumber, editVehicle2.ownerName, editVehicle2.ownerSurname, editVehicle2.ownerPatronymic, editVehicle2.regNumber, editVehicle2.regSerial, editVehicle2.vin, editVehicle2.tankSize, editVehicle2.main, editVehicle2.meanOfPayment == null ? null : editVehicle2.meanOfPayment.getAliasToken());
                ((VehicleEditor) editVehiclePresenterImpl.repository.getValue()).editVehicle(editVehiclePresenterImpl.vehicle.getId(), body, new ListLoadedHandler(view2), new ErrorHandler(view2));
            }
        } else if (i == 1) {
            ((EditVehicleView) this.target).close();
        } else {
            throw null;
        }
        return unit;
    }
}
