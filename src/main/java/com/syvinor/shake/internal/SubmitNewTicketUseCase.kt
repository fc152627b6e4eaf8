package com.syvinor.shake.internal

internal class SubmitNewTicketUseCase(
    private val shakeReportGenerator: ShakeReportGenerator,
    private val invocationData: ShakeInvocationData,
) : UseCase<Unit, Unit>() {

    /**
     * Builds a report without a screenshot or a new recording and stores its video path, screenshot
     * path and report for the ticket being opened.
     */
    override suspend fun execute(input: Unit?) {
        val data =
            shakeReportGenerator
                .buildShakeReport(recordVideo = false, takeScreenshot = false)

        invocationData.videoPath = data.videoPath
        invocationData.screenshotPath = data.screenshotPath
        invocationData.shakeReport = data.shakeReport
    }
}
