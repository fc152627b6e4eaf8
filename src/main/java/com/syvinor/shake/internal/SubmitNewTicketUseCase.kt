package com.syvinor.shake.internal

internal class SubmitNewTicketUseCase(
    private val shakeReportGenerator: ShakeReportGenerator,
    private val invocationData: ShakeInvocationData,
) : UseCase<Unit, Unit>() {

    /**
     * Builds an uncompressed report without a screenshot and stores its video path, screenshot
     * path and report for the ticket being opened.
     */
    override suspend fun execute(input: Unit?) {
        val data =
            shakeReportGenerator
                .buildShakeReport(compress = false, attemptToIncludeScreenshot = false)

        invocationData.setVideoPath(data.getVideoPath())
        invocationData.setScreenshotPath(data.getScreenshotPath())
        invocationData.setShakeReport(data.getShakeReport())
    }
}
