package bd.com.faridaint.mycar.ui.screens

import androidx.compose.runtime.Composable
import bd.com.faridaint.mycar.ui.util.AppStrings
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModel

// PLACEHOLDER: to be written.
@Composable
fun DashboardScreen(viewModel: CarViewModel, strings: AppStrings, onAddIncome: () -> Unit, onAddExpense: () -> Unit, onVehicleList: () -> Unit, onProfile: () -> Unit, onSos: () -> Unit, onNearby: () -> Unit, onTools: () -> Unit, onMaintenance: () -> Unit, onTabChange: (String) -> Unit, onScreenChange: (String) -> Unit) {
}
