/*
 * Backend stand-in routes (see Backend.java) for the services tab and its modules: life, phone directory, consult, supply, recommend.
 */
package backend;

final class ApiServices {

    private ApiServices() {
    }

    static void register(Backend backend) {
    }
}
