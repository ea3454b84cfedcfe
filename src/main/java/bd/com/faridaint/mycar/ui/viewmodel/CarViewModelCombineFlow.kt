/*
 * Emits a DataParams whenever any source flow produces a value, by passing the flows, an array
 * factory and CarViewModelCombineTransform to the coroutines library's internal combine routine.
 * The file-level suppression is what allows that internal function to be called.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package bd.com.faridaint.mycar.ui.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

class CarViewModelCombineFlow(
    private val flows: Array<Flow<*>>
) : Flow<CarViewModel.DataParams> {
    override suspend fun collect(
        collector: FlowCollector<CarViewModel.DataParams>
    ) {
        val arrayFactory = CombineValuesArray(flows)
        val transform = CarViewModelCombineTransform()
        collector.combineInternal(flows, arrayFactory, transform)
    }
}
