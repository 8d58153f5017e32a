package app.handlers

import work.WorkData

/**
 * Pairs a work spec id with its progress. Both are fixed at construction.
 */
class WorkSpecProgress(workSpecId: String, progress: WorkData) {
    @JvmField
    val workSpecId: String
    @JvmField
    val progress: WorkData

    init {
        this.workSpecId = workSpecId
        this.progress = progress
    }
}
