package home

import app.modules.home.HomeModule

/**
 * The BankID migration's view model (app/modules/home).
 */
val homeModule = HomeModule.homeModule
