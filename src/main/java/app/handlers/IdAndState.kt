package app.handlers

import names.StateNames
import solver.CommonOps

class IdAndState {
    @JvmField
    var id: String? = null
    // State kept as its int code
    @JvmField
    var state: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is IdAndState) {
            return false
        } else {
            // Equal only when both id and state match.
            return if (this.id == other.id) this.state == other.state else false
        }
    }

    override fun hashCode(): Int {
        // id must be set before hashing. A null id throws NullPointerException.
        return this.id!!.hashCode() * 31 + CommonOps.hashOf(this.state)
    }

    override fun toString(): String {
        return "IdAndState(id=" + this.id + ", state=" + StateNames.nameOf(this.state) + ")"
    }
}
