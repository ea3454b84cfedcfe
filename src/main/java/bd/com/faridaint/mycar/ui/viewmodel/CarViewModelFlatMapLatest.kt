/*
 * Picks the dashboard source for each DataParams. With no vehicle number, it combines all
 * maintenance and paper records through DashboardStateCombiner. With a number, it builds that
 * vehicle's flows and combines them in DashboardCombinedFlow. emitAll suspends while forwarding
 * every state the chosen flow produces.
 */
package bd.com.faridaint.mycar.ui.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

class CarViewModelFlatMapLatest(
    private val viewModel: CarViewModel
) : suspend (FlowCollector<DashboardState>, CarViewModel.DataParams) -> Unit {
    override suspend fun invoke(collector: FlowCollector<DashboardState>, params: CarViewModel.DataParams) {
        val vNo = params.vNo
        if (vNo == null) {
            val dashboardFlow = combine(
                viewModel.repository.getAllMaintenance(),
                viewModel.repository.getAllPapers(),
                DashboardStateCombiner(params)
            )
            collector.emitAll(dashboardFlow)
        } else {
            // first is the start and second the end of the selected period; they bound the income,
            // expense and trip queries.
            val timestamps = viewModel.getTimestamps(params.filter, params.customRange)
            val incomeFlow = viewModel.repository.getFilteredIncome(vNo, timestamps.first, timestamps.second)
            val expenseFlow = viewModel.repository.getFilteredExpenses(vNo, timestamps.first, timestamps.second)
            // The range 0 to Long.MAX_VALUE spans every non-negative timestamp, giving lifetime
            // totals beside the period ones.
            val globalIncomeFlow = viewModel.repository.getFilteredIncome(vNo, 0, Long.MAX_VALUE)
            val globalExpenseFlow = viewModel.repository.getFilteredExpenses(vNo, 0, Long.MAX_VALUE)
            val tripsFlow = viewModel.repository.getFilteredTrips(vNo, timestamps.first, timestamps.second)
            // Maintenance and papers ignore the date filter and are fetched for the whole life of
            // this vehicle.
            val maintenanceFlow = viewModel.repository.getMaintenance(vNo)
            val papersFlow = viewModel.repository.getPapers(vNo)

            val vehicleStateFlow = DashboardCombinedFlow(arrayOf<Flow<*>>(
                incomeFlow, expenseFlow, maintenanceFlow, papersFlow, tripsFlow, globalIncomeFlow, globalExpenseFlow
            ), viewModel, params, vNo)

            collector.emitAll(vehicleStateFlow)
        }
    }
}
