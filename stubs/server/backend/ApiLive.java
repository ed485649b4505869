/*
 * Backend stand-in routes (see Backend.java) for live TV, radio and live events.
 */
package backend;

final class ApiLive {

    private ApiLive() {
    }

    static void register(Backend backend) {
    }
}
