/*
 * Backend stand-in routes (see Backend.java) for the volunteer centre.
 */
package backend;

final class ApiXwm {

    private ApiXwm() {
    }

    static void register(Backend backend) {
    }
}
