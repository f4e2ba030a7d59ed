/*
 * Orders services by their distance field, smallest first, for sortByDistance.
 */
package app.payment.choice

import by.st.dp.beans.service.Service

internal class ServiceDistanceComparator : Comparator<Service> {

    override fun compare(first: Service, second: Service): Int =
            compareValues(first.distance, second.distance)
}
