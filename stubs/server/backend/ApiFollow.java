/*
 * Backend stand-in routes (see Backend.java) for publishers, follows, fans and user profiles.
 */
package backend;

final class ApiFollow {

    private ApiFollow() {
    }

    static void register(Backend backend) {
    }
}
