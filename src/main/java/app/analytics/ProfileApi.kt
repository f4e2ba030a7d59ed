/*
 * Loads the profile, payment means, notifications and receipts, and sets the server locale, each
 * time delivering the result to a caller's success or error lambda on the Android main thread.
 * Every method builds its services from createRetrofit(), subscribes on an io thread, observes on
 * the main thread and adds the subscription to disposables. The nested Consumer classes cast the
 * emitted item to the expected type and forward it. NotificationsConsumer and ReceiptsConsumer
 * also unwrap the list inside their wrapper. loadProfile is the only call that combines several
 * requests, merging three responses through FullProfileCombiner.
 */
package app.analytics

import app.api.createRetrofit
import app.util.AppLanguage
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.common.StatusResponse
import by.st.dp.beans.notifications.Notification
import by.st.dp.beans.notifications.Notifications
import by.st.dp.beans.profile.FullProfile
import by.st.dp.beans.profile.LocaleRequest
import by.st.dp.beans.profile.Profile
import by.st.dp.beans.receipt.Receipt
import by.st.dp.beans.receipt.Receipts
import by.st.dp.beans.vehicle.Vehicles
import by.st.dp.network.services.CardService
import by.st.dp.network.services.ProfileService
import by.st.dp.network.services.VehicleService
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers

class ProfileApi {

    /**
     * Keeps only fullName, phoneNumber and loyaltyCardNumber from Profile, and nests the payment
     * means and vehicles whole.
     */
    private object FullProfileCombiner : Function3<Profile, MeansOfPayment, Vehicles, FullProfile> {

        override fun apply(t1: Profile, t2: MeansOfPayment, t3: Vehicles): FullProfile =
                FullProfile(
                        t1.fullName,
                        t1.phoneNumber,
                        t1.loyaltyCardNumber,
                        t2,
                        t3
                )

    }

    /**
     * Each consumer below casts its item and forwards it; an item of another type throws
     * ClassCastException instead of reaching callback.
     */
    internal class FullProfileConsumer<T>(val callback: (FullProfile) -> Unit) : Consumer<T> {

        override fun accept(t: T) {
            callback.invoke(t as FullProfile)
        }

    }

    internal class ProfileErrorConsumer<T>(val callback: (Throwable) -> Unit) : Consumer<T> {

        override fun accept(t: T) {
            callback.invoke(t as Throwable)
        }

    }

    internal class CardMeansOfPaymentSuccessConsumer<T>(val callback: (MeansOfPayment) -> Unit) : Consumer<T> {

        override fun accept(t: T) {
            callback.invoke(t as MeansOfPayment)
        }

    }

    internal class CardErrorConsumer<T>(val callback: (Throwable) -> Unit) : Consumer<T> {

        override fun accept(t: T) {
            callback.invoke(t as Throwable)
        }

    }

    internal class NotificationsErrorConsumer<T>(val callback: (Throwable) -> Unit) : Consumer<T> {

        override fun accept(t: T) {
            callback.invoke(t as Throwable)
        }

    }

    /**
     * Passes on only notificationList, so callers never see the Notifications wrapper;
     * ReceiptsConsumer unwraps Receipts the same way.
     */
    internal class NotificationsConsumer<T>(val callback: (List<Notification>) -> Unit) : Consumer<T> {

        override fun accept(t: T) {
            callback.invoke((t as Notifications).notificationList)
        }

    }

    internal class ReceiptsConsumer<T>(val callback: (List<Receipt>) -> Unit) : Consumer<T> {

        override fun accept(t: T) {
            callback.invoke((t as Receipts).receiptList)
        }

    }

    internal class ReceiptsErrorConsumer<T>(val callback: (Throwable) -> Unit) : Consumer<T> {

        override fun accept(t: T) {
            callback.invoke(t as Throwable)
        }

    }

    internal class StatusConsumer<T>(val callback: (StatusResponse) -> Unit) : Consumer<T> {

        override fun accept(t: T) {
            callback.invoke(t as StatusResponse)
        }

    }

    internal class StatusErrorConsumer<T>(val callback: (Throwable) -> Unit) : Consumer<T> {

        override fun accept(t: T) {
            callback.invoke(t as Throwable)
        }

    }

    /**
     * Disposing or clearing this cancels every request still in flight, so its callbacks never
     * run.
     */
    val disposables = CompositeDisposable()

    fun loadProfile(
            successCallback: (FullProfile) -> Unit,
            errorCallback: (Throwable) -> Unit
    ) {
        // zip emits only when all three requests succeed; the first failure goes to errorCallback
        // and the remaining requests are disposed, so a partial profile is never delivered. Each
        // of the three services is created by its own createRetrofit() call.
        disposables.add(
                Single.zip(
                        createRetrofit().create(ProfileService::class.java).getProfile(),
                        createRetrofit().create(CardService::class.java).getMeansOfPayment(),
                        createRetrofit().create(VehicleService::class.java).getVehicles(),
                        FullProfileCombiner
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(FullProfileConsumer<FullProfile>(successCallback), ProfileErrorConsumer<Throwable>(errorCallback))
        )
    }

    /**
     * Fetches payment means alone; this is the same request loadProfile makes inside its zip.
     */
    fun loadMeansOfPayment(
            successCallback: (MeansOfPayment) -> Unit,
            errorCallback: (Throwable) -> Unit
    ) {
        disposables.add(createRetrofit().create(CardService::class.java).getMeansOfPayment()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CardMeansOfPaymentSuccessConsumer<MeansOfPayment>(successCallback), CardErrorConsumer<Throwable>(errorCallback))
        )
    }

    fun loadNotifications(
            successCallback: (List<Notification>) -> Unit,
            errorCallback: (Throwable) -> Unit
    ) {
        disposables.add(createRetrofit().create(ProfileService::class.java).getNotifications()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NotificationsConsumer<Notifications>(successCallback), NotificationsErrorConsumer<Throwable>(errorCallback))
        )
    }

    fun loadReceipts(
            successCallback: (List<Receipt>) -> Unit,
            errorCallback: (Throwable) -> Unit
    ) {
        disposables.add(createRetrofit().create(ProfileService::class.java).getReceipts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReceiptsConsumer<Receipts>(successCallback), ReceiptsErrorConsumer<Throwable>(errorCallback))
        )
    }

    /**
     * Sends locale.code wrapped in a LocaleRequest and passes the StatusResponse through
     * unchanged.
     */
    fun setLocale2(
            locale: AppLanguage,
            successCallback: (StatusResponse) -> Unit,
            errorCallback: (Throwable) -> Unit
    ) {
        disposables.add(createRetrofit().create(ProfileService::class.java)
                .setLocale(LocaleRequest(locale.code))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StatusConsumer<StatusResponse>(successCallback), StatusErrorConsumer<Throwable>(errorCallback))
        )
    }

}
