/*
 * Supplies a new null-filled array with one slot per source flow.
 */
package bd.com.faridaint.mycar.ui.viewmodel

import kotlinx.coroutines.flow.Flow

class CarViewModelCombineArrayFactory(
    private val flows: Array<Flow<*>>
) : () -> Array<List<*>?> {
    override fun invoke(): Array<List<*>?> = arrayOfNulls(flows.size)
}
