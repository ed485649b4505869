/*
 * Backend stand-in routes (see Backend.java) for login, registration, profile, messages, credits and the user's comments.
 */
package backend;

final class ApiAccount {

    private ApiAccount() {
    }

    static void register(Backend backend) {
    }
}
