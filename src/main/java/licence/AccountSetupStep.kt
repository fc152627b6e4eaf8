package licence

/** The mobility account set-up steps: phone number, SMS code, driving licence; [progress] fills the stepper bar. */
enum class AccountSetupStep(val progress: Float) {
    TELEPHONE(1f / 3),
    VALIDATE_TELEPHONE(2f / 3),
    DRIVING_LICENSE(1f),
}
