/*
 * Maps the user account states to lowercase status strings, and parses a status string back into a
 * state, falling back to UNAUTHENTICATED.
 */
package de.galsator.endiosone.foundation.user.model

/**
 * Represents the different states of the user account
 */
enum class UserState(val status:String) {
    UNAUTHENTICATED("unauthenticated"),
    SHADOW_USER("shadow"),
    AUTHENTICATED("authenticated");

    companion object {
        /**
         * Converts a custom String status into an UserState object.
         */
        fun fromString(status: String): UserState {
            var unique:Boolean = false
            var temp:UserState? = null
            for(val_state in values()) {
                // Matching ignores case, so "Shadow" gives SHADOW_USER.
                if(val_state.status.equals(status, true)) {
                    if(!unique) {
                        unique = true
                        temp = val_state
                    }
                    else {
                        // A second matching entry makes the result ambiguous, so both are
                        // discarded.
                        unique = false
                        temp = null
                        break
                    }
                }
            }
            // No match or an ambiguous match, such as "guest", yields UNAUTHENTICATED.
            return temp ?: UNAUTHENTICATED
        }
    }
}
