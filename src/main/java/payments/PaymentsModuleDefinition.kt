/*
 * Declares the Koin module that wires the payments feature, binding each interface or type to one
 * of the definition objects. Factories build a new object on every get, singles are built once per
 * container at first get, and viewModel entries are held by the Android ViewModel store of their
 * owner. Most use cases wrap the one repository single, whose events also serve as the
 * UnitEventFlow single, and the repository in turn rests on the PaymentsApi single.
 */
package payments

import app.di.features.*

import payments.util.EncryptionHelper
import mapping.Transformer
import payments.PaymentMethodsRepository
import payment.errors.PaymentErrorMapper
import app.payments.presentation.PaymentMethodsViewModel
import app.payments.presentation.PaymentsViewModel
import app.payments.presentation.AddBankCardViewModel
import payments.usecase.DeletePaymentMethodUseCase
import payments.usecase.EncryptFleetCardPinUseCase
import payments.usecase.FilterPaymentMethodsUseCase
import payments.usecase.FleetCardsUseCase
import payments.usecase.GetPaymentMethodUseCase
import payments.usecase.PaymentGateFlowUseCase
import payments.usecase.RegisterBankCardUseCase
import payments.usecase.SubmitFleetCardPinUseCase
import payments.usecase.RenamePaymentMethodUseCase
import payments.usecase.UpdatePaymentMethodBiometryDataUseCase
import app.shared.events.UnitEventFlow
import cardorder.OrderCardsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import se.q8.mobileapp.features.payments.data.network.PaymentsApi

/**
 * Declaration order does not matter: lookups happen only when a definition is first resolved, so a
 * definition may appear before the ones it depends on.
 */
val paymentsModule = module {
	factory<GetPaymentMethodUseCase>(definition = OrderUseCaseFactory)
	factory<FilterPaymentMethodsUseCase>(definition = CheckoutUseCaseFactory)
	factory<DeletePaymentMethodUseCase>(definition = RefundUseCaseFactory)
	factory<RenamePaymentMethodUseCase>(definition = AddressUseCaseFactory)
	factory<PaymentGateFlowUseCase>(definition = ReceiptUseCaseFactory)
	factory<FleetCardsUseCase>(definition = VoucherUseCaseFactory)
	factory<UpdatePaymentMethodBiometryDataUseCase>(definition = LoyaltyUseCaseFactory)
	viewModel<PaymentMethodsViewModel>(definition = CheckoutViewModelDefinition)
	viewModel<PaymentsViewModel>(definition = CartViewModelDefinition)
	viewModel<AddBankCardViewModel>(definition = NavigationViewModelDefinition)
	viewModel<OrderCardsViewModel>(definition = ResourcesViewModelDefinition)
	// This is built on first need by the repository or by the bank card registration use case.
	single<PaymentsApi>(definition = PaymentsApiDefinition)
	// The repository is also resolvable as a Transformer
	single<PaymentMethodsRepository>(definition = PaymentsRepositoryDefinition) bind Transformer::class
	factory<SubmitFleetCardPinUseCase>(definition = PaymentsUseCaseFactory)
	// Because this is a single, the EncryptionHelper it takes from the factory below is created
	// only once.
	single<EncryptFleetCardPinUseCase>(definition = PaymentsDataSourceDefinition)
	factory<EncryptionHelper>(definition = BasketStoreFactory)
	factory<RegisterBankCardUseCase>(definition = PaymentsServiceFactory)
	single<UnitEventFlow>(definition = PaymentsMethodsDefinition)
	factory<PaymentErrorMapper>(definition = CartFactory)
}
