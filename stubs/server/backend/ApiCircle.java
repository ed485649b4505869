/*
 * Backend stand-in routes (see Backend.java) for circles, interactive live events and help requests.
 */
package backend;

final class ApiCircle {

    private ApiCircle() {
    }

    static void register(Backend backend) {
    }
}
