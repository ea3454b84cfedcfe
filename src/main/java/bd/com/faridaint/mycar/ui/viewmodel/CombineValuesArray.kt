/*
 * Supplies an array sized to the flow count, with every slot null.
 */
package bd.com.faridaint.mycar.ui.viewmodel

import kotlinx.coroutines.flow.Flow

internal class CombineValuesArray(val flows: Array<Flow<*>>) : () -> Array<Any?> {
    override fun invoke(): Array<Any?> {
        return arrayOfNulls(flows.size)
    }
}
