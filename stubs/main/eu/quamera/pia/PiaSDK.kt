// Stand-in for the card-payment SDK's entry point (eu.quamera.pia.PiaSDK), which no registry
// serves: only the environment the app hands the SDK with a merchant id.
package eu.quamera.pia

object PiaSDK {
    enum class Environment { TEST, PROD }
}
