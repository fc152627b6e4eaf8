package licence

/** The mobility account set-up steps: phone number, SMS code, driving licence. */
enum class AccountSetupStep {
    TELEPHONE,
    VALIDATE_TELEPHONE,
    DRIVING_LICENSE,
}
